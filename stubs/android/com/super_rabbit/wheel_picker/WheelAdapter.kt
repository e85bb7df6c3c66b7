// Stand-in for the WheelPicker library (com.super_rabbit.wheel_picker), which no registry here
// serves: the adapter a WheelPicker reads its rows from.
package com.super_rabbit.wheel_picker

interface WheelAdapter {
    fun getValue(position: Int): String?
    fun getPosition(vale: String): Int
    fun getTextWithMaximumLength(): String
    fun getMaxIndex(): Int
    fun getMinIndex(): Int
}
