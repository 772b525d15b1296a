/*
 * Wraps the follow-user request on BaseService's shared Retrofit: the token and target id are
 * signed by RequestSigner, and the call is queued, its answer reaching the Callback on the main
 * thread.
 */
package com.elnoren.common.net

import android.content.Context
import android.support.v4.util.ArrayMap
import com.elnoren.common.bean.FollowBean
import com.elnoren.common.util.RequestSigner
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The voice version's user requests shared by its modules.
 */
class NetService private constructor(context: Context) {
    companion object {
        @Volatile
        private var instance: NetService? = null

        fun getInstance(context: Context): NetService =
                instance ?: synchronized(NetService::class) { instance ?: NetService(context).also { instance = it } }
    }

    /**
     * Retrofit builds this interface, and each map entry becomes a form field of the POST.
     */
    private interface IService {
        @FormUrlEncoded
        @POST("user/addConcern")
        fun addConcern(@FieldMap map: Map<String, String>): Call<BaseResponse<FollowBean>>
    }

    private val service = BaseService.getInstance(context).mRetrofit.create(IService::class.java)

    /** Follows the user [userId] for the signed-in user ([token]). */
    fun addConcern(token: String, userId: String, callback: Callback<FollowBean>) {
        val map = ArrayMap<String, String>()
        map["token"] = token
        map["user_id"] = userId
        // Signing adds timestamp and sign to the map; enqueue returns at once.
        service.addConcern(RequestSigner.sign(map)).enqueue(callback)
    }
}
