/*
 * Shows a dialog with two lists, one built from `level` and one from `state`, each backed by an
 * EducationAdapter whose checkItem holds the chosen entry. showDialog shows the dialog, presets
 * either choice when given, and returns the callback subject. OK emits the pair of checkItems and
 * then dismisses, and every dismissal completes the subject. Callers must subscribe to the
 * returned subject before OK is pressed, because a PublishSubject does not replay earlier values.
 */
package com.calnelor.go.presentation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.domain.model.vo.MetadataVo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class EducationDialog(
    context: Context,
    val level: ArrayList<MetadataVo>,
    val state: ArrayList<MetadataVo>
) : AlertDialog(context) {
    /**
     * One subject per dialog instance. After the first dismiss completes it, later onNext calls
     * are ignored, so showing the same instance again yields no further selections.
     */
    private val callback: PublishSubject<Pair<MetadataVo, MetadataVo>> = PublishSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.apply {
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.2f)
        }

        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_education)

        findViewById<RecyclerView>(R.id.rvContent)!!.also {
            it.adapter = EducationAdapter(level)
            it.addItemDecoration(EducationAdapter.ItemDeco(it.context))
        }

        findViewById<RecyclerView>(R.id.rvContent2)!!.also {
            it.adapter = EducationAdapter(state)
            it.addItemDecoration(EducationAdapter.ItemDeco(it.context))
        }

        // Runs after setContentView, because the button lookups need the inflated layout.
        setEvent()
    }

    @SuppressLint("CheckResult")
    private fun setEvent() {
        findViewById<TextView>(R.id.btnCancel)!!.also {
            // Cancel dismisses without emitting, so subscribers see only completion.
            it.clicks().subscribe {
                dismiss()
            }
        }

        findViewById<TextView>(R.id.btnOk)!!.also {
            // Taps on OK within one second of an accepted tap are dropped, including repeated taps
            // that only raise the not-selected toast.
            it.clicks().throttleFirst(
                1L,
                TimeUnit.SECONDS,
                AndroidSchedulers.mainThread()
            ).subscribe(
                {
                    val s1 = (findViewById<RecyclerView>(R.id.rvContent)!!.adapter as EducationAdapter).checkItem
                    val s2 = (findViewById<RecyclerView>(R.id.rvContent2)!!.adapter as EducationAdapter).checkItem
                    // Both lists need a choice; otherwise a toast is shown and the dialog stays
                    // open.
                    if (s1 == null || s2 == null) {
                        WaltzToast.show(R.string.profile_edu_dialog_not_selected)
                    } else {
                        callback.onNext(s1 to s2)
                        dismiss()
                    }
                }
            )
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Completes on every path that dismisses, whether Cancel, OK or a caller's dismiss, so
        // subscriptions always end.
        callback.onComplete()
    }

    fun showDialog(level: MetadataVo?, state: MetadataVo?): PublishSubject<Pair<MetadataVo, MetadataVo>> {
        // show() comes first because a Dialog's onCreate runs on its first show; before that, the
        // RecyclerViews and their adapters do not exist.
        show()
        if (level != null) {
            (findViewById<RecyclerView>(R.id.rvContent)!!.adapter as EducationAdapter).checkItem = level
        }
        if (state != null) {
            (findViewById<RecyclerView>(R.id.rvContent2)!!.adapter as EducationAdapter).checkItem = state
        }
        return callback
    }
}
