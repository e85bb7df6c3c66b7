/*
 * Checks, in a fixed order, whether the user's profile is ready and, if it is not, shows one
 * WaltzDialog asking them to finish it. The order is basic profile completion, then the main
 * photo, then the selfie, then a lounge-list case about photos under review. The first check that
 * fails shows its dialog and returns true, so the caller can stop its own action. Pressing OK
 * routes through BaseActivity to the init-profile or profile-manage screen. It returns false with
 * no dialog only when every check passes.
 */
package com.calnelor.go.presentation._util

import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.widget.WaltzDialog

object CheckRequestProfileUpdate {
    /**
     * 조건별 안내 및 처리
     * - 프로필정보 기본입력 완료여부
     * - 메인사진 입력여부
     * - 셀카 입력여부
     *
     * @param activity 안내 대화상자를 띄울 화면
     * @param profileCompleteYn 프로필 기본입력 완료여부
     * @param mainPhotoInspState 메인사진 심사상태
     * @param selfPhotoInspState 셀카 심사상태
     * @param viewCode 호출한 화면 코드
     * @return 안내 대화상자를 띄웠으면 true
     */
    fun check(activity: BaseActivity, profileCompleteYn: String, mainPhotoInspState: String, selfPhotoInspState: String, viewCode: String = ""): Boolean {
        // isBoolean decides the completion flag; any value it rejects ends the method here, before
        // either photo state is looked at.
        if (!profileCompleteYn.isBoolean()) {
            WaltzDialog.Builder(activity).setMessage(R.string.profile_check_please_complete_init_profile)
                    .setLeftButton(R.string.cancel).setRightButton(R.string.ok).show().subscribe {
                        if (it) activity.openActivityInitProfile()
                    }
            return true
        }

        // Photo states are compared as literal strings: only "0" and "3" count as needing a new
        // main photo, and any other value falls through to the next check.
        if (mainPhotoInspState == "0" || mainPhotoInspState == "3") {
            WaltzDialog.Builder(activity).setMessage(R.string.profile_check_please_input_main_photo)
                    .setLeftButton(R.string.cancel).setRightButton(R.string.ok).show().subscribe {
                        if (it) activity.openActivityProfileManage(1)
                    }
            return true
        }
        if (selfPhotoInspState == "0" || selfPhotoInspState == "3") {
            WaltzDialog.Builder(activity).setMessage(R.string.profile_check_please_input_self_photo)
                    .setLeftButton(R.string.cancel).setRightButton(R.string.ok).show().subscribe {
                        if (it) activity.openActivityProfileManage(1)
                    }
            return true
        }
        // This is reached only when neither state is "0" or "3". For example, main "2" and selfie
        // "1" from the 라운지_리스트 view code show this dialog, while the same states from any other
        // view code return false.
        if (ViewCodeState.getItem(viewCode) == ViewCodeState.라운지_리스트 && (selfPhotoInspState == "1" || mainPhotoInspState == "1")) {
            // This dialog has only an OK button and its result is ignored, so it informs the user
            // without opening another screen.
            WaltzDialog.Builder(activity).setMessage(R.string.profile_check_please_input_photo_by_add_party)
                    .setRightButton(R.string.ok).show().subscribe {}
            return true
        }

        return false
    }
}
