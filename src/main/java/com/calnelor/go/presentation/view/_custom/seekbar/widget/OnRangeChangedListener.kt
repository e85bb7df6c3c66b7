package com.calnelor.go.presentation.view._custom.seekbar.widget

/**
 * Events of a RangeSeekBar. isLeft tells which thumb the touch took; isFromUser is false when the
 * values were set through setProgress.
 */
interface OnRangeChangedListener {
    fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean)
    fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean)
    fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean)
}
