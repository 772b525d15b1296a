/*
 * A started, never-bound service that puts itself in the foreground on creation. Until it is
 * destroyed, it records itself in the companion's instance, which is how ChatServiceManager and
 * MainActivity reach the running object. buildNotification is public so callers can post the
 * notification again under NOTIFICATION_ID.
 */
package com.quararen.audioliving

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

/** Keeps the chat running in the background, in the foreground under notification 111. */
class ChatService : Service() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        startForeground(NOTIFICATION_ID, buildNotification())
    }

    override fun onDestroy() {
        // Cleared on destroy, so getChatService returns null and can start a new service.
        instance = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    fun buildNotification(): Notification {
        // Channels exist only from Android O. Creating the same channel id again is allowed, so
        // repeated calls keep a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)!!
                .createNotificationChannel(NotificationChannel(CHANNEL, "聊天", NotificationManager.IMPORTANCE_LOW))
        }
        return NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(applicationInfo.loadLabel(packageManager))
            .setContentText("正在运行")
            .build()
    }

    companion object {
        const val NOTIFICATION_ID = 111
        private const val CHANNEL = "chat"
        var instance: ChatService? = null
    }
}
