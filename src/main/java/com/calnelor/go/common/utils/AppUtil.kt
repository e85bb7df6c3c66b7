/*
 * A stateless helper for sending email through an intent, checking whether a package is installed,
 * and starting the Play in-app review flow. sendEmail targets a given app only after
 * checkInstallApp confirms it is present. Both review methods first request a ReviewInfo and
 * launch the flow only if that request succeeds; inAppReview also times the flow to choose a
 * market-page fallback.
 */
package com.calnelor.go.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import com.google.android.play.core.review.ReviewManagerFactory

object AppUtil {

    fun sendEmail(
        context: Context,
        address: Array<String>,
        subject: String? = null,
        text: String?= null,
        sendTargetAppPackageName: String? = null
    ) {
        val email = Intent(Intent.ACTION_SEND)
        email.type = "plain/text"
        email.putExtra(Intent.EXTRA_EMAIL, address)
        sendTargetAppPackageName?.let {
            // If the named app isn't installed, no package is set and the system chooses the
            // handler.
            if (checkInstallApp(context, it)) email.setPackage(it)
        }
        subject?.let { email.putExtra(Intent.EXTRA_SUBJECT, it) }
        text?.let { email.putExtra(Intent.EXTRA_TEXT, text) }
        // startActivity throws ActivityNotFoundException if no app accepts the intent.
        context.startActivity(email)
    }

    @Suppress("DEPRECATION")
    fun checkInstallApp(context: Context, strPackageName: String): Boolean {
        val pm = context.packageManager
        // getApplicationInfo throws for an unknown package; every exception caught here is
        // reported as not installed.
        return try {
            pm.getApplicationInfo(strPackageName, PackageManager.GET_META_DATA)
            true
        } catch (e: java.lang.Exception) {
            false
        }
    }

    fun showReviewDialog(activity: Activity) {
        val reviewManager = ReviewManagerFactory.create(activity)
        val request = reviewManager.requestReviewFlow()

        // A failed request is dropped silently, and the empty completion listener means the
        // outcome of the flow is ignored.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewManager.launchReviewFlow(activity, task.result)
                    .addOnCompleteListener {
                    }
            }
        }
    }

    fun inAppReview(activity: Activity) {
        val reviewManager = ReviewManagerFactory.create(activity)
        val request = reviewManager.requestReviewFlow()

        // The time is taken before the request, so the 300 ms window covers both requesting and
        // launching; a flow finishing 120 ms after this opens the market, one finishing after 2000
        // ms does not.
        val callReview = System.currentTimeMillis()

        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewManager.launchReviewFlow(activity, task.result).addOnCompleteListener {
                    // Flow finished within 300 ms of the request: open the market page instead
                    if (callReview + 300 > System.currentTimeMillis()) {
                        DeviceUtil.goAppMarket(activity)
                    }
                }
            }
        }
    }
}
