/*
 * Parcelable holder for the view code in InviteFragment's arguments.
 */
package com.calnelor.go.presentation.view.setting.invite.frag.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class InviteFragmentBundleData(val viewCode: String) : Parcelable
