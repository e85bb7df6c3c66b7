/*
 * Single callback IntroViewPager fires to end the intro screen.
 */
package com.calnelor.go.presentation.view.start.intro

interface FinishListener {
    fun onfinish()
}
