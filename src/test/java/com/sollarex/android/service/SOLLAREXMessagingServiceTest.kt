/*
 * Feeds data messages to SOLLAREXMessagingService, checks the title and body of the notification
 * it posts, then fires that notification's content PendingIntent and inspects the activity start
 * it records. The sender topic picks the route: "/topics/live" and "/topics/other" open
 * MainActivity, with key_live_notification true only for live, and "/topics/vod" opens
 * VideoDetailActivity with the slug and the NOTIFICATION state. Only the live test starts the
 * server, because only it goes on to build MainActivity from the tapped intent.
 */
package com.sollarex.android.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.sollarex.android.AppTestSupport
import com.sollarex.android.R
import com.sollarex.android.presentation.main.MainActivity
import com.sollarex.android.presentation.video.VideoDetailActivity
import com.sollarex.android.util.enums.TvNewsType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SOLLAREXMessagingServiceTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Delivers a data message, checks the notification shown and returns what tapping it opens. */
    private fun pushAndTap(from: String?, data: Map<String, String>): Intent {
        // setupService gives a fresh service for each message, so no state carries over through
        // one service instance.
        Robolectric.setupService(SOLLAREXMessagingService::class.java).onMessageReceived(RemoteMessage(from, data))
        // Always reads the notification posted under id 0, so the checks hold only if each message
        // posts under that id and a newer one takes the place of an older one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(0)
        assertEquals(data["title"], notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString())
        assertEquals(data["body"], notification.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString())
        // Firing the PendingIntent starts its activity, and Robolectric records that start for
        // nextStartedActivity.
        notification.contentIntent.send()
        return shadowOf(app).nextStartedActivity
    }

    /**
     * With a null slug the "slug" key is left out of the data entirely, rather than sent as an
     * empty value.
     */
    private fun message(slug: String? = "gempa-cianjur") =
        mapOf("title" to "Siaran langsung", "body" to "Sedang tayang") + (slug?.let { mapOf("slug" to it) } ?: emptyMap())

    @Test
    fun liveTopicMessageOpensMainOnLiveTab() {
        AppTestSupport.startServer()
        val intent = pushAndTap("/topics/live", message())
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Page 3 of vpMain is the live page, matching menuTvLive in the bottom navigation.
        assertEquals(3, main.findViewById<ViewPager>(R.id.vpMain).currentItem)
        assertEquals(R.id.menuTvLive, main.findViewById<BottomNavigationView>(R.id.bnvMain).selectedItemId)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.imgLive).visibility)
    }

    @Test
    fun senderRoutesVodToDetailBySlugAndOthersToMain() {
        val vod = pushAndTap("/topics/vod", message())
        assertEquals(VideoDetailActivity::class.java.name, vod.component!!.className)
        assertEquals("gempa-cianjur", vod.getStringExtra("key_slug"))
        assertEquals(TvNewsType.NOTIFICATION.type, vod.getIntExtra("key_state", -1))
        // A vod message without a slug still opens the detail, with key_slug present but empty.
        assertEquals("", pushAndTap("/topics/vod", message(slug = null)).getStringExtra("key_slug"))

        val other = pushAndTap("/topics/other", message())
        assertEquals(MainActivity::class.java.name, other.component!!.className)
        assertFalse(other.getBooleanExtra("key_live_notification", true))
        assertTrue(pushAndTap("/topics/live", message()).getBooleanExtra("key_live_notification", false))

        // While an earlier notification is still untapped, a later one opens what it names.
        Robolectric.setupService(SOLLAREXMessagingService::class.java).onMessageReceived(RemoteMessage("/topics/vod", message("relawan-muda")))
        assertEquals("gempa-cianjur", pushAndTap("/topics/vod", message()).getStringExtra("key_slug"))
        Robolectric.setupService(SOLLAREXMessagingService::class.java).onMessageReceived(RemoteMessage("/topics/live", message()))
        assertFalse(pushAndTap("/topics/other", message()).getBooleanExtra("key_live_notification", true))
    }
}
