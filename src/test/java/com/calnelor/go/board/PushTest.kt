/*
 * Hands FCM data messages straight to FirebaseService.onMessageReceived and checks what it posts
 * to the shadow NotificationManager or starts. When the app is in the background, a notification
 * tap is followed through the whole chain: its content intent opens DeepLinkActivity, which
 * restarts StartActivity with a cleared task. StartActivity then gives MainActivity an intent
 * carrying the push's MoveData. When the app is in the foreground, the case checks which pushes
 * get a notification at all and that an appRestartYn push relaunches StartActivity.
 */
package com.calnelor.go.board

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.fcm.FirebaseService
import com.calnelor.go.presentation.DeepLinkActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.start.StartActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.waitUntil
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Push messages. FCM delivery does not run here: the test hands the data message to
 * FirebaseService as FCM would. WaltzApplication.isActivityApp, kept by the app's activity
 * lifecycle counter, is set for the state each case needs (activities of earlier tests are never
 * stopped in this JVM).
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Test
    fun aPushInTheBackgroundShowsANotificationWhoseTapOpensTheAppAndChecksIt() {
        // The liker's like produces a notify entry for me, and single() fails if there is not
        // exactly one.
        val me = joinMember("push")
        likedBy(me, joinMember("liker"))
        val like = notifies().single()
        // false makes the service treat the app as not in view, so a notification is posted.
        WaltzApplication.isActivityApp = false

        // The push repeats the stored entry's title, content, view code and index id, so a tap can
        // be tied back to that server entry.
        receive(mapOf("notificationCenterYn" to "y", "title" to like.notifyTitle, "message" to like.notifyContent,
            "moveViewCode" to like.moveViewCode, "moveViewCodeRno" to like.moveViewCodeRno, "notifyIndexId" to like.indexId))
        val shown = notifications().single()
        assertEquals("Like", shown.extras.getString(Notification.EXTRA_TITLE))

        // tapped returns the intent StartActivity built for MainActivity after the restart.
        val toMain = tapped(shown)
        val moveData = toMain.getParcelableExtra<FirebaseService.MoveData>(FirebaseService.DEF_INTENT_DATA_KEY_NOTIFICATION_MOVE_DATA)!!
        // The MoveData parcel carries the push's notifyIndexId through DeepLinkActivity and
        // StartActivity.
        assertEquals(like.indexId, moveData.notifyIndexId)

        // Setting up MainActivity with that intent makes the server record the entry as checked,
        // which the wait observes as a non-empty userCheckDateMs.
        Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        waitUntil { notifies().single().userCheckDateMs.isNotEmpty() }
    }

    @Test
    fun aChatPushTapOpensItsRoom() {
        val me = joinMember("push")
        connected(me, joinMember("friend"))
        // The chat entry is the one whose moveViewCode is ViewCodeState.메시지's view code, and its
        // moveViewCodeRno is what openedRoom must report.
        val room = notifies().first { it.moveViewCode == ViewCodeState.메시지.viewCode }
        WaltzApplication.isActivityApp = false

        receive(mapOf("notificationCenterYn" to "y", "title" to room.notifyTitle, "message" to room.notifyContent,
            "moveViewCode" to room.moveViewCode, "moveViewCodeRno" to room.moveViewCodeRno, "notifyIndexId" to room.indexId))
        val main = Robolectric.buildActivity(MainActivity::class.java, tapped(notifications().single())).setup().get()

        assertEquals(room.moveViewCodeRno, openedRoom(main))
    }

    @Test
    fun inTheForegroundOnlyChatPushesShowAFewPerRoomAndARestartPushRestarts() {
        // No member is needed here, only the running servers.
        TestServers.start()
        WaltzApplication.isActivityApp = true

        // In the foreground, a non-chat push (view code "UCRL") posts nothing.
        receive(mapOf("notificationCenterYn" to "y", "title" to "Like", "message" to "Someone likes you", "moveViewCode" to "UCRL"))
        assertEquals(0, notifications().size)

        // Four pushes for room-1 are sent with chatMessageFgNotibarEnableYn "y", each a few
        // milliseconds after the previous one.
        repeat(4) {
            Thread.sleep(5)
            receive(mapOf("notificationCenterYn" to "y", "title" to "Sora", "message" to "Hi $it", "chatId" to "room-1",
                "chatMessageFgNotibarEnableYn" to "y", "moveViewCode" to ViewCodeState.메시지.viewCode))
        }
        // Of the four chat pushes, three remain shown.
        assertEquals(3, notifications().size)

        receive(mapOf("appRestartYn" to "y"))
        // The restart is started from the application context, so the application's shadow records
        // it.
        val restart = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(StartActivity::class.java.name, restart.component!!.className)
    }

    /** Taps the notification: DeepLinkActivity restarts the app, whose StartActivity opens MainActivity; returns that intent. */
    private fun tapped(shown: Notification): Intent {
        // savedIntent is the intent the notification's PendingIntent would send on a tap.
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup().get()
        val toStart = shadowOf(deepLink).nextStartedActivity
        assertEquals(StartActivity::class.java.name, toStart.component!!.className)
        // The flag is tested by bitmask, because the intent may carry other flags as well.
        assertTrue(toStart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        val start = Robolectric.buildActivity(StartActivity::class.java, toStart).setup().get()
        lateinit var toMain: Intent
        // Each poll drains every intent StartActivity has started so far, until
        // nextStartedActivity returns null, and keeps the first one for MainActivity; intents for
        // other screens are dropped.
        waitUntil { generateSequence { shadowOf(start).nextStartedActivity }.firstOrNull { it.component?.className == MainActivity::class.java.name }?.also { toMain = it } != null }
        return toMain
    }

    private fun receive(data: Map<String, String>) {
        // setupService creates the service, and the message carries only data, as the app's server
        // sends it.
        Robolectric.setupService(FirebaseService::class.java).onMessageReceived(RemoteMessage.Builder("app@fcm").setData(data).build())
    }

    private fun notifications(): List<Notification> =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications
}
