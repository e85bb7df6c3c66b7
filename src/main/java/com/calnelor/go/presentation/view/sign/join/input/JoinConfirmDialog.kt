/*
 * Confirmation dialog that shows the sign-up data in a JoinInputDataVo and reports whether the
 * user accepts it. onCreate styles the window and sets the layout, then runs initData to fill the
 * views and initEvent to wire the buttons. That order matters, because findViewById finds nothing
 * before setContentView. Callers call showDialog and observe the returned LiveData, which receives
 * true for OK or false for cancel; the dialog closes itself in both cases.
 */
package com.calnelor.go.presentation.view.sign.join.input

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.utils.AndroidResourceProvider
import com.calnelor.go.common.utils.StringUtil
import com.calnelor.go.domain.model.vo.JoinInputDataVo

/**
 * 회원가입 정보 입력 확인 다이얼로그
 */
class JoinConfirmDialog(
    context: Context,
    val data: JoinInputDataVo

) : AlertDialog(context) {

    /**
     * Each dialog has its own instance, so observers of one dialog never see the results of
     * another.
     */
    private var clickEvent: MutableLiveData<Boolean> = MutableLiveData<Boolean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.run {
            // A ColorDrawable with no color is transparent, so only the layout's own background is
            // drawn, and a 0.2 dim amount lightly darkens the screen behind.
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.2f)
        }

        // A tap outside the dialog does not close it without posting a result.
        setCanceledOnTouchOutside(false)

        setContentView(R.layout.dialog_join_confirm)

        initData()
        initEvent()
    }

    fun initData() {
        findViewById<TextView>(R.id.tvEmail)!!.text = data.email

        // An empty name hides the whole name row rather than showing a blank value.
        if (data.name.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.liTvName)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvName)!!.text = data.name
        } else {
            findViewById<LinearLayout>(R.id.liTvName)!!.visibility = View.GONE
        }

        AndroidResourceProvider(context!!).run {
            findViewById<TextView>(R.id.tvGender)!!.text =
                when (data.gender) {
                    GenderType.MAN ->
                        getString(R.string.man, "")
                    else ->
                        getString(R.string.woman)
                }
        }



        findViewById<TextView>(R.id.tvBirth)!!.text = data.birthYear

        // A null nationInfo hides the nation row; otherwise StringUtil formats the value for
        // display.
        data.nationInfo?.let {
            findViewById<LinearLayout>(R.id.liTvNationRoot)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNation)!!.text = StringUtil.getNationDisplayTitle(it)
        } ?: run {
            findViewById<LinearLayout>(R.id.liTvNationRoot)!!.visibility = View.GONE
        }
    }

    fun initEvent() {
        findViewById<TextView>(R.id.btnOk)!!
            .run {
                clicks()
                    .subscribe {
                        // postValue delivers the value to observers on the main thread after this
                        // handler returns, so it still arrives after dismiss.
                        clickEvent.postValue(
                            true
                        )

                        dismiss()
                    }
            }

        findViewById<TextView>(R.id.btnCancel)!!
            .run {
                clicks()
                    .subscribe {
                        clickEvent.postValue(
                            false
                        )

                        dismiss()
                    }
            }
    }


    fun showDialog(): LiveData<Boolean> {
        // The LiveData is returned after show, and an observer added now still receives the value
        // posted later on a click.
        show()
        return clickEvent
    }
}
