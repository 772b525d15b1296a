/*
 * Keeps one Retrofit aimed at the placeholder host api.host; its interceptor swaps that host for
 * the configured API base on each request, so a changed setting applies at once. getInstance gives
 * AppContext the context the interceptor later reads its settings through.
 */
package com.elnoren.common.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.elnoren.common.R
import com.elnoren.common.core.AppContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit of the voice version; answers arrive on the main thread. Its API base is a setting,
 * read for each request: SharedPreferences "env_config", key "api_url", else the string resource api_url.
 */
class BaseService private constructor() {
    companion object {
        private const val API_HOST = "api.host"

        @Volatile
        private var instance: BaseService? = null

        fun getInstance(context: Context): BaseService {
            AppContext.init(context)
            return instance ?: synchronized(BaseService::class) {
                instance ?: BaseService().also { instance = it }
            }
        }
    }

    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        var request = chain.request()
        // Only requests aimed at the placeholder are rewritten; absolute URLs to other hosts pass
        // through unchanged.
        if (request.url().host() == API_HOST) {
            val settings = AppContext.get()
            val base = settings.getSharedPreferences("env_config", Context.MODE_PRIVATE)
                    .getString("api_url", null) ?: settings.getString(R.string.api_url)
            val query = request.url().encodedQuery()
            val url = HttpUrl.get(base).resolve(request.url().encodedPath().substring(1) + (if (query == null) "" else "?$query"))!!
            request = request.newBuilder().url(url).build()
        }
        chain.proceed(request)
    }.build()

    val mRetrofit: Retrofit = Retrofit.Builder()
            .baseUrl("http://$API_HOST/")
            .client(client)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
}
