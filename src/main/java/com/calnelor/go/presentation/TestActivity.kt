/*
 * Test screen that watches a collapsing app bar's scroll offset. On each change it logs the
 * offset, fades two header icons in step with the collapse, and logs whether the toolbar is near
 * its minimum height.
 */
package com.calnelor.go.presentation

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.view.ViewCompat

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.calnelor.go.R
import com.calnelor.go.common.utils.Dlog

class TestActivity: AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_coll)

        // appbar offset change 체크
        val appBarLayout: AppBarLayout = findViewById(R.id.appBarLayout)
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            Dlog.e("verticalOffset : $verticalOffset")

            Dlog.e("verticalOffset total : ${appBarLayout.totalScrollRange}")
            // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed), e.g. offset
            // -150 with range 300 gives 50.
            var collapsedPercent = ((-verticalOffset * 1f) / appBarLayout.totalScrollRange * 100).toInt()
            Dlog.e("collapsedPercent : $collapsedPercent")

            val imageViewMenu = findViewById<ImageFilterView>(R.id.ivProfileDetailMenu)
            // The same fraction on a 0..1 scale drives the crossfade, e.g. 0.5 at half collapse.
            imageViewMenu.crossfade = (1f * -verticalOffset) / appBarLayout.totalScrollRange

            val imageViewBackBtn = findViewById<ImageFilterView>(R.id.ivProfileDetailBackBtn)
            imageViewBackBtn.crossfade = (1f * -verticalOffset) / appBarLayout.totalScrollRange

            val currentHeight = verticalOffset + findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).height
            // Counts as collapsed once the remaining height drops below twice the toolbar's
            // minimum, e.g. height 600, offset -450 leaves 150, under 2×100.
            if (currentHeight < ViewCompat.getMinimumHeight(findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)) * 2) {
                Dlog.e("offset collapsed")
            } else {
                Dlog.e("offset extended")
            }
        })
    }
}
