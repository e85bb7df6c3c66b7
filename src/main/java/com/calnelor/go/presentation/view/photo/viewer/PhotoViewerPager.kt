package com.calnelor.go.presentation.view.photo.viewer

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of PhotoViewActivity, declared in activity_photo_view. Paging is the plain ViewPager
 * behaviour.
 */
class PhotoViewerPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs)
