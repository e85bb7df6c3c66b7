/*
 * Shared base for the lounge screens that maps a ServiceSocialType to the menu name shown as the
 * screen title.
 */
package com.calnelor.go.presentation.view.main.lounge

import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.utils.TabMenuUtil
import com.calnelor.go.presentation.view._base.BaseActivity

abstract class BaseSocialActivity : BaseActivity() {

    // 라운지 아이템 별 타이틀명
    fun getCurrentSocialItemTitle(socialType : ServiceSocialType) : String {
        // The when is an expression over the enum, so adding a ServiceSocialType value forces a
        // new branch here; NONE falls back to the Social menu name itself.
        return when (socialType) {
            ServiceSocialType.NONE -> TabMenuUtil.Main.Social.menuName
            ServiceSocialType.LOUNGE -> TabMenuUtil.Main.Social.Party.menuName
            ServiceSocialType.STORY -> TabMenuUtil.Main.Social.Story.menuName
            ServiceSocialType.SELF -> TabMenuUtil.Main.Social.Self.menuName
        }
    }
}
