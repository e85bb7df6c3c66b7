/*
 * Posts system notifications that open a given Intent when tapped, either as expandable text or as
 * a large picture fetched from URLs. Both public calls get a shared builder from
 * setNotificationBuilder (icon, title, text, channel, badge count), attach the Intent as a
 * PendingIntent, and post under an id taken from the clock. callImage works on a new thread
 * because getBitmap does blocking network reads. getBitmap turns any failure into null, so the
 * notification is still posted without an image.
 */
package com.calnelor.go.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * badge is parsed to an integer on every build; a null or non-numeric value sets no count, e.g.
 * "3" sets 3 but "3+" sets none.
 */
class NotificationController (
    private val context: Context,
    private val DEF_SERVICE_CHANNEL_ID: String,
    private val DEF_SERVICE_CHANNEL_NAME: String,
    private val badge : String?,
) {
    fun callBigText(
        intent: Intent, icon: Int,
        strTicker: String,
        strContentTitle: String,
        strContent: String,
        isPopup: Boolean = false) {
        // The id is the clock's last three millisecond digits, so it ranges over 0..999, e.g. a
        // clock ending in ...5123 gives 123. Posts that land on the same value replace one
        // another. The id is also the PendingIntent request code, so FLAG_UPDATE_CURRENT
        // overwrites the extras of an earlier PendingIntent with the same code.
        val notifyId = (System.currentTimeMillis() % 1000).toInt()
        val builder = setNotificationBuilder(context, icon, strTicker, strContentTitle, strContent, isPopup)
        // Android 12 and later reject PendingIntents that declare no mutability flag, so
        // FLAG_IMMUTABLE is needed here.
        builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        //setBigTextStyle  확장 부분에 텍스트 표시
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(strContent))
        val mNotificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.notify(notifyId, builder.build())
    }
    //callImage : 이미지 URL 을 전달해 비트맵 객체를 얻어오기 때문에 별도 쓰레드에서 처리
    fun callImage(intent: Intent, icon: Int, strTicker: String, strContentTitle: String,
                  strContent: String, strSummery: String, strImageUrl: String?, strLargeIconUrl: String?) {
        Thread(Runnable {
            // Same id scheme as callBigText, but read on the worker thread, so it reflects when
            // the thread runs rather than when callImage was called.
            val notifyId = (System.currentTimeMillis() % 1000).toInt()
            val builder = setNotificationBuilder(context, icon, strTicker, strContentTitle, strContent)
            builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            val bigPictureStyle = NotificationCompat.BigPictureStyle()
            // Linking the style to the builder lets bigPictureStyle.build() below produce the
            // whole notification.
            bigPictureStyle.setBuilder(builder)
            bigPictureStyle.setSummaryText(strSummery)
            //어카피 앱실행를 위한 역활임으로 이미지 없으면 빌드해서 보냄
            if (!strImageUrl.isNullOrEmpty()) {
                // Blocks this thread on the network; the result is null if the download or decode
                // fails.
                val bitmap = getBitmap(strImageUrl)
                // The large-icon URL is fetched only when a picture URL is also given; otherwise
                // neither is downloaded.
                val background = if(!strLargeIconUrl.isNullOrEmpty())
                    getBitmap(strLargeIconUrl)
                else null


                // The picture is set whenever it decoded, and the large icon only when it decoded
                // too. Without either the notification still opens the app.
                bigPictureStyle.bigPicture(bitmap)
                if (null != background) {
                    bigPictureStyle.bigLargeIcon(background)
                    //setBigPictureStyle 메소드로 이미지를 보여지니ㅏ다
                }
            }
            val mNotificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The notification is built through the style so the big-picture layout is applied.
            mNotificationManager.notify(notifyId, bigPictureStyle.build())
        }).start()
    }

    /*  NotificationCompat.Builder의 공통된 부분을 분리하여 메서드로 처리
    - 중요도(importance) 설정은 안드로이드 Oreo 이상에서는 채널을 사용해야 하지만, 이전 버전에서는 setPriority
    - 채널은 한번만 생성하면 되지만, 예제에서는 구현의 편의성을 위해 매번 노티피케이션 생성 시 반복되도록 처리
    */
    private fun setNotificationBuilder(context: Context, icon: Int,
                                       strTicker: String,
                                       strContentTitle: String,
                                       strContent: String,
                                       isPopup: Boolean = false): NotificationCompat.Builder {
        val builder: NotificationCompat.Builder
        //[냐중에 여기서 버전 체크가 돌아가아햄]
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Popup posts use a separate channel, e.g. id "X" becomes "X_POP_UP", because later
            // createNotificationChannel calls on an existing id do not change its importance.
            val _serviceChannelId : String = DEF_SERVICE_CHANNEL_ID + (if(isPopup) "_POP_UP" else "")
            val _serviceChannelName : String = DEF_SERVICE_CHANNEL_NAME + (if(isPopup) "_POP_UP" else "")

            val mNotificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // HIGH importance makes popup posts show as heads-up notifications; the others use
            // DEFAULT.
            val channel = NotificationChannel( _serviceChannelId, _serviceChannelName, if(isPopup){NotificationManager.IMPORTANCE_HIGH}else{NotificationManager.IMPORTANCE_DEFAULT})
            channel.enableVibration(isPopup)
            // The popup channel vibrates but plays no sound.
            if(isPopup){ channel.setSound(null, null) }
            // Runs on every post; for an existing id it has no effect on importance or sound.
            mNotificationManager.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(context, _serviceChannelId)
        } else {
            // Builds without a channel on versions older than Oreo, where channels do not exist.
            builder = NotificationCompat.Builder(context)
        }
        builder.setSmallIcon(icon)
        builder.setTicker(strTicker)
        builder.setWhen(System.currentTimeMillis())
        builder.setContentTitle(strContentTitle)
        builder.setContentText(strContent)
        // On API 25 and below, priority does the job of channel importance; it is DEFAULT here
        // even for popups.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            builder.priority = Notification.PRIORITY_DEFAULT
        }
        // The notification is removed once the user taps it.
        builder.setAutoCancel(true)
        badge?.toIntOrNull()?.let { builder.setNumber(it) }
        return builder
    }

    /**
     * Returns null when the URL is malformed, the connection fails, or decodeStream cannot read
     * the data as an image.
     */
    private fun getBitmap(strImageUrl: String): Bitmap? {
        return try {
            val url = URL(strImageUrl)
            // Wrapping the connection lets Firebase Performance record this request.
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            try {
                connection.doInput = true
                connection.connect()
                connection.inputStream.use { `is` -> BitmapFactory.decodeStream(`is`) }
            } finally {
                // Runs after the stream is closed by use, and also when connect or the read
                // throws.
                connection.disconnect()
            }
        } catch (e: IOException) {
            null
        } catch (e: Exception) {
            null
        }
    }
}
