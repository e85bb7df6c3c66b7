package com.calnelor.go.presentation.view.start.intro

import androidx.fragment.app.Fragment
import com.calnelor.go.R

/**
 * Intro page 1, shown by IntroAdapter in IntroActivity.
 */
class Intro1Fragment : Fragment(R.layout.fragment_intro1)
