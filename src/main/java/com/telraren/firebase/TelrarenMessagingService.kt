/*
 * Turns incoming FCM messages into local notifications and posts a NotificationEvent on the
 * default EventBus. It also hands refreshed tokens to a registration worker, but only when the
 * user is logged in. Message text comes from the data key "text", or else from the notification
 * body. With a "link" data value, tapping the notification opens that URI through ACTION_VIEW.
 * Without one, the tap opens MainActivity, and a message with no text is dropped entirely. The
 * request code and the notification id both come from the hash of the content, so a repeat of the
 * same message replaces its notification rather than adding another.
 */
package com.telraren.firebase

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.telraren.R
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.ui.activities.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import events.NotificationEvent

class TelrarenMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("FCMTelrarenMessagingService From: " + remoteMessage.from)

        remoteMessage.data.isNotEmpty()
        Timber.d("FCMTelrarenMessagingService Message data payload: %s", remoteMessage.data)

        Timber.d("FCMTelrarenMessagingService Message notification payload: %s", remoteMessage.notification)

        // Check if message contains a deep link
        val deepLink = remoteMessage.data["link"]
        // The data value takes precedence over the notification body when both are present.
        var messageBody = remoteMessage.data["text"]

        if (messageBody == null) {
            messageBody = remoteMessage.notification?.body
        }

        if (deepLink != null) {
            // Falls back to the app name so that a deep link always has some text to show.
            if (messageBody == null) messageBody = getString(R.string.app_name)
            Timber.d("FCMTelrarenMessagingService sendNotification: deepLink[$deepLink] messageBody[$messageBody]")

            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(deepLink)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // FLAG_IMMUTABLE is required for apps targeting API 31 and above. FLAG_ONE_SHOT lets
            // the intent be sent only once.
            val pendingIntent = PendingIntent.getActivity(
                this, (deepLink + messageBody).hashCode() /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
            )

            val channelId = this.getString(R.string.default_notification_channel_id)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification_logo_single_color).setContentText(messageBody)
                .setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent)

            val notificationId = (deepLink + messageBody).hashCode()
            val notificationManager = NotificationManagerCompat.from(this)
            // Below API 33 no runtime permission exists. From 33 on, the notification is skipped
            // unless POST_NOTIFICATIONS is granted, but the EventBus post below still happens.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // On Android 8.0 (API level 26) and higher notification channel has to be created
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Create the NotificationChannel
                    val channel = NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
                    // Creating a channel whose id already exists keeps the user's settings for it,
                    // so repeating this on every message does not reset them.
                    notificationManager.createNotificationChannel(channel)
                }
                notificationManager.notify(notificationId, notificationBuilder.build())
            }

            // Posted whether or not a notification was shown.
            EventBus.getDefault().post(NotificationEvent(messageBody, deepLink))
        } else {
            if (messageBody != null) {
                Timber.d("FCMTelrarenMessagingService sendNotificationText: messageBody[$messageBody]")

                // An explicit intent with no data URI, so the tap opens MainActivity without a
                // link.
                val intent = Intent(this, MainActivity::class.java)
                intent.action = Intent.ACTION_VIEW
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                val pendingIntent = PendingIntent.getActivity(
                    this, messageBody.hashCode() /* Request code */, intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
                )

                val channelId = this.getString(R.string.default_notification_channel_id)
                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder = NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_notification_logo_single_color).setContentText(messageBody)
                    .setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent)

                val notificationId = messageBody.hashCode()
                val notificationManager = NotificationManagerCompat.from(this)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
                        this, Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // On Android 8.0 (API level 26) and higher notification channel has to be created
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Create the NotificationChannel
                        val channel = NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
                        notificationManager.createNotificationChannel(channel)
                    }
                    notificationManager.notify(notificationId, notificationBuilder.build())
                }

                // Posted with a null link, which lets subscribers tell text-only messages apart
                // from linked ones.
                EventBus.getDefault().post(NotificationEvent(messageBody, null))
            }
        }
    }

    /**
     * Without a login the new token is only logged here and is not handed on.
     */
    override fun onNewToken(newToken: String) {
        val isUserLoggedIn = SecurePrefsDataSource.SecurePrefsAccessors.isLoggedIn()
        Timber.d("FCMTelrarenMessagingService onNewToken: $newToken isUserLoggedIn[$isUserLoggedIn]")

        if (isUserLoggedIn) {
            // Hand the new token to the registration worker
            FCMRegistrationTokenWorker.enqueue2(newToken)
        }
    }
}
