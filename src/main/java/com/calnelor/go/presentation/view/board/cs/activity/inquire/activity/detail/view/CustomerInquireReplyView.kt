/*
 * Builds one reply row in the inquiry detail screen. It inflates its layout into itself and fills
 * every view once, from the constructor values, in the init block. The reply type decides the
 * thumbnail and possibly the nickname. The nickname is then styled inside the combined
 * nickname-and-reply text. The date is taken from the millisecond string when it parses, and
 * otherwise from the preformatted date string.
 */
package com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.detail.view

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.InquireContentReplyType
import com.calnelor.go.common.extension.load
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DateUtil

import kotlinx.android.synthetic.main.item_customer_inquire_detail_reply.view.*

class CustomerInquireReplyView(
        val activity: Activity,
        val replyId: String,
        val replyType: String,
        val userSPhotoUrl: String,
        var nic: String,
        val reply: String,
        val writeDate: String,
        val writeDateMs: String
): ConstraintLayout(activity) {

    private val itemRootView: View

    init {
        itemRootView = LayoutInflater.from(activity).inflate(R.layout.item_customer_inquire_detail_reply, this, true)

        setView()
    }

    private fun setView() {
        // The nickname must be settled here, before the text is built below, because an admin
        // reply replaces it with the admin label string.
        when (InquireContentReplyType.getItem(replyType)) {
            InquireContentReplyType.ADMIN -> {
                itemRootView.ivInquireContentReplyThumbnail.setImageResource(R.drawable.ic_waltz_thum)
                nic = resources.getString(R.string.inquire_detail_reply_nic_admin)
            }
            InquireContentReplyType.USER, InquireContentReplyType.NONE -> {
                // With no photo URL, the placeholder is picked from the gender in AppPreferences,
                // not from anything about the reply itself.
                if (userSPhotoUrl.isEmpty()) {
                    when(GenderType.getItem(AppPreferences.getGender().value)) {
                        GenderType.MAN -> itemRootView.ivInquireContentReplyThumbnail.setImageResource(R.drawable.ic_man_36)
                        GenderType.WOMAN -> itemRootView.ivInquireContentReplyThumbnail.setImageResource(R.drawable.ic_woman_36)
                        GenderType.NONE -> itemRootView.ivInquireContentReplyThumbnail.setImageResource(R.drawable.ic_empty_profile_photo)
                    }
                }
                else {
                    itemRootView.ivInquireContentReplyThumbnail.load(userSPhotoUrl)
                }
            }
        }

        // The nickname always comes first, so indexOf returns 0 and the span covers exactly the
        // nickname. For example, nic "Kim" and reply "Hi" give "Kim Hi", and the span covers 0 to
        // 3. An empty nickname gives an empty span.
        val content = "$nic $reply"
        val nicReplyContent = SpannableString(content).apply {
            val nicStartIndex = content.indexOf(nic)
            val nicEndIndex = nicStartIndex + nic.length
            this.setSpan(TextAppearanceSpan(activity, R.style.inquireContentReplyId), nicStartIndex, nicEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        itemRootView.tvInquireContentReplyContent.text = nicReplyContent

        // Precedence: a numeric millisecond string is formatted by DateUtil. If the string is
        // empty, the raw writeDate is shown, or the view is hidden when that is empty too. A
        // non-numeric string also falls back to writeDate.
        if(writeDateMs.isEmpty()) {
            if(writeDate.isEmpty()) {
                itemRootView.tvInquireContentReplyDate.visibility = View.GONE
            }
            else {
                itemRootView.tvInquireContentReplyDate.text = writeDate
            }
        }
        else {
            val writeDateMsLong = writeDateMs.toLongOrNull()
            if(writeDateMsLong == null) {
                itemRootView.tvInquireContentReplyDate.text = writeDate
            }
            else {
                itemRootView.tvInquireContentReplyDate.text = (DateUtil.getTimeToCustomPattern(writeDateMsLong))
            }
        }
    }
}
