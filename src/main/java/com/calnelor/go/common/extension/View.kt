/*
 * Kotlin extensions for views: inflating layouts, loading images through Glide, pointing a WebView
 * at a URL from data binding, and moving EditText focus. The image loaders differ only in how the
 * request is built. Valid web URLs are wrapped in GlideUrlWithCacheKey with their path, other
 * strings go straight to Glide, and RequestOptions add corner rounding, blur, circle crop or
 * drawables. Focus changes are posted to the main looper, so they run after the current message
 * instead of inside the caller's frame.
 */
package com.calnelor.go.common.extension

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calnelor.go.R
import com.calnelor.go.common.utils.ImageUtil

import java.io.File
import java.net.URL

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Passing false for attachToRoot lets the parent's LayoutParams apply, but the caller must add the
 * returned view itself.
 */
fun ViewGroup.inflate(layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)

fun ImageView.load(url: String) {
    // Inside with, this is the loader from ImageUtil, which may be null, so nothing loads then;
    // the trailing into(this) is outside with and targets the ImageView.
    with(ImageUtil.loader(context)) {
        if (URLUtil.isValidUrl(url)) {
            this?.load(GlideUrlWithCacheKey(url, URL(url).path))
        } else {
            this?.load(url)
        }
    }?.into(this)
}

@BindingAdapter("load_url")
fun WebView.updateURL(url: String?) {
    // A fresh default WebViewClient is set on every call, so links open inside this WebView; a
    // null url still resets the client but loads nothing.
    webViewClient = WebViewClient()
    url?.let {
        loadUrl(it)
    }
}

@BindingAdapter("setImg")
fun ImageView.setImage(img: Int?) {
    img?.let {
        setImageResource(img)
    }
}

fun ImageView.localLoadRadius(url: String, radius: Int = 20) {
    Glide.with(context)
        .load(url)
        .apply(
            RequestOptions()
                .transform(RoundedCorners(radius))
                .dontAnimate()
        ).into(this)
}

/**
 * The url must parse as java.net.URL, since its path is read with no validity check first.
 */
fun ImageView.load(url: String, radius: Int) {
    val cacheKey = URL(url).path
    ImageUtil.loader(context)?.asBitmap()?.load(GlideUrlWithCacheKey(url, cacheKey))?.apply(
        RequestOptions().transform(RoundedCorners(radius)).dontAnimate()
    )?.into(this)
}

fun ImageView.load(file: File, radius: Int) {
    ImageUtil.loader(context)?.asBitmap()?.load(file)?.apply(
        RequestOptions().transform(RoundedCorners(radius)).dontAnimate()
    )?.into(this)
}

fun ImageView.loadCache(
    url: String,
    isBlur: Boolean = false,
    isCircleCrop: Boolean = false,
    cornerRoundPx: Int? = null,
    sampling: Int? = null,
    drawableIdPlaceholder: Int? = null,
    drawableIdError: Int? = null,
) {
    // Glide's option setters change this RequestOptions in place, so the placeholder, error, blur
    // and crop calls pile up; the block returns the RequestBuilder, and into(this) after run
    // targets the ImageView.
    RequestOptions().run {
        drawableIdPlaceholder?.let {
            placeholder(it)
        }
        drawableIdError?.let {
            error(it)
        }

        if (isBlur) {
            // cornerRoundPx is passed as the blur radius and falls back to a dimension resource,
            // and sampling falls back to 5.
            transform(
                BlurTransformation(
                    cornerRoundPx ?: resources.getDimensionPixelSize(R.dimen.today_card_profile_round),
                    sampling ?: 5
                )
            )
        }
        if (isCircleCrop) {
            circleCrop()
        }

        if (URLUtil.isValidUrl(url)) {
            Glide.with(context).load(GlideUrlWithCacheKey(url, URL(url).path)).apply(this)
        } else {
            Glide.with(context).load(url).apply(this)
        }
    }.into(this)
}

fun EditText.setFocus() {
    // Posting to the main looper lets focus be requested from any thread and after pending layout
    // work.
    Handler(Looper.getMainLooper()).post {
        isFocusableInTouchMode = true
        requestFocus()
    }
}

fun EditText.removeFocus(anotherView: View) {
    Handler(Looper.getMainLooper()).post {
        // anotherView is made focusable first so it can take the focus this EditText gives up.
        anotherView.isFocusable = true
        anotherView.isFocusableInTouchMode = true
        clearFocus()
        anotherView.requestFocus()
    }
}
