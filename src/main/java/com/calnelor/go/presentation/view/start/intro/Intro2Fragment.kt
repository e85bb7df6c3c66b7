package com.calnelor.go.presentation.view.start.intro

import androidx.fragment.app.Fragment
import com.calnelor.go.R

/**
 * Intro page 2, shown by IntroAdapter in IntroActivity.
 */
class Intro2Fragment : Fragment(R.layout.fragment_intro2)
