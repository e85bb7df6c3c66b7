/*
 * Holds one tag's code, its display title and a changeable count.
 */
package com.calnelor.go.presentation.view.photo.appeal

data class AppealTagInfoItem(val code:String, val title:String, var count: Int)
