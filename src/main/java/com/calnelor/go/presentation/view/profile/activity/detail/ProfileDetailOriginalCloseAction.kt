package com.calnelor.go.presentation.view.profile.activity.detail

import com.calnelor.go.common.enum_.ViewCodeState

// 프로필 조회 오류 시 프로필 사진 화면 코드를 담고 종료
internal class ProfileDetailOriginalCloseAction (
    private val activity: ProfileDetailOriginalActivity
): () -> Unit {

    override fun invoke() {
        activity.intent.putExtra("update_my_profile_data", ViewCodeState.프로필_사진.viewCode)
        activity.finish()
    }

}
