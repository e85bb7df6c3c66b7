/*
 * A ConstraintLayout that shows a row of five stars split into ten halves and lets the user pick a
 * score from 1 to 10 by tapping a half. The init block inflates the layout, routes every half-star
 * tap area to this view's onClick, and paints the stars for the starting point. onClick checks
 * isRequestProfileScore first, then giveScoreEnableYn and rcvHighScoreYn. When scoring is enabled,
 * it previews the fill, asks for confirmation in a WaltzDialog, and passes the score to
 * ClickListener or clears the stars. changeFillStart is the only code that sets star images, and
 * it depends on startIdList being in score order.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

/**
 * The flag fields are vars and are read on each tap, so a caller can change them after
 * construction. point is only used once, in init, to draw the first fill.
 */
class FavourView(
    private val getContext: Context,
    var isRequestProfileScore: Boolean,
    var point: Int,
    var giveScoreEnableYn: String,
    private val rcvHighScoreYn: String,
    private val clickListener: ClickListener
) :
    ConstraintLayout(getContext), View.OnClickListener {

    companion object {
        // Half-star image ids, left to right; each star is a left and a right half.
        val startIdList: List<Int> = ArrayList<Int>().apply {
            // Index i is filled when the score is greater than i. A score of 7 fills indexes 0 to
            // 6: three whole stars plus the left half of the fourth.
            add(R.id.ivEvaluationStart01Left)
            add(R.id.ivEvaluationStart01Right)
            add(R.id.ivEvaluationStart02Left)
            add(R.id.ivEvaluationStart02Right)
            add(R.id.ivEvaluationStart03Left)
            add(R.id.ivEvaluationStart03Right)
            add(R.id.ivEvaluationStart04Left)
            add(R.id.ivEvaluationStart04Right)
            add(R.id.ivEvaluationStart05Left)
            add(R.id.ivEvaluationStart05Right)
        }
    }

    init {
        // With attachToRoot set to true, inflate returns this layout itself, so the lookups below
        // find the inflated children.
        val view =
            LayoutInflater.from(getContext).inflate(R.layout.layout_profile_favour, this, true)

        view.findViewById<LinearLayout>(R.id.liEvaluationStart01Left).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.liEvaluationStart01Right).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.liEvaluationStart02Left).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.liEvaluationStart02Right).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.liEvaluationStart03Left).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.liEvaluationStart03Right).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.liEvaluationStart04Left).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.liEvaluationStart04Right).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.liEvaluationStart05Left).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.liEvaluationStart05Right).setOnClickListener(this)

        // This must run after inflation because it looks up the star images. point must be 0 to
        // 10, since it sets how far startIdList is read.
        changeFillStart(point)
    }

    fun showClickGuide(showGuide: Boolean) {
        if (showGuide) {
            this@FavourView.findViewById<TextView>(R.id.tvProfileFavourGuidePopUpTitle).visibility =
                View.VISIBLE
            this@FavourView.findViewById<ImageView>(R.id.ivProfileFavourGuidePopUpIcon).visibility =
                View.VISIBLE
        } else {
            // INVISIBLE keeps the guide's space in the layout, so hiding it does not shift the
            // stars.
            this@FavourView.findViewById<TextView>(R.id.tvProfileFavourGuidePopUpTitle).visibility =
                View.INVISIBLE
            this@FavourView.findViewById<ImageView>(R.id.ivProfileFavourGuidePopUpIcon).visibility =
                View.INVISIBLE
        }
    }

    fun setGuideText(guide: String) {
        this@FavourView.findViewById<TextView>(R.id.tvProfileFavourGuidePopUpTitle).text = guide
    }

    interface ClickListener {
        fun onClick(point: Int)
    }

    override fun onClick(v: View?) {
        if (this@FavourView.isRequestProfileScore) {
            WaltzToast.show(resources.getString(R.string.profile_title_favour_toast_msg_is_request_profile_score))
        } else {
            // If the tapped view is not one of the ten tap areas, selected stays 0.
            var selected = 0
            when (v!!.id) {
                // The left half of star n gives 2n-1 and the right half gives 2n, so the right
                // half of star 3 gives 6.
                R.id.liEvaluationStart01Left -> selected = 1
                R.id.liEvaluationStart01Right -> selected = 2
                R.id.liEvaluationStart02Left -> selected = 3
                R.id.liEvaluationStart02Right -> selected = 4
                R.id.liEvaluationStart03Left -> selected = 5
                R.id.liEvaluationStart03Right -> selected = 6
                R.id.liEvaluationStart04Left -> selected = 7
                R.id.liEvaluationStart04Right -> selected = 8
                R.id.liEvaluationStart05Left -> selected = 9
                R.id.liEvaluationStart05Right -> selected = 10
            }

            if (giveScoreEnableYn.isBoolean()) {
                // The fill is drawn before the dialog opens, so the user sees the score they are
                // confirming.
                changeFillStart(selected)
                resources.getString(R.string.profile_title_favour_dialog_msg_ask).apply {
                    WaltzDialog.Builder(getContext)
                        .setMessage(this@apply)
                        .setLeftButton(R.string.cancel)
                        .setRightButton(R.string.ok)
                        .show().subscribe {
                            if (it) {
                                clickListener.onClick(selected)
                            } else {
                                // Cancel clears every star instead of restoring the point the view
                                // was built with.
                                changeFillStart(0)
                            }
                        }
                }
            } else {
                // When scoring is not enabled, only a toast is shown: the high-score message
                // first, otherwise a message chosen by whether a half-star was hit.
                if (rcvHighScoreYn.isBoolean()) {
                    WaltzToast.show(resources.getString(R.string.profile_title_favour_toast_msg_receive_high_score))
                } else {
                    if (selected != 0) {
                        WaltzToast.show(resources.getString(R.string.profile_title_favour_toast_msg_did))
                    } else {
                        WaltzToast.show(resources.getString(R.string.profile_title_favour_toast_msg_impossible_select_point))
                    }
                }
            }
        }
    }

    /**
     * The two loops together set all ten images on every call. Indexes below point get the
     * selected image, and the rest get the normal one. Even indexes use left-half drawables and
     * odd indexes use right-half ones. A point of 0 clears every star.
     */
    fun changeFillStart(point: Int) {
        for (i in 0 until point) {
            val img: ImageView = rootView.findViewById(startIdList[i])
            if (i % 2 == 0) img.setBackgroundResource(R.drawable.evaluation_star_sel_half_left) else img.setBackgroundResource(
                R.drawable.evaluation_star_sel_half_right
            )
        }
        for (i in point until startIdList.size) {
            val img: ImageView = rootView.findViewById(startIdList[i])
            if (i % 2 == 0) img.setBackgroundResource(R.drawable.evaluation_star_nor_half_left) else img.setBackgroundResource(
                R.drawable.evaluation_star_nor_half_right
            )
        }
    }

}
