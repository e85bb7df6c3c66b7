/*
 * Shows one terms entry at a time from a list passed in the intent. A popup menu lets the user
 * switch to another entry. Each choice goes to TermsDetailViewModel, whose refreshView output sets
 * the screen title. The chosen index is saved in onSaveInstanceState, so recreation reopens the
 * same entry.
 */
package com.calnelor.go.presentation.view.terms

import android.os.Bundle
import android.view.Menu
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding3.widget.itemClicks
import com.calnelor.go.R
import com.calnelor.go.databinding.ActivityTermsDetailBinding
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.presentation.view._base.BaseActivity

class TermsDetailActivity : BaseActivity() {

    override fun currentViewCodeName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ActivityTermsDetailBinding>(this, layoutId())
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setToolbar(null)

        try {
            (intent.getSerializableExtra(TERMS_LIST) as ArrayList<TermsEntity>?)?.let {
                // A saved index wins over the intent extra, so the user's last menu choice
                // survives recreation.
                selectedIndex = savedInstanceState?.getInt(SELECT_INDEX) ?: intent.getIntExtra(SELECT_INDEX, 0)
                viewModel.setTermsList(selectedIndex, it)
                // Each menu item id equals its list index, so itemId can go straight to
                // changeTerms.
                it.forEachIndexed { index, entity ->
                    popupMenu.menu.add(Menu.NONE, index, Menu.NONE, entity.title)
                }
            } ?: finish()
        } catch (ex: Exception) {
            finish()
        }

        popupMenu.run {
            itemClicks()
                    .subscribe {
                        // The index is kept in a field so onSaveInstanceState can store it.
                        selectedIndex = it.itemId
                        viewModel.input.changeTerms(it.itemId)
                    }
        }

        observe(viewModel.output.refreshView()) {
            title = it.title
        }
    }


    override fun layoutId(): Int = R.layout.activity_terms_detail

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECT_INDEX, selectedIndex)
    }

    private var selectedIndex = 0


    /**
     * Lazy creation delays findViewById until after setContentView has inflated btnMore, which
     * anchors the menu.
     */
    private val popupMenu by lazy { PopupMenu(this, findViewById<RelativeLayout>(R.id.btnMore)) }
    private val viewModel by lazy { ViewModelProvider(this).get(TermsDetailViewModel::class.java) }

    companion object {
        const val SELECT_INDEX = "index"
        const val TERMS_LIST = "list"
    }
}
