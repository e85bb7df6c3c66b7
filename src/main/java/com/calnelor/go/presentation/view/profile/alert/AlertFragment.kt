/*
 * Fragment that lists alerts passed in through its arguments. newInstance stores the list in a
 * Bundle, and onViewCreated builds an AlertAdapter from it and attaches it to the RecyclerView.
 * After that, updateItems swaps in a new list and redraws all rows.
 */
package com.calnelor.go.presentation.view.profile.alert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.presentation.view._base.BaseFragment

class AlertFragment : BaseFragment() {

    override fun currentFragmentName(): String {
        return this::class.java.simpleName
    }

    companion object {
        fun newInstance(item: ArrayList<AlertItem>): AlertFragment {
            val fragment = AlertFragment()
            val bundle = Bundle()
            // This key must match the one read in initViews, and the elements must be Parcelable,
            // which AlertItem is through @Parcelize.
            bundle.putParcelableArrayList("itemList", item)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun reloadFragment() {
    }

    lateinit var adapter: AlertAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentRootView =
            inflater.inflate(
                R.layout.fragment_alert,
                container,
                false
            )

        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        // If there are no arguments, adapter stays uninitialized, and later updateItems calls then
        // do nothing.
        arguments?.let { bundle ->
            adapter = AlertAdapter().also {
                // The !! throws if arguments exist but hold no "itemList" entry.
                it.setItems(bundle.getParcelableArrayList("itemList")!!)
            }

            if (::adapter.isInitialized) {
                adapter.let {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)
                        .apply {
                            adapter = it
                        }
                }
            }
        }
    }

    fun updateItems(items: ArrayList<AlertItem>){
        // Because adapter is lateinit, calls made before onViewCreated are skipped silently
        // instead of throwing.
        if (::adapter.isInitialized) {
            adapter.let {
                it.setItems(items)
                it.notifyDataSetChanged()
            }
        }
    }
}
