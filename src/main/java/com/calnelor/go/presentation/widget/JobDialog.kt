package com.calnelor.go.presentation.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import io.reactivex.subjects.PublishSubject

/**
 * Job picker over a two-level code tree: the categories of jobCode.list, each holding its jobs.
 * Tapping a job emits that job's code entry and closes the dialog.
 */
class JobDialog(context: Context, private val jobCode: ProfileCodeVo) : AlertDialog(context) {

    private val callback: PublishSubject<ProfileCodeVo> = PublishSubject.create()
    private lateinit var adapter: JobAdapter
    /**
     * Read in onCreate, which runs on the first show(), so showDialog sets it before show().
     */
    private var initCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.2f)
        }
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_job)

        val categories = ArrayList<JobItem>()
        jobCode.list?.forEach { category ->
            val jobs = ArrayList<JobItem>()
            category.list?.forEach { jobs.add(JobItem(it.code, it.name, null)) }
            categories.add(JobItem(category.code, category.name, jobs))
        }
        adapter = JobAdapter(categories)
        findViewById<RecyclerView>(R.id.rvJob)?.let { rv ->
            rv.adapter = adapter
            initCode?.let {
                val index = adapter.initCode(it)
                if (index > 0) rv.scrollToPosition(index)
            }
        }

        adapter.callbackItem.subscribe { item ->
            findProfileCode(item.code)?.let {
                callback.onNext(it)
                dismiss()
            }
        }

        findViewById<TextView>(R.id.btnCancel)?.clicks()?.subscribe {
            dismiss()
        }
    }

    private fun findProfileCode(code: String): ProfileCodeVo? {
        jobCode.list?.forEach { category ->
            category.list?.firstOrNull { it.code == code }?.let { return it }
        }
        return null
    }

    /**
     * Every close path completes the subject, so a closed dialog emits nothing more.
     */
    override fun dismiss() {
        super.dismiss()
        callback.onComplete()
    }

    /**
     * Opens with the category of initJob expanded and that job marked, when given.
     */
    fun showDialog(initJob: ProfileCodeVo?): PublishSubject<ProfileCodeVo> {
        initCode = initJob?.code
        show()
        return callback
    }
}
