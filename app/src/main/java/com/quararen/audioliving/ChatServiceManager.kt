package com.quararen.audioliving

import android.app.Application
import android.content.Intent

/** Starts the [ChatService] and hands out the running one. */
object ChatServiceManager {
    fun init(application: Application) {
        application.startService(Intent(application, ChatService::class.java))
    }

    /** The running service, or null; [startIfStopped] starts one when none runs, [restart] stops the running one first. */
    fun getChatService(application: Application, startIfStopped: Boolean, restart: Boolean): ChatService? {
        if (restart) {
            application.stopService(Intent(application, ChatService::class.java))
        }
        if (startIfStopped && ChatService.instance == null) {
            init(application)
        }
        return ChatService.instance
    }
}
