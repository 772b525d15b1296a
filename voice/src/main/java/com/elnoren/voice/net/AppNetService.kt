/*
 * Fetches the home screen's lists (hot rooms by page, newest rooms, radio rooms and banners by
 * type) by signing a small parameter map and enqueuing the matching voice IService call. Replies
 * come back only through the passed callback. A single lazily made instance holds the
 * Retrofit-built service.
 */
package com.elnoren.voice.net

import android.content.Context
import android.support.v4.util.ArrayMap
import com.elnoren.chatting.bean.ChatListBean
import com.elnoren.common.bean.BannerBean
import com.elnoren.common.net.BaseService
import com.elnoren.common.net.Callback
import com.elnoren.common.util.RequestSigner
import com.elnoren.voice.bean.RadioRoomBean

/**
 * The voice version's room-list requests; each builds its parameters, signs them and enqueues.
 */
class AppNetService private constructor(context: Context) {
    /**
     * Same double-checked singleton as the gift NetService; once the instance exists, later
     * contexts are ignored.
     */
    companion object {
        @Volatile
        private var instance: AppNetService? = null

        fun getInstance(context: Context): AppNetService {
            if (instance == null) {
                synchronized(AppNetService::class) {
                    if (instance == null) {
                        instance = AppNetService(context)
                    }
                }
            }
            return instance ?: throw NullPointerException()
        }
    }

    private val mService = BaseService.getInstance(context).mRetrofit.create(IService::class.java)

    fun getHotChats(page: Int, callback: Callback<ArrayList<ChatListBean>>) {
        val map = ArrayMap<String, String>()
        // The page number travels as decimal text.
        map["page"] = page.toString()
        mService.getHotChats(RequestSigner.sign(map)).enqueue(callback)
    }

    fun getNewRoomList(callback: Callback<ArrayList<ChatListBean>>) {
        val map = ArrayMap<String, String>()
        // The new-room and radio-room lists pass an empty map to the signer.
        mService.getNewRoomList(RequestSigner.sign(map)).enqueue(callback)
    }

    fun getRadioRoomList(callback: Callback<ArrayList<RadioRoomBean>>) {
        val map = ArrayMap<String, String>()
        mService.getRadioRoomList(RequestSigner.sign(map)).enqueue(callback)
    }

    fun getBanner(type: String, callback: Callback<List<BannerBean>>) {
        val map = ArrayMap<String, String>()
        map["type"] = type
        mService.getBanner(RequestSigner.sign(map)).enqueue(callback)
    }
}
