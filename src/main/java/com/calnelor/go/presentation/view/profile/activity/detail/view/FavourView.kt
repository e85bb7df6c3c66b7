/*
 * Shows a five-star rating row split into ten half-star touch areas and lets the user pick a score
 * from 1 to 10 in half-star steps. Construction inflates the layout, wires every touch area to
 * onClick and paints the starting point through changeFillStart. A tap first checks
 * isRequestProfileScore, then maps the tapped area to a score. When giveScoreEnableYn passes
 * isBoolean, the stars are previewed and a confirm dialog decides whether the score goes to
 * ClickListener or the stars are cleared. Otherwise a toast chosen by rcvHighScoreYn and the
 * mapped score is shown.
 */
package com.calnelor.go.presentation.view.profile.activity.detail.view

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
 * isRequestProfileScore, point and giveScoreEnableYn are public vars that onClick reads at tap
 * time, but setting point does not repaint the stars; changeFillStart must be called for that.
 */
class FavourView(
    viewContext: Context, var isRequestProfileScore: Boolean,
    var point: Int,
    var giveScoreEnableYn: String,
    private val rcvHighScoreYn: String,
    private val clickListener: ClickListener
) : ConstraintLayout(viewContext), View.OnClickListener {

    /**
     * Order matters: index i is half-star i+1, even indices are left halves and odd ones right
     * halves, which changeFillStart relies on.
     */
    companion object {
        // Star image ids, two halves per star
        val startIdList: List<Int> = arrayListOf(
            R.id.ivEvaluationStart01Left, R.id.ivEvaluationStart01Right,
            R.id.ivEvaluationStart02Left, R.id.ivEvaluationStart02Right,
            R.id.ivEvaluationStart03Left, R.id.ivEvaluationStart03Right,
            R.id.ivEvaluationStart04Left, R.id.ivEvaluationStart04Right,
            R.id.ivEvaluationStart05Left, R.id.ivEvaluationStart05Right,
        )
    }

    /**
     * Keeps the constructor Context for the confirmation dialog builder.
     */
    private val dialogContext = viewContext

    init {
        LayoutInflater.from(viewContext).inflate(R.layout.layout_profile_favour, this, true).run {
            findViewById<LinearLayout>(R.id.liEvaluationStart01Left).setOnClickListener(this@FavourView)
            findViewById<LinearLayout>(R.id.liEvaluationStart01Right).setOnClickListener(this@FavourView)
            findViewById<LinearLayout>(R.id.liEvaluationStart02Left).setOnClickListener(this@FavourView)
            findViewById<LinearLayout>(R.id.liEvaluationStart02Right).setOnClickListener(this@FavourView)
            findViewById<LinearLayout>(R.id.liEvaluationStart03Left).setOnClickListener(this@FavourView)
            findViewById<LinearLayout>(R.id.liEvaluationStart03Right).setOnClickListener(this@FavourView)
            findViewById<LinearLayout>(R.id.liEvaluationStart04Left).setOnClickListener(this@FavourView)
            findViewById<LinearLayout>(R.id.liEvaluationStart04Right).setOnClickListener(this@FavourView)
            findViewById<LinearLayout>(R.id.liEvaluationStart05Left).setOnClickListener(this@FavourView)
            findViewById<LinearLayout>(R.id.liEvaluationStart05Right).setOnClickListener(this@FavourView)
        }

        // Runs after inflation because changeFillStart looks up the star images that the inflate
        // call just added.
        changeFillStart(point)
    }

    /**
     * INVISIBLE rather than GONE keeps the guide's space in the layout, so the stars do not shift
     * when it toggles.
     */
    fun showClickGuide(showGuide: Boolean) {
        if (showGuide) {
            findViewById<TextView>(R.id.tvProfileFavourGuidePopUpTitle).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivProfileFavourGuidePopUpIcon).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvProfileFavourGuidePopUpTitle).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivProfileFavourGuidePopUpIcon).visibility = View.INVISIBLE
        }
    }

    fun setGuideText(guide: String) {
        findViewById<TextView>(R.id.tvProfileFavourGuidePopUpTitle).text = guide
    }

    override fun onClick(v: View?) {
        // Checked before anything else, so while a score request is pending no star is repainted
        // and no dialog opens.
        if (isRequestProfileScore) {
            WaltzToast.show(resources.getString(R.string.profile_title_favour_toast_msg_is_request_profile_score))
            return
        }
        var i = 0
        // Maps each touch area to a half-star score, for example the right half of the third star
        // gives 6; an unlisted id leaves i at 0.
        when (v!!.id) {
            R.id.liEvaluationStart01Left -> i = 1
            R.id.liEvaluationStart01Right -> i = 2
            R.id.liEvaluationStart02Left -> i = 3
            R.id.liEvaluationStart02Right -> i = 4
            R.id.liEvaluationStart03Left -> i = 5
            R.id.liEvaluationStart03Right -> i = 6
            R.id.liEvaluationStart04Left -> i = 7
            R.id.liEvaluationStart04Right -> i = 8
            R.id.liEvaluationStart05Left -> i = 9
            R.id.liEvaluationStart05Right -> i = 10
        }

        // The stars are repainted to i before asking, so the user sees the choice while the dialog
        // is open.
        if (giveScoreEnableYn.isBoolean()) {
            changeFillStart(i)

            WaltzDialog.Builder(dialogContext)
                .setMessage(resources.getString(R.string.profile_title_favour_dialog_msg_ask))
                .setLeftButton(R.string.cancel)
                .setRightButton(R.string.ok)
                .show()
                .subscribe {
                    // A true result hands the score to the listener and keeps the preview; any
                    // other result clears every star to 0 rather than restoring point.
                    if (it) {
                        clickListener.onClick(i)
                    } else {
                        changeFillStart(0)
                    }
                }
        } else if (rcvHighScoreYn.isBoolean()) {
            WaltzToast.show(resources.getString(R.string.profile_title_favour_toast_msg_receive_high_score))
        } else {
            // A mapped score shows the first message; i of 0 means the tapped id was not one of
            // the ten areas.
            if (i != 0) {
                WaltzToast.show(resources.getString(R.string.profile_title_favour_toast_msg_did))
            } else {
                WaltzToast.show(resources.getString(R.string.profile_title_favour_toast_msg_impossible_select_point))
            }
        }
    }

    interface ClickListener {
        fun onClick(point: Int)
    }

    /**
     * Fills the first point halves with selected images and resets the rest, with even indices
     * taking left-half images and odd ones right-half. For point 7, indices 0 to 6 are selected,
     * giving three full stars and the left half of the fourth, and indices 7 to 9 are reset. point
     * must lie in 0..10, since a larger or negative value indexes outside startIdList.
     */
    fun changeFillStart(point: Int) {
        for (i in 0 until point) {
            rootView.findViewById<ImageView>(startIdList[i]).run {
                if (i % 2 == 0) {
                    setBackgroundResource(R.drawable.evaluation_star_sel_half_left)
                } else {
                    setBackgroundResource(R.drawable.evaluation_star_sel_half_right)
                }
            }
        }
        for (i in point until startIdList.size) {
            rootView.findViewById<ImageView>(startIdList[i]).run {
                if (i % 2 == 0) {
                    setBackgroundResource(R.drawable.evaluation_star_nor_half_left)
                } else {
                    setBackgroundResource(R.drawable.evaluation_star_nor_half_right)
                }
            }
        }
    }
}
