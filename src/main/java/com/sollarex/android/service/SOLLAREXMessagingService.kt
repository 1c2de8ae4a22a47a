/*
 * Turns incoming Firebase data messages into a system notification whose tap target depends on the
 * topic the message came from. onMessageReceived maps the data map into an ACTNotification, and
 * sendNotification builds the notification using getPreferredPendingIntent for the activity to
 * open. Before each post, notificationManager registers the channel on Android O and above. The
 * channel id used by the builder and by the channel must stay identical, or the notification is
 * not shown on O and above.
 */
package com.sollarex.android.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.sollarex.android.R
import com.sollarex.android.presentation.main.MainActivity
import com.sollarex.android.presentation.video.VideoDetailActivity
import com.sollarex.android.service.data.ACTNotification
import com.sollarex.android.util.emptyString
import com.sollarex.android.util.enums.NotificationTopicType
import com.sollarex.android.util.enums.TvNewsType
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import org.json.JSONObject
import timber.log.Timber

class SOLLAREXMessagingService : FirebaseMessagingService() {

    private val TAG: String = "MyFirebaseMsgService"

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        remoteMessage?.let {
            try {
                // The data map goes through JSONObject and back to a string so Gson can map it;
                // keys absent from the message leave the matching fields null.
                val json = JSONObject(it.data)
                Timber.d("json data : $json")

                val data = Gson().fromJson(json.toString(), ACTNotification::class.java)
                sendNotification(data, it.from ?: emptyString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onMessageReceived(remoteMessage)
    }

    private fun sendNotification(data: ACTNotification, from: String) {
        val title = data.title
        val message = data.body
        val messageFull = data.body
        val notificationIntent = getPreferredPendingIntent(from, data)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this)
                .setContentIntent(notificationIntent)
                .setSmallIcon(R.drawable.ic_notification_status)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setChannelId("act_tv_channel_id")
                .setStyle(NotificationCompat.BigTextStyle()
                .bigText(messageFull)
                .setBigContentTitle(title))

        // Notification Reference
        val notificationManager = notificationManager().first
        // A fixed id of 0 means each new notification replaces the one still showing instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }

    private fun notificationManager(): Pair<NotificationManager, Uri> {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The fallback of 0 never reaches a channel, because channels are only created on O and
        // above.
        var importance = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            NotificationManager.IMPORTANCE_HIGH else 0

        // Support Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("act_tv_channel_id", "act_tv", importance)

            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

            // Creating a channel whose id already exists does not add a second channel, so
            // repeating this on every message adds none.
            notificationManager.createNotificationChannel(notificationChannel)
        }

        return Pair(notificationManager, defaultSoundUri)
    }

    override fun onNewToken(token: String?) {
        Timber.d("new token fcm : $token")
    }

    /**
     * A message from the live topic opens MainActivity with the flag true. One from the VOD topic
     * opens the video detail for the message's slug, which is empty when missing. Any other sender
     * opens MainActivity with the flag false.
     */
    private fun getPreferredPendingIntent(from: String, data: ACTNotification): PendingIntent {
        when {
            // live topic
            from == NotificationTopicType.LIVE.topic -> {
                return MainActivity.getPendingIntent(this, true)
            }
            // vod topic
            from == NotificationTopicType.VOD.topic -> {
                return VideoDetailActivity.getPendingIntent(this, TvNewsType.NOTIFICATION.type,
                        data.slug ?: "")
            }
            else -> return MainActivity.getPendingIntent(this, false)
        }
    }


}
