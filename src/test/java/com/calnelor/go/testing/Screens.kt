package com.calnelor.go.testing

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calnelor.go.presentation.view.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Hands the child's result (set by its finish) back to the parent's onActivityResult. */
fun returnResult(parent: Activity, child: Activity) {
    check(child.isFinishing) { "${child.javaClass.simpleName} has not finished" }
    val shadow = shadowOf(child)
    shadowOf(parent).receiveResult(child.intent, shadow.resultCode, shadow.resultIntent ?: Intent())
}

/** The shown TextView under root whose text is the given one, or null. */
fun findText(root: View, text: String): TextView? {
    if (root is TextView && root.text?.toString() == text && root.isShown) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
    return null
}

/** MainActivity as StartActivity opens it once signed in, after its menu and service check are in. */
fun startMain(): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitUntil { main.currentFragment != null }
    return main
}
