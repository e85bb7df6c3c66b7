/*
 * Builds a full-screen notice that tells the user why the service can't be used right now, and
 * gives them a button to act on it. Everything happens in the constructor's init block. The
 * checkType string picks one of four layouts, which is inflated into this view. Its texts are then
 * filled from string resources and the constructor arguments, and its button is wired to an action
 * on the host activity or to the caller's clickEvent. The three punishState values go through
 * checkPunishState. A null or unknown checkType matches no branch, so checkServiceView is never
 * assigned and the view stays empty.
 */
package com.calnelor.go.presentation.view._custom

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.authentication.SmsAuthActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.activity.edit.dto.ProfileEditActivityDTO

/**
 * 서비스 체크 View
 *
 * 서비스가 사용 가능한지 표시
 */
class ServiceCheckView(
    val activity: Activity,
    val checkType: String?,
    val reAuthUserId: String?,
    waitWithdrawDateMs: Long?,
    authReason: String?,
    val punishReleaseDateMs: Long?,
    val punishReason: String?,
    val punishComment: String?,
    val clickEvent: (() -> Unit)?,
) : ConstraintLayout(activity) {

    /**
     * View 객체
     */
    private lateinit var checkServiceView: View

    /**
     * All inflation and wiring runs once, here. Each branch assigns checkServiceView before using
     * it, because the field is lateinit and would throw if read unassigned.
     */
    init {
        // The inflater is taken from the activity, so the inflated layouts resolve the activity's
        // theme and resources.
        val layoutInflater = LayoutInflater.from(activity)

        // UI 초기화
        when (checkType) {
            "userReduplication" -> {
                // 회원 중복
                this.checkServiceView = layoutInflater.inflate(R.layout.fragment_check_insp, this, true)
                // Because inflate is called with attachToRoot true, it returns the root, which is
                // this view itself, not the inflated child. So these MATCH_PARENT params size the
                // whole ServiceCheckView. Later findViewById calls on checkServiceView also search
                // everything inflated into it.
                this.checkServiceView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )

                // The duplicate-member branch, like the phone, identity and marriage branches,
                // reuses the same layout and only swaps these two strings and the button's text
                // and action.
                this.checkServiceView.findViewById<TextView>(R.id.tvCheckInspTitle).text =
                    activity.getString(R.string.service_check_user_duplication_title)
                this.checkServiceView.findViewById<TextView>(R.id.tvCheckInspContent).text =
                    activity.getString(R.string.service_check_user_duplication_content)

                // The reason row is hidden when authReason is null or "". Otherwise only its text
                // is set, and the row keeps the visibility it has in the layout.
                val liRootInspReason = this.checkServiceView.findViewById<LinearLayout>(R.id.liRootInspReason)
                val tvCheckInspReasonContent = this.checkServiceView.findViewById<TextView>(R.id.tvCheckInspReasonContent)
                if (authReason.isNullOrEmpty()) {
                    liRootInspReason.visibility = View.GONE
                } else {
                    tvCheckInspReasonContent.text = authReason
                }
                // The logout button casts the activity with a hard cast, so this branch needs the
                // host to be a BaseActivity. The other branches use safe casts or need no cast.
                this.checkServiceView.findViewById<TextView>(R.id.btnCheckInsp).apply {
                    this.text = activity.getString(R.string.login_out)
                    setOnClickListener {
                        (activity as BaseActivity).callLogout()
                    }
                }
            }
            "authReqPhone" -> {
                // 전화번호 재 인증
                this.checkServiceView = layoutInflater.inflate(R.layout.fragment_check_insp, this, true)
                this.checkServiceView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )

                this.checkServiceView.findViewById<TextView>(R.id.tvCheckInspTitle).text =
                    activity.getString(R.string.service_check_auth_req_phone_title)
                this.checkServiceView.findViewById<TextView>(R.id.tvCheckInspContent).text =
                    activity.getString(R.string.service_check_auth_req_phone_content)

                val liRootInspReason = this.checkServiceView.findViewById<LinearLayout>(R.id.liRootInspReason)
                val tvCheckInspReasonContent = this.checkServiceView.findViewById<TextView>(R.id.tvCheckInspReasonContent)
                if (authReason.isNullOrEmpty()) {
                    liRootInspReason.visibility = View.GONE
                } else {
                    tvCheckInspReasonContent.text = authReason
                }

                // The phone re-authentication button reuses the identity-check button title.
                this.checkServiceView.findViewById<TextView>(R.id.btnCheckInsp).apply {
                    this.text = activity.getString(R.string.profile_insp_item_insp_btn_title)
                    setOnClickListener {
                        // 전화번호 인증 화면 이동
                        val intent = Intent(this@ServiceCheckView.context, SmsAuthActivity::class.java).apply {
                            // The reason passed is RE_AUTH, and reAuthUserId is put as given,
                            // including when it is null.
                            putExtra("sms_auth_type", AuthSmsType.RE_AUTH)
                            putExtra("re_auth_user_id_data", reAuthUserId)
                        }
                        // The result of the SMS screen goes to the host activity's
                        // onActivityResult under request code 8001. This view never receives it.
                        activity.startActivityForResult(intent, 8001)
                    }
                }
            }
            "punishState2", "punishState3", "punishState4" -> {
                // All three punishment states share one layout. checkPunishState tells them apart
                // by reading checkType again.
                checkPunishState(layoutInflater)
            }
            "authReqIdentity" -> {
                // 본인 인증
                this.checkServiceView = layoutInflater.inflate(R.layout.fragment_check_insp, this, true)
                this.checkServiceView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )

                this.checkServiceView.findViewById<TextView>(R.id.tvCheckInspTitle).text =
                    activity.getString(R.string.service_check_auth_req_identity_title)
                this.checkServiceView.findViewById<TextView>(R.id.tvCheckInspContent).text =
                    activity.getString(R.string.service_check_auth_req_identity_content)

                val liRootInspReason = this.checkServiceView.findViewById<LinearLayout>(R.id.liRootInspReason)
                val tvCheckInspReasonContent = this.checkServiceView.findViewById<TextView>(R.id.tvCheckInspReasonContent)
                if (authReason.isNullOrEmpty()) {
                    liRootInspReason.visibility = View.GONE
                } else {
                    tvCheckInspReasonContent.text = authReason
                }
                // The button opens the profile editor with a DTO for IDENTITY. The marriage branch
                // below is the same except that it passes MARRIAGE.
                this.checkServiceView.findViewById<TextView>(R.id.btnCheckInsp).apply {
                    this.text = activity.getString(R.string.profile_insp_item_insp_btn_title)
                    setOnClickListener {
                        // 프로파일 수정 화면 이동
                        val intent = Intent(activity, EditActivity::class.java).apply {
                            putExtra(
                                "profile_edit_activity_data",
                                ProfileEditActivityDTO(ProfileType.IDENTITY)
                            )
                        }
                        // Both profile branches use BaseActivity's request code for profile
                        // editing, so the host activity handles both results in the same place.
                        activity.startActivityForResult(intent, BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_EDIT)
                    }
                }
            }
            "authReqMarriage" -> {
                // 결혼 인증
                this.checkServiceView = layoutInflater.inflate(R.layout.fragment_check_insp, this, true)
                this.checkServiceView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )

                this.checkServiceView.findViewById<TextView>(R.id.tvCheckInspTitle).text =
                    activity.getString(R.string.service_check_auth_req_marriage_title)
                this.checkServiceView.findViewById<TextView>(R.id.tvCheckInspContent).text =
                    activity.getString(R.string.service_check_auth_req_marriage_content)

                val liRootInspReason = this.checkServiceView.findViewById<LinearLayout>(R.id.liRootInspReason)
                val tvCheckInspReasonContent = this.checkServiceView.findViewById<TextView>(R.id.tvCheckInspReasonContent)
                if (authReason.isNullOrEmpty()) {
                    liRootInspReason.visibility = View.GONE
                } else {
                    tvCheckInspReasonContent.text = authReason
                }
                this.checkServiceView.findViewById<TextView>(R.id.btnCheckInsp).apply {
                    this.text = activity.getString(R.string.profile_insp_item_insp_btn_title)
                    setOnClickListener {
                        // 프로파일 MARRIAGE 화면 이동
                        val intent = Intent(activity, EditActivity::class.java).apply {
                            putExtra(
                                "profile_edit_activity_data",
                                ProfileEditActivityDTO(ProfileType.MARRIAGE)
                            )
                        }
                        activity.startActivityForResult(intent, BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_EDIT)
                    }
                }
            }
            "waitWithdraw" -> {
                // 회원 탈퇴 대기
                this.checkServiceView = layoutInflater.inflate(R.layout.fragment_check_account_del, this, true)
                this.checkServiceView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )

                val tvCheckAccountDelDate = this.checkServiceView.findViewById<TextView>(R.id.tvCheckAccountDelDate)
                // When a withdrawal time is given, it is formatted by DateUtil and inserted into
                // the delete-date string resource as its format argument. Without a time, the date
                // line is hidden.
                if (waitWithdrawDateMs != null) {
                    tvCheckAccountDelDate.text = String.format(
                        activity.getString(R.string.service_check_delete_date),
                        DateUtil.getTimeToCustomPattern(waitWithdrawDateMs)
                    )
                } else {
                    tvCheckAccountDelDate.visibility = View.GONE
                }

                val btnCheckAccountDel = this.checkServiceView.findViewById<TextView>(R.id.btnCheckAccountDel)

                // clicks() turns the button's taps into an Observable. Each tap calls clickEvent
                // if the caller supplied one, and does nothing when clickEvent is null.
                btnCheckAccountDel.clicks()
                    .subscribe {
                        // 클릭 이벤트 전달
                        this.clickEvent?.let { it() }
                    }
            }
            "userAllServiceStop" -> {
                // 회원 서비스 전체 정지
                this.checkServiceView = layoutInflater.inflate(R.layout.fragment_check_service, this, true)
                this.checkServiceView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )

                this.checkServiceView.findViewById<TextView>(R.id.tvCheckServiceTitle).text =
                    activity.getString(R.string.service_check_all_pause_title)
                this.checkServiceView.findViewById<TextView>(R.id.tvCheckServiceContent).text =
                    activity.getString(R.string.service_check_all_pause_content)

                // apply returns the TextView, so btnCheckService holds the button with its title
                // already set.
                val btnCheckService = this.checkServiceView.findViewById<TextView>(R.id.btnCheckService).apply {
                    this.text = activity.getString(R.string.service_check_all_pause_btn_title)
                }

                // Each tap asks the host to open service settings. When the activity is not a
                // BaseActivity, the tap does nothing.
                btnCheckService.clicks()
                    .subscribe {
                        (activity as? BaseActivity)?.callSettingService()
                    }
            }
        }
    }

    /**
     * Inflates the suspension layout and shows whichever of the release date, reason and comment
     * are present. It reads checkType and the punish fields from the constructor. The init block
     * calls it for punishState2, punishState3 and punishState4.
     */
    fun checkPunishState(layoutInflater: LayoutInflater) {
        this.checkServiceView = layoutInflater.inflate(R.layout.fragment_check_stop_use, this, true)
        this.checkServiceView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )

        // Only punishState3 replaces the comment text. punishState2 and punishState4 keep the text
        // the layout defines.
        val tvCheckStopUseComment = this.checkServiceView.findViewById<TextView>(R.id.tvCheckStopUseComment)
        when (checkType) {
            "punishState3" -> {
                tvCheckStopUseComment.text = resources.getString(R.string.service_check_stop_use_content_2)
            }
        }

        val tvCheckStopUseDateTitle = this.checkServiceView.findViewById<TextView>(R.id.tvCheckStopUseDateTitle)
        val tvCheckStopUseDate = this.checkServiceView.findViewById<TextView>(R.id.tvCheckStopUseDate)

        val tvCheckStopUseReasonContentTitle = this.checkServiceView.findViewById<TextView>(R.id.tvCheckStopUseReasonContentTitle)
        val tvCheckStopUseReasonContent = this.checkServiceView.findViewById<TextView>(R.id.tvCheckStopUseReasonContent)

        val tvCheckStopUseReasonDetail = this.checkServiceView.findViewById<TextView>(R.id.tvCheckStopUseReasonDetail)

        val liCheckStopUseRoot = this.checkServiceView.findViewById<LinearLayout>(R.id.liCheckStopUseRoot)

        // With no release date, no reason and no comment, the whole detail box is made INVISIBLE
        // rather than GONE, so it still takes up its space in the layout.
        if (this.punishReleaseDateMs == null && this.punishReason.isNullOrEmpty() && this.punishComment.isNullOrEmpty()) {
            liCheckStopUseRoot.visibility = View.INVISIBLE
        }

        // The release date is shown only when it exists and the state is not punishState3. For
        // example, punishState3 with a release date still hides both the date title and the date
        // value.
        if (this.punishReleaseDateMs != null && checkType != "punishState3") {
            tvCheckStopUseDate.text = DateUtil.getTimeToCustomPattern(this.punishReleaseDateMs)
        } else {
            tvCheckStopUseDateTitle.visibility = View.GONE
            tvCheckStopUseDate.visibility = View.GONE
        }

        // An empty or null reason hides both the reason title and the reason text.
        if (this.punishReason.isNullOrEmpty()) {
            tvCheckStopUseReasonContentTitle.visibility = View.GONE
            tvCheckStopUseReasonContent.visibility = View.GONE
        } else {
            tvCheckStopUseReasonContent.text = this.punishReason
            // The divider is shown only when the reason and the date are both visible. This check
            // reads the date title's visibility as set by the block above, so that block must run
            // first. For example, punishState2 with a date and a reason shows the divider, while
            // punishState3 with the same data hides it.
            if (tvCheckStopUseDateTitle.visibility == View.VISIBLE) {
                // This calls findViewById on the view itself. That is equivalent to calling it on
                // checkServiceView, since both refer to this view.
                findViewById<LinearLayout>(R.id.liCheckStopDivider).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.liCheckStopDivider).visibility = View.GONE
            }
        }

        // The detailed comment is shown only when non-empty. Otherwise its view is removed from
        // the layout.
        if (this.punishComment.isNullOrEmpty()) {
            tvCheckStopUseReasonDetail.visibility = View.GONE
        } else {
            tvCheckStopUseReasonDetail.text = this.punishComment
        }

        // The customer-inquiry link asks the host to open the inquiry screen, and does nothing
        // when the activity is not a BaseActivity.
        this.findViewById<TextView>(R.id.tvCheckStopUseRequestCs).setOnClickListener {
            (activity as? BaseActivity)?.openActivityCustomerInquire()
        }
    }

}
