/*
 * Base row holder for profile items. It decides whether a row can be edited and shows the matching
 * toast when a blocked row is touched.
 */
package com.calnelor.go.presentation.view.profile.root

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.presentation.view.profile.viewholder.ProfileItemViewData
import com.calnelor.go.presentation.widget.WaltzToast

abstract class BaseProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    /** 수정할 수 있는 여부
     * 인증 상태면 false
     * 잠금 상태면 false **/
    fun isEditContent(inspState: InspState, isLock: Boolean): Boolean {
        // CERTIFICATION blocks editing even when the row is unlocked. Any other state is editable
        // exactly when isLock is false.
        return when(inspState) {
            InspState.CERTIFICATION -> false
            else -> {
                isLock.not()
            }
        }
    }

    /** 터치 시 수정 안된다는 toast 출력
     * 인증 상태면 출력
     * 잠금 상태면 출력 **/
    fun showToastEditable(inspState: InspState, isLock: Boolean) {
        // Mirrors isEditContent: certification shows one message, a lock shows another, and an
        // editable row shows nothing.
        when(inspState) {
            InspState.CERTIFICATION -> {
                WaltzToast.show(R.string.profile_insp_toast_cant_edit_touch_o)
            } else -> {
                if(isLock) {
                    WaltzToast.show(R.string.profile_insp_toast_cant_edit_touch_x)
                }
            }
        }
    }

    abstract fun bind(index: Int, inspState: InspState, dataVo: ProfileItemViewData)
}
