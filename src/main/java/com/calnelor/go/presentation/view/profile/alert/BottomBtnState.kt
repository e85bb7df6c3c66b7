/*
 * Drives one bottom TextView button from two inputs, the inspection state and the edit state.
 * setButton must be called first, because updateInspection and updateEditState both end in
 * updateUI, which uses the lateinit buttonUI. updateUI passes the current pair to getButtonText. A
 * null result hides the button, and any other result shows it with that string resource.
 */
package com.calnelor.go.presentation.view.profile.alert

import android.view.View
import android.widget.TextView

import com.calnelor.go.R
import com.calnelor.go.common.enum_.InspEditState
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.utils.Dlog

class BottomBtnState(
    inspState: InspState,
    editState: InspEditState
) {
    /**
     * Other code can read this value but can change it only through updateInspection.
     */
    var inspState: InspState = inspState
        private set

    private var editState: InspEditState = editState

    lateinit var buttonUI: TextView

    fun setButton(btn: TextView) {
        buttonUI = btn
        updateUI()
    }

    /**
     * Always redraws, even when the state is unchanged, unlike updateEditState.
     */
    fun updateInspection(inspState: InspState) {
        this.inspState = inspState
        updateUI()
    }

    fun updateEditState(editState: InspEditState){
        // Redraws only on a real change; passing the current value skips updateUI.
        if(this.editState != editState){
            this.editState = editState
            updateUI()
        }
    }

    /**
     * Logs both state codes on every redraw before choosing the label.
     */
    private fun updateUI() {
        Dlog.d("INSP = ${inspState.code}")
        Dlog.d("EDITINSP = ${editState.code}")

        getButtonText(inspState, editState)?.let {
            buttonUI.visibility = View.VISIBLE
            buttonUI.setText(it)
        } ?: run {
            buttonUI.visibility = View.GONE
        }
    }

    fun isCertificationWait(): Boolean{
        return inspState == InspState.CERTIFICATION_WAIT
    }

    /**
     * AUTH_TELECOM always returns the auth-request label, whatever inspState is. Otherwise the
     * pair is checked against each branch in turn. For example, (APPROVED, EDIT_INFO) gives edit
     * and (CERTIFICATION_WAIT, EDIT_INFO) gives auth request. Any pair not listed, such as
     * (UNREGISTERED, DELETE_FILE_ALL), gives null, which hides the button.
     */
    private fun getButtonText(inspState: InspState, editState: InspEditState): Int? {
        if (editState == InspEditState.AUTH_TELECOM) {
            return R.string.profile_insp_bottom_btn_auth_request
        } else {
            return when {
                // This return leaves the function at once; the value is the same one the when
                // expression would yield.
                inspState to editState == Pair(InspState.UNREGISTERED, InspEditState.EDIT_INFO) -> {
                    return R.string.edit
                }

                inspState to editState == Pair(InspState.APPROVED, InspEditState.EDIT_INFO) -> {
                    R.string.edit
                }

                inspState to editState == Pair(InspState.UNREGISTERED, InspEditState.ADD_FILE) -> {
                    R.string.profile_insp_bottom_btn_auth_request
                }

                inspState to editState == Pair(InspState.APPROVED, InspEditState.ADD_FILE) -> {
                    R.string.profile_insp_bottom_btn_auth_request
                }

                inspState to editState == Pair(
                    InspState.INSPECTION_WAIT,
                    InspEditState.EDIT_INFO
                ) -> {
                    R.string.edit
                }

                inspState to editState == Pair(
                    InspState.APPROVED_REJECT,
                    InspEditState.EDIT_INFO
                ) -> {
                    R.string.edit
                }

                inspState to editState == Pair(
                    InspState.INSPECTION_WAIT,
                    InspEditState.ADD_FILE
                ) -> {
                    R.string.profile_insp_bottom_btn_auth_request
                }

                inspState to editState == Pair(
                    InspState.APPROVED_REJECT,
                    InspEditState.ADD_FILE
                ) -> {
                    R.string.profile_insp_bottom_btn_auth_request
                }

                // From here on, both certification states map EDIT_INFO and ADD_FILE to the
                // auth-request label, unlike the other states, where EDIT_INFO maps to edit.
                inspState to editState == Pair(
                    InspState.CERTIFICATION_WAIT,
                    InspEditState.EDIT_INFO
                ) -> {
                    R.string.profile_insp_bottom_btn_auth_request
                }

                inspState to editState == Pair(
                    InspState.CERTIFICATION_REJECT,
                    InspEditState.EDIT_INFO
                ) -> {
                    R.string.profile_insp_bottom_btn_auth_request
                }

                inspState to editState == Pair(
                    InspState.CERTIFICATION_WAIT,
                    InspEditState.ADD_FILE
                ) -> {
                    R.string.profile_insp_bottom_btn_auth_request
                }

                inspState to editState == Pair(
                    InspState.CERTIFICATION_REJECT,
                    InspEditState.ADD_FILE
                ) -> {
                    R.string.profile_insp_bottom_btn_auth_request
                }

                // With CERTIFICATION_WAIT, both delete edit states give the edit label.
                inspState to editState == Pair(
                    InspState.CERTIFICATION_WAIT,
                    InspEditState.DELETE_FILE_ALL
                ) -> {
                    R.string.edit
                }

                inspState to editState == Pair(
                    InspState.CERTIFICATION_WAIT,
                    InspEditState.DELETE_FILE_ITEM
                ) -> {
                    R.string.edit
                }

                inspState to editState == Pair(
                    InspState.CERTIFICATION_REJECT,
                    InspEditState.DELETE_FILE_ALL
                ) -> {
                    R.string.edit
                }

                // Unlike (CERTIFICATION_REJECT, DELETE_FILE_ALL) just above, this pair gives the
                // auth-request label rather than edit.
                inspState to editState == Pair(
                    InspState.CERTIFICATION_REJECT,
                    InspEditState.DELETE_FILE_ITEM
                ) -> {
                    R.string.profile_insp_bottom_btn_auth_request
                }

                else -> null
            }
        }
    }
}
