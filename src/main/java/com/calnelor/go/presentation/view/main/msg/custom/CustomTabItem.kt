/*
 * Custom tab view that inflates the message-tab layout into itself, shows the title in its text
 * view and toggles a new-item marker icon. A tap on its inner root selects the owning tab.
 */
package com.calnelor.go.presentation.view.main.msg.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.calnelor.go.R

class CustomTabItem(context: Context, tab: TabLayout.Tab) : ConstraintLayout(context) {

    /**
     * INVISIBLE is used rather than GONE so the icon keeps its space and the title does not shift
     * when the marker toggles. The initial false does not run this setter.
     */
    var isOnNewPoint = false
        set(value) {
            field = value

            if (value) {
                ivCustomTabIcon.visibility = View.VISIBLE
            } else {
                ivCustomTabIcon.visibility = View.INVISIBLE
            }
        }

    var title: String = ""
        set(value) {
            field = value
            tvCustomTabTitle.text = value
        }

    private lateinit var customTabMsg: View
    lateinit var tvCustomTabTitle: TextView
    lateinit var ivCustomTabIcon: ImageView
    lateinit var rlCustomTabRoot: LinearLayout

    init {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot set to true, inflate returns this view itself, so the params below
        // make this tab item fill its tab.
        customTabMsg = inflater.inflate(R.layout.layout_custom_tab_msg, this, true)
        customTabMsg.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        tvCustomTabTitle = customTabMsg.findViewById(R.id.tvCustomTabTitle)
        ivCustomTabIcon = customTabMsg.findViewById(R.id.ivCustomTabIcon)
        rlCustomTabRoot = customTabMsg.findViewById(R.id.rlCustomTabRoot)


        // The clickable inner root takes the touch, so the tab has to be selected explicitly here.
        rlCustomTabRoot.setOnClickListener {
            tab.select()
        }
    }
}
