/*
 * A screen that only shows a loading image. Its layout comes from BaseActivity through layoutId.
 * The image is loaded into ivOnlyLoading as soon as the activity is created.
 */
package com.calnelor.go.presentation.view

import android.os.Bundle
import android.widget.ImageView
import com.calnelor.go.R
import com.calnelor.go.common.utils.ImageUtil
import com.calnelor.go.presentation.view._base.BaseActivity

class OnlyLoadingActivity : BaseActivity() {

    override fun currentViewCodeName(): String = javaClass.simpleName

    override fun layoutId(): Int = R.layout.activity_only_loading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which is expected to inflate layoutId, so findViewById can
        // find ivOnlyLoading.
        reConnectedWidget()
    }

    /*******************************************************************************************************************************************
     * Private Method
     *******************************************************************************************************************************************/

    private fun reConnectedWidget() {
        // If loader returns null, the safe calls skip loading and the ImageView stays empty.
        ImageUtil.loader(this)
            ?.load(R.raw.loading)
            .also {
                it?.into(findViewById<ImageView>(R.id.ivOnlyLoading))
            }
    }
}
