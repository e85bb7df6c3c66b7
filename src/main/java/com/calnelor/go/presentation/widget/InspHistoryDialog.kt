/*
 * Shows an inspection history in a dialog. It prepends an entry built from `title` so that it
 * lands at position 0, the adapter's header slot. init runs from onCreate after setContentView,
 * adds a divider, builds the adapter over the extended copy of the history, and wires OK to
 * dismiss.
 */
package com.calnelor.go.presentation.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.domain.model.vo.InspectionStateVo

class InspHistoryDialog(
    context: Context,
    val title: String,
    val history: ArrayList<InspectionStateVo>
) : AlertDialog(context) {
    /**
     * Assigned in init during onCreate, so reading it before the dialog is first shown throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: InspHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.apply {
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.2f)
        }

        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_insp_history)

        init()
    }

    private fun init() {
        findViewById<RecyclerView>(R.id.rvHistory)!!.apply {
            // The custom divider drawable replaces the default only when the resource resolves to
            // a non-null drawable.
            DividerItemDecoration(context, LinearLayoutManager.VERTICAL).also { item ->
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.insp_history_divider,
                    null
                )?.let { item.setDrawable(it) }

                addItemDecoration(item)
            }
        }

        val currInsp = InspectionStateVo(
            "",
            title,
            "",
            "",
            InspState.UNREGISTERED,
            ""
        )

        // The clone leaves the caller's list unchanged. It is shallow, so the entries themselves
        // are shared. A history of 3 entries becomes 4 rows, with row 0 as the header.
        val itemList = (history.clone() as ArrayList<InspectionStateVo>).also {
            it.add(0, currInsp)
        }

        adapter = InspHistoryAdapter(itemList)
        findViewById<RecyclerView>(R.id.rvHistory)!!.adapter = adapter

        findViewById<TextView>(R.id.btnOk)!!.setOnClickListener {
            dismiss()
        }
    }
}
