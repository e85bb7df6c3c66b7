/*
 * An image view that clips its content to a rectangle with rounded corners.
 */
package com.calnelor.go.presentation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.calnelor.go.app.WaltzApplication

/**
 * Radius View 를 표시한다.
 *
 */
class RadiusView : AppCompatImageView {

    /**
     * A 15dp radius converted to pixels; for example, density 2.0 gives 30px.
     */
    private val mRadus: Float = 15f * WaltzApplication.instance.getResources().displayMetrics.density
    /**
     * Eight values, an x and a y radius for each of the four corners, all equal, so every corner
     * gets the same circular rounding.
     */
    private val rids = floatArrayOf(mRadus, mRadus, mRadus, mRadus, mRadus, mRadus, mRadus, mRadus)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        val path = Path()
        val width = width
        val height = height

        // The path is rebuilt on each draw from the current size, so resizing needs no extra
        // handling.
        path.addRoundRect(RectF(0F, 0F, width.toFloat(), height.toFloat()), rids, Path.Direction.CW)
        canvas?.clipPath(path)

        // Drawn after clipping, so the image is painted only inside the rounded rectangle.
        super.onDraw(canvas)
    }
}
