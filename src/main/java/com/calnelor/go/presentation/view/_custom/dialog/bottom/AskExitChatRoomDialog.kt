package com.calnelor.go.presentation.view._custom.dialog.bottom

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calnelor.go.R
import javax.inject.Inject

/**
 * Bottom sheet asking why the user leaves a chat room. The reasons added through addListItem are
 * shown as single-choice rows; the exit button passes the chosen reason's code to the listener.
 * The reasons are cleared on dismiss, so each opening lists only the reasons added for it.
 */
class AskExitChatRoomDialog @Inject constructor(
    private val activity: Activity
) : BottomSheetDialog(activity) {

    data class Item(val code: String, val name: String)

    interface ClickListener {
        fun onClick(exitReasonId: String)
    }

    private val itemList = arrayListOf<Item>()
    private var clickListener: ClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ask_exit_chat_room)

        findViewById<TextView>(R.id.tvAskExitChatRoomBtn)?.setOnClickListener {
            val radioGroup = findViewById<RadioGroup>(R.id.rgAskExitChatRoomReason) ?: return@setOnClickListener
            // Nothing happens until a reason is chosen.
            val index = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.checkedRadioButtonId))
            if (index in itemList.indices) {
                clickListener?.onClick(itemList[index].code)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        findViewById<RadioGroup>(R.id.rgAskExitChatRoomReason)?.let { radioGroup ->
            radioGroup.removeAllViews()
            itemList.forEach { item ->
                radioGroup.addView(RadioButton(activity).apply {
                    id = View.generateViewId()
                    text = item.name
                })
            }
        }
    }

    fun addListItem(item: Item) {
        itemList.add(item)
    }

    fun addBtnClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    fun showDialog() {
        show()
    }

    override fun dismiss() {
        super.dismiss()
        itemList.clear()
    }
}
