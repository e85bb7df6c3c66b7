/*
 * Shows one notice item as a full-screen dialog and reports which button the user pressed through
 * an Rx subject. Builder creates the dialog, setDialogData stores the item, and show() displays it
 * and hands back the subject. onCreate, which runs inside show(), fills the title, text or HTML
 * body, images and buttons from that stored item. Each button click emits a
 * NoticeDialogBtnClickData and dismisses the dialog, and dismiss completes the subject, so a
 * subscriber gets at most one click followed by completion. The HTML body runs in a WebView that
 * exposes a page-side interface and sends link taps out to the browser.
 */
package com.calnelor.go.presentation.view._custom.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.BoardContentType
import com.calnelor.go.common.enum_.NoticeDialogBtnType
import com.calnelor.go.common.extension.load
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.data.remote.model.selectNoticeEventPopup.ButtonListItem
import com.calnelor.go.data.remote.model.selectNoticeEventPopup.NoticeListItem
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.webview.BoardNoticeJavascript

import io.reactivex.subjects.PublishSubject

import java.net.URLDecoder

/**
 * The private constructor means instances come only from Builder; baseActivity is kept to add
 * image views, build the JavaScript interface and start the browser activity.
 */
class NoticeDetailDialog private constructor(val baseActivity: BaseActivity) : AlertDialog(baseActivity) {

    /**
     * A PublishSubject does not replay, but clicks only arrive after the dialog is on screen, so
     * subscribing right after show() still sees them.
     */
    private val callback = PublishSubject.create<NoticeDialogBtnClickData>()

    /**
     * Set by Builder.setDialogData; onCreate reads it during show(), so showing without setting it
     * first throws UninitializedPropertyAccessException.
     */
    private lateinit var noticeListItem: NoticeListItem

    class Builder(baseActivity: BaseActivity) {
        val dialog: NoticeDetailDialog = NoticeDetailDialog(baseActivity)

        fun setDialogData(noticeListItem: NoticeListItem): Builder {
            dialog.noticeListItem = noticeListItem
            return this
        }

        /**
         * dialog.show() runs onCreate before the subject is returned, so the buttons are already
         * wired when the caller subscribes.
         */
        fun show(): PublishSubject<NoticeDialogBtnClickData> {
            dialog.show()
            return dialog.callback
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        window?.apply {
            // ColorDrawable() with no color is transparent, so only the layout's own background
            // shows over a 0.2 dim, with the window stretched to fill the screen.
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(.2f)
            val wl = WindowManager.LayoutParams()
            wl.copyFrom(attributes)
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            wl.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = wl
        }
        setCanceledOnTouchOutside(true)
        // Called after setCanceledOnTouchOutside(true), this switches cancelling off again, so
        // neither back nor an outside tap closes the dialog; only the buttons do.
        setCancelable(false)
        setContentView(R.layout.dialog_notice)
        findViewById<TextView>(R.id.tvNoticePopupTitle)!!.text = noticeListItem.title
        // Content types other than TEXT and HTML change nothing here, so the message view keeps
        // its layout defaults and the WebView is left unloaded.
        when (BoardContentType.getItem(noticeListItem.contentType)) {
            BoardContentType.TEXT -> {
                findViewById<TextView>(R.id.tvNoticePopupMessage)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNoticePopupMessage)!!.text = noticeListItem.content
            }
            BoardContentType.HTML -> {
                findViewById<TextView>(R.id.tvNoticePopupMessage)!!.visibility = View.GONE
                // HTML content arrives URL-encoded and is decoded as UTF-8 first, so for example
                // %3Cp%3E becomes <p> before it reaches the WebView.
                setNoticeWebView(findViewById<WebView>(R.id.wvNoticePopupContent)!!, URLDecoder.decode(noticeListItem.content, "utf-8"))
            }
            else -> {}
        }

        // A non-null imageList takes priority over imageUrl: a non-empty list adds one ImageView
        // per URL, an empty list adds nothing and leaves the single image view as the layout has
        // it, and only a null list falls back to imageUrl.
        if (noticeListItem.imageList != null) {
            if (noticeListItem.imageList?.isNotEmpty() == true) {
                findViewById<LinearLayout>(R.id.liNoticePopupImageListRoot)!!.visibility = View.VISIBLE
                noticeListItem.imageList?.forEach {
                    findViewById<LinearLayout>(R.id.liNoticePopupImageListRoot)!!.addView(ImageView(baseActivity).apply {
                        // Lets each image's height follow its aspect ratio instead of a fixed
                        // size.
                        adjustViewBounds = true
                        loadCache(it)
                    })
                }
            }
        } else {
            if(noticeListItem.imageUrl.isEmpty()) {
                findViewById<ImageView>(R.id.ivNoticePopupImage)!!.visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.ivNoticePopupImage)!!.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivNoticePopupImage)!!.load(noticeListItem.imageUrl)
            }
        }

        // Index 0 fills the left button and index 1 the right; any further items are ignored.
        // setLeftBtn hides the right button, and setRightBtn shows it again, so a two-item list
        // ends with both visible. An empty list is treated like a missing one and gets the single
        // close button from the run block.
        noticeListItem.buttonList?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, buttonList ->
            when (index) {
                0 -> {
                    setLeftBtn(buttonList)
                    buttonList.moveViewCode?.length
                }
                1 -> {
                    setRightBtn(buttonList)
                    buttonList.moveViewCode?.length
                }
            }
        } ?: run {
            // No buttons supplied: show a single close button
            findViewById<TextView>(R.id.tvNoticePopupLeftBtn)!!.text = context.getString(R.string.close)
            findViewById<TextView>(R.id.tvNoticePopupLeftBtn)!!.clicks().subscribe {
                // The close button reports isClickRight false, the same as a left button from the
                // server list.
                callback.onNext(NoticeDialogBtnClickData(noticeListItem, false))
                dismiss()
            }
            findViewById<View>(R.id.viewNoticePopupBtnLine)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tvNoticePopupRightBtn)!!.visibility = View.GONE
        }
    }

    private fun setNoticeWebView(targetWebView: WebView, urlData: String) {
        // The interface is tied to this notice's noticeRno and is exposed to the page below under
        // the name waltz.
        val noticeJs = BoardNoticeJavascript(baseActivity, noticeListItem.noticeRno)
        targetWebView.settings.apply {
            javaScriptEnabled = true
            // Appends a marker carrying showType=dialog to the existing agent string, which the
            // loaded page can read from its user agent.
            userAgentString = "$userAgentString |waltzUserAgentData?showType=dialog|"
        }
        targetWebView.webViewClient = object : WebViewClient() {
            // A tapped link opens in the browser, so an outside page never gets noticeJs.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                baseActivity.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                return true
            }
        }
        // Registered before loadDataWithBaseURL, so the interface is already present when the
        // page's scripts first run.
        targetWebView.addJavascriptInterface(noticeJs, "waltz")
        targetWebView.webChromeClient = object : WebChromeClient() {

        }
        // Loads the decoded HTML string itself rather than fetching it from a URL.
        targetWebView.loadDataWithBaseURL("", urlData, "", "", "")
    }

    /**
     * Hides the right button and its divider, so a one-item list shows a single button;
     * setRightBtn shows them again when a second item follows.
     */
    private fun setLeftBtn(buttonListItem: ButtonListItem) {
        findViewById<View>(R.id.viewNoticePopupBtnLine)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tvNoticePopupRightBtn)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tvNoticePopupLeftBtn)!!.text = buttonListItem.buttonTitle
        findViewById<TextView>(R.id.tvNoticePopupLeftBtn)!!.clicks().subscribe {
            // The left button reports isClickRight false and closes the dialog, whatever its type.
            callback.onNext(NoticeDialogBtnClickData(noticeListItem, false))
            dismiss()
        }
        // Only NONE changes the left button: its server title is replaced by the close string in
        // black, while every other type keeps its title and the layout color.
        when (NoticeDialogBtnType.getItem(buttonListItem.buttonType)) {
            NoticeDialogBtnType.NONE -> {
                findViewById<TextView>(R.id.tvNoticePopupLeftBtn)!!.text =
                    context.getString(R.string.close)
                findViewById<TextView>(R.id.tvNoticePopupLeftBtn)!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.font_black
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * Shows the divider and right button and greys the left button's text.
     */
    private fun setRightBtn(buttonListItem: ButtonListItem) {
        findViewById<View>(R.id.viewNoticePopupBtnLine)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvNoticePopupRightBtn)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvNoticePopupRightBtn)!!.text = buttonListItem.buttonTitle
        findViewById<TextView>(R.id.tvNoticePopupLeftBtn)!!.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.font_grey_2
            )
        )
        findViewById<TextView>(R.id.tvNoticePopupRightBtn)!!.clicks().subscribe {
            // The right button is the only path that reports isClickRight true.
            callback.onNext(NoticeDialogBtnClickData(noticeListItem, true))
            dismiss()
        }

        // The type picks the right button's color: NONE also swaps the title for the close string
        // and uses black, CLOSE is black, NO_MORE_OPEN grey, MOVE dark sky blue, and any other
        // type keeps the layout color.
        when (NoticeDialogBtnType.getItem(buttonListItem.buttonType)) {
            NoticeDialogBtnType.NONE -> {
                findViewById<TextView>(R.id.tvNoticePopupRightBtn)!!.text =
                    context.getString(R.string.close)
                findViewById<TextView>(R.id.tvNoticePopupRightBtn)!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.font_black
                    )
                )
            }
            NoticeDialogBtnType.CLOSE -> {
                findViewById<TextView>(R.id.tvNoticePopupRightBtn)!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.font_black
                    )
                )
            }
            NoticeDialogBtnType.NO_MORE_OPEN -> {
                findViewById<TextView>(R.id.tvNoticePopupRightBtn)!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.font_grey_2
                    )
                )
            }
            NoticeDialogBtnType.MOVE -> {
                findViewById<TextView>(R.id.tvNoticePopupRightBtn)!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.dark_sky_blue
                    )
                )
            }
            else -> {}
        }
    }

    override fun dismiss() {
        // Runs on every dismissal path; completing after super.dismiss() ends the stream, and a
        // completed PublishSubject drops any later onNext.
        super.dismiss()
        callback.onComplete()
    }

    /**
     * Carries the shown item back with the click; isClickRight is false for the left or close
     * button.
     */
    data class NoticeDialogBtnClickData(val noticeListItem: NoticeListItem, val isClickRight: Boolean)

}
