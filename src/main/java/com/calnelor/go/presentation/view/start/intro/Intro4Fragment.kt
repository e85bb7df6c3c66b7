package com.calnelor.go.presentation.view.start.intro

import androidx.fragment.app.Fragment
import com.calnelor.go.R

/**
 * Intro page 4, shown by IntroAdapter in IntroActivity.
 */
class Intro4Fragment : Fragment(R.layout.fragment_intro4)
