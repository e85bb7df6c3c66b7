package com.calnelor.go.lounge

import com.calnelor.go.testing.findText
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoungeFeedApi
import com.calnelor.go.testing.signIn
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// Helpers shared by the lounge tests: server set-up through the app's own API classes, and view look-ups.

internal fun loungeApi(): LoungeFeedApi = RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)

/** The "data" object of an answer read through the app's API. */
internal fun data(call: retrofit2.Call<okhttp3.ResponseBody>): JSONObject {
    val json = JSONObject(call.execute().body()!!.string())
    assertEquals(json.toString(), "000000", json.getString("resultCode"))
    return json.getJSONObject("data")
}

internal fun resultCode(call: retrofit2.Call<okhttp3.ResponseBody>): String = JSONObject(call.execute().body()!!.string()).getString("resultCode")

/** Signs in as the writer and posts as FeedAddActivity does (tag ids as a JSON array); returns the post's serviceRno. */
internal fun writePost(email: String, title: String, secretProfileYn: String = "n"): String {
    signIn(email)
    fun text(s: String) = RequestBody.create(MediaType.parse("text/plain"), s)
    val added = data(loungeApi().insertFeed(text("[\n  \"1\"\n]"), text(title), text("Join me"), text(secretProfileYn), text("y"), text("n"), arrayListOf()))
    assertEquals("y", added.getString("updateYn"))
    return myPostRno(title)!!
}

/** serviceRno of the signed-in member's post with this title, null when the server lists none. */
internal fun myPostRno(title: String): String? {
    val list = data(loungeApi().selectMyLoungeList("50", "", "USPM")).getJSONArray("feedList")
    for (i in 0 until list.length()) {
        if (list.getJSONObject(i).getString("title") == title) return list.getJSONObject(i).getString("serviceRno")
    }
    return null
}

/** Builds the activity the host started last, from the intent the host built. */
internal fun <T : Activity> startNext(host: Activity, cls: Class<T>): Pair<Intent, T> {
    val intent = shadowOf(host).nextStartedActivity
    assertEquals(cls.name, intent?.component?.className)
    return intent to Robolectric.buildActivity(cls, intent).setup().get()
}

internal fun shows(activity: Activity, text: String) = findText(activity.window.decorView, text) != null

/** The RecyclerView row that holds the view. */
internal fun itemOf(view: View): View {
    var v = view
    while (v.parent !is RecyclerView) v = v.parent as View
    return v
}

/** The dialog on screen (WaltzDialog), with its message. */
internal fun latestDialogMessage(): String? {
    val d: Dialog = ShadowDialog.getLatestDialog() ?: return null
    if (!d.isShowing) return null
    return d.findViewById<TextView>(R.id.tvMessage)?.text?.toString()
}

/** Presses the right (OK) button of the WaltzDialog on screen. */
internal fun confirmDialog() {
    ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tvRight).performClick()
}
