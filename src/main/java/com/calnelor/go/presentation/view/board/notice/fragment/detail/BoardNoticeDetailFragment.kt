/*
 * Shows one notice in detail. On view creation it asks the nav-graph-scoped view model to load the
 * notice whose number came in the navigation arguments, then observes both the result and a
 * loading flag. Each notice that arrives is stored in selectNotice. The header, the body (plain
 * text with images, or decoded HTML in a WebView) and an optional jump button are then filled from
 * it. Every helper below reads selectNotice, so they must only run from that observer, after it
 * has been assigned.
 */
package com.calnelor.go.presentation.view.board.notice.fragment.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.navArgs
import com.calnelor.go.R
import com.calnelor.go.common.enum_.BoardContentType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.load
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.data.remote.model.board.notice.selectNotice.SelectNotice
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.board.notice.viewmodel.BoardNoticeViewModel
import com.calnelor.go.presentation.view.webview.BoardNoticeJavascript
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLDecoder

@AndroidEntryPoint(BaseFragment::class)
class BoardNoticeDetailFragment : Hilt_BoardNoticeDetailFragment() {
    override fun currentFragmentName(): String {
        return ViewCodeState.공지사항_상세.viewCode
    }

    /**
     * Scoped to the nav_notice graph, so the same view model instance is shared by every
     * destination in that graph and lives as long as the graph stays on the back stack.
     */
    private val boardNoticeViewModelDelegate =
        hiltNavGraphViewModels<BoardNoticeViewModel>(R.id.nav_notice)

    private val boardNoticeViewModel get() = boardNoticeViewModelDelegate.value

    private val args: BoardNoticeDetailFragmentArgs by navArgs()

    /**
     * Assigned only in the responseSelectNotice observer; reading it before the first emission
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var selectNotice: SelectNotice

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated view is kept in the base class field, so the non-null assertion below
        // cannot fail.
        fragmentRootView = inflater.inflate(R.layout.fragment_board_notice_detail, container, false)

        return this.fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The load is requested on every onViewCreated, including a return from the back stack.
        // Because LiveData replays its last value to a new observer, the previous notice may
        // render before the new response arrives.
        boardNoticeViewModel.input.requestSelectNoticeItem(args.boardNoticeItemData.noticeRno)

        setObserver()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun setNoticeWebView(
        targetWebView: WebView,
        urlData: String
    ) {
        // The bridge receives the hosting activity cast to BaseActivity; a host of any other type
        // throws ClassCastException here.
        val javascript =
            BoardNoticeJavascript(requireActivity() as BaseActivity)

        val webSetting: WebSettings = targetWebView.settings
        webSetting.javaScriptEnabled = true
        // The marker is appended to whatever agent string the WebView currently has.
        webSetting.userAgentString += " |waltzUserAgentData?showType=board|"
        targetWebView.webViewClient = object : WebViewClient() {
            // A tapped link opens in the browser, so an outside page never gets the bridge below.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                startActivity(Intent(Intent.ACTION_VIEW, request.url))
                return true
            }
        }

        // Page scripts reach the bridge object under the global name "waltz", which is why
        // JavaScript is enabled above.
        targetWebView.addJavascriptInterface(javascript, "waltz")
        targetWebView.webChromeClient = object : WebChromeClient() {}

        // Notice HTML arrives URL-encoded; for example "%3Cp%3EHi%3C%2Fp%3E" decodes to
        // "<p>Hi</p>", and any literal "+" becomes a space.
        val parsedData = URLDecoder.decode(urlData, "utf-8")

        // The decoded markup is rendered inline from the string rather than fetched from a URL.
        targetWebView.loadDataWithBaseURL("", parsedData, "", "", "")
    }

    private fun setObserver() {
        boardNoticeViewModel.output.run {
            // Each emission redraws the whole screen. The root layout is shown only after the
            // widgets are filled, so an empty layout is never visible.
            responseSelectNotice().observe(viewLifecycleOwner) {
                selectNotice = it
                reConnectedWidget()

                requireView().findViewById<LinearLayout>(R.id.liBoardNoticeDetailRoot).visibility =
                    View.VISIBLE
            }

            // The loading flag drives the base class's startLoading and stopLoading.
            isLoading().observe(viewLifecycleOwner) {
                if (it) {
                    startLoading()
                } else {
                    stopLoading()
                }
            }
        }
    }

    private fun reConnectedWidget() {
        setNoticeDetailHeader()
        // TEXT fills the text view and images, while HTML hides the text view and renders into the
        // WebView. Any other type leaves the body as it is, but the header and button are still
        // set.
        when (BoardContentType.getItem(selectNotice.contentType)) {
            BoardContentType.TEXT -> {
                setNoticeDetailContent()
            }
            BoardContentType.HTML -> {
                requireView().findViewById<TextView>(R.id.tvBoardNoticeDetailContent).visibility =
                    View.GONE

                setNoticeWebView(
                    requireView().findViewById<WebView>(R.id.wvBoardNoticeDetailContent),
                    selectNotice.noticeContent
                )
            }
            else -> {
                // do nothing
            }
        }

        checkBtn()
    }

    private fun setNoticeDetailHeader() {
        requireView().findViewById<TextView>(
            R.id.tvBoardNoticeDetailHeaderTitle
        ).text = selectNotice.noticeTitle

        // newYn goes through isBoolean to decide whether the "new" badge is shown or removed from
        // the layout.
        if (selectNotice.newYn.isBoolean()) {
            requireView().findViewById<ImageView>(
                R.id.ivBoardNoticeDetailHeaderNew
            ).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(
                R.id.ivBoardNoticeDetailHeaderNew
            ).visibility = View.GONE
        }

        // If noticeDateMs parses as a Long, it is formatted as yyyy-MM-dd. An empty or non-numeric
        // value such as "" gives null, and the raw noticeDate string is shown instead.
        requireView().findViewById<TextView>(
            R.id.tvBoardNoticeDetailHeaderDate
        ).text = selectNotice.noticeDateMs.toLongOrNull()?.let {
            DateUtil.getTimeToCustomPattern(
                it,
                "yyyy-MM-dd"
            )
        } ?: selectNotice.noticeDate
    }

    private fun setNoticeDetailContent() {

        requireView().findViewById<TextView>(R.id.tvBoardNoticeDetailContent).visibility =
            View.VISIBLE

        requireView().findViewById<TextView>(
            R.id.tvBoardNoticeDetailContent
        ).text = selectNotice.noticeContent

        // Branch order matters: a non-null imageList wins even when it is empty, in which case
        // this code shows neither the list nor the single image. imageUrl is consulted only when
        // imageList is null.
        when {
            selectNotice.imageList != null -> {
                if (!selectNotice.imageList.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.liBoardNoticeDetailContentListRoot).visibility =
                        View.VISIBLE

                    // The container is cleared first, so a second emission for the same view
                    // does not add the images again.
                    requireView().findViewById<LinearLayout>(R.id.liBoardNoticeDetailContentListRoot)
                        .removeAllViews()
                    // Adds one ImageView per URL, in list order; adjustViewBounds lets each one
                    // keep its aspect ratio at the container's width.
                    selectNotice.imageList?.forEach {
                        requireView().findViewById<LinearLayout>(R.id.liBoardNoticeDetailContentListRoot)
                            .addView(ImageView(requireContext()).apply {
                                adjustViewBounds = true

                                loadCache(it)
                            })
                    }
                }
            }
            // An empty single-image URL removes the image view from the layout.
            selectNotice.imageUrl.isEmpty() -> {
                requireView().findViewById<ImageView>(R.id.ivBoardNoticeDetailContent).visibility =
                    View.GONE
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.ivBoardNoticeDetailContent).visibility =
                    View.VISIBLE

                requireView().findViewById<ImageView>(R.id.ivBoardNoticeDetailContent).load(
                    selectNotice.imageUrl
                )
            }
        }
    }

    private fun checkBtn() {
        // The button is hidden when the target code is null or empty, or when ViewCodeState maps
        // it to NONE.
        if (selectNotice.moveViewCode.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvBoardNoticeDetailContentBtn).visibility =
                View.GONE
        } else {
            if (ViewCodeState.getItem(selectNotice.moveViewCode) == ViewCodeState.NONE) {
                requireView().findViewById<TextView>(R.id.tvBoardNoticeDetailContentBtn).visibility =
                    View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvBoardNoticeDetailContentBtn).visibility =
                    View.VISIBLE

                // With no custom title, the label is built from the format string and the
                // destination screen's own title resource.
                if (selectNotice.buttonTitle.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvBoardNoticeDetailContentBtn).text =
                        String.format(
                            getString(R.string.board_notice_detail_btn_title_format),
                            getString(
                                ViewCodeState.getItem(selectNotice.moveViewCode).titleResId
                            )
                        )
                } else {
                    requireView().findViewById<TextView>(R.id.tvBoardNoticeDetailContentBtn).text =
                        selectNotice.buttonTitle
                }

                requireView().findViewById<TextView>(R.id.tvBoardNoticeDetailContentBtn)
                    .setOnClickListener {
                        // activity?.let skips the click if the fragment is no longer attached.
                        // Otherwise it asks the activity to open the target screen with its record
                        // number.
                        activity?.let { activity ->
                            (activity as BaseActivity)
                                .goViewCode(
                                    selectNotice.moveViewCode,
                                    selectNotice.moveViewCodeRno
                                )
                        }
                    }
            }
        }
    }
}
