/*
 * Base for the message tab fragments: a subclass passes its MessageFragmentViewCode to
 * finishNewCheckLoad when its tab view is shown. That call turns off the tab's flags in the shared
 * MainActivity.newNotiCheck holder, either by editing the holder's current value or, when it has
 * none, by seeding a new one.
 */
package com.calnelor.go.presentation.view.main.msg

import android.content.Intent
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.main.MainActivity

abstract class BaseMessageFragment : BaseFragment() {

    var isOnResumeCallList = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /** tab fragment view on , hide new noti check */
    fun finishNewCheckLoad(messageFragmentViewCode: MessageFragmentViewCode) {

        // Nothing happens if the holder itself is null. Only the given tab's flags are cleared and
        // the other tabs keep theirs; for example, KNOCK clears just isShowNewNoti_UCKC.
        MainActivity.newNotiCheck?.value?.let { newNotiCheck ->

            when (messageFragmentViewCode) {
                MessageFragmentViewCode.MESSAGE -> {
                    // MESSAGE is the only case that also clears the stored has-new-message
                    // preference.
                    AppPreferences.setHasNewMsg(false)

                    newNotiCheck.isShowNewNoti_UCCL = false
                    newNotiCheck.isShowNewNoti_UCCL_isAddRoom = false
                }
                MessageFragmentViewCode.RECEIVE_LIKE -> {
                    newNotiCheck.isShowNewNoti_UCRL = false
                }
                MessageFragmentViewCode.INTEREST -> {
                    newNotiCheck.isShowNewNoti_UCIU = false
                }
                MessageFragmentViewCode.KNOCK -> {
                    newNotiCheck.isShowNewNoti_UCKC = false
                }
            }

            // Posting the same object back notifies observers, and they receive it later on the
            // main thread rather than at once.
            MainActivity.newNotiCheck?.postValue(newNotiCheck)

        } ?: run {

            // When there is no value yet, a new object is set immediately, with only the named
            // flags passed as false and every other field left to the constructor's defaults.
            MainActivity.newNotiCheck?.value =
                when (messageFragmentViewCode) {
                    MessageFragmentViewCode.MESSAGE -> {
                        MainActivity.NewNotiCheck(
                            isShowNewNoti_UCCL = false,
                            isShowNewNoti_UCCL_isAddRoom = false
                        )
                    }
                    MessageFragmentViewCode.RECEIVE_LIKE -> {
                        MainActivity.NewNotiCheck(
                            isShowNewNoti_UCRL = false
                        )
                    }
                    MessageFragmentViewCode.INTEREST -> {
                        MainActivity.NewNotiCheck(
                            isShowNewNoti_UCIU = false
                        )
                    }
                    MessageFragmentViewCode.KNOCK -> {
                        MainActivity.NewNotiCheck(
                            isShowNewNoti_UCKC = false
                        )
                    }
                }
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to a tab click.
     */
    open fun tabLayoutTabClick() {}

    enum class MessageFragmentViewCode {
        MESSAGE,
        RECEIVE_LIKE,
        INTEREST,
        KNOCK
    }
}
