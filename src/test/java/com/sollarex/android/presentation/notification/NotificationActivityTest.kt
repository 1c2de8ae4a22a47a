/*
 * Starts NotificationActivity under Robolectric and reads the drawable resource behind each row's
 * status icon. It expects six rows that alternate read and unread, starting with read.
 */
package com.sollarex.android.presentation.notification

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.sollarex.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {

    @Test
    fun sixSamplesAlternatelyReadAndUnread() {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvNotification)
        // Without a measure and layout pass the RecyclerView creates no view holders, so
        // findViewHolderForAdapterPosition would return null. A 3000-pixel-tall box lets all six
        // rows bind.
        list.measure(0, 0); list.layout(0, 0, 600, 3000)
        val icons = (0 until list.adapter!!.itemCount).map {
            shadowOf(list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ImageView>(R.id.imgStatus).drawable).createdFromResId
        }
        val read = R.drawable.ic_circle_notif_on
        val unread = R.drawable.ic_circle_notif_off
        assertEquals(listOf(read, unread, read, unread, read, unread), icons)
    }
}
