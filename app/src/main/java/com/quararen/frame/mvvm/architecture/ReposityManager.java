/*
 * Builds one Retrofit instance whose services all point at a placeholder host, and an OkHttp
 * interceptor rewrites that host on each request. Because of this, a change of environment takes
 * effect without rebuilding any service. A custom converter unwraps the response envelope, and a
 * custom call adapter adds main-thread delivery. getReposity creates each service interface once
 * and then reuses it.
 */
package com.quararen.frame.mvvm.architecture;

import com.galmeto.base.bean.BaseModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.quararen.renovace2.RenovaceException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The server repositories: Retrofit services whose relative paths go to the current
 * {@link EnvironmentConfig#getHOST_URL()}. Every answer is {"code": 200, "msg": ..., "data": ...}; another code
 * fails with a {@link RenovaceException}; a {@link BaseModel} answer is read whole. Calls run on an IO thread and deliver on the main thread.
 */
public class ReposityManager {
    private static final ReposityManager INSTANCE = new ReposityManager();
    /**
     * This is the placeholder host. Requests to it are redirected by the interceptor, and requests
     * to any other host pass through unchanged.
     */
    private static final String API_HOST = "api.host";

    private final Map<Class<?>, Object> repos = new HashMap<>();
    private final Retrofit retrofit;

    private ReposityManager() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (API_HOST.equals(url.host())) {
                String query = url.encodedQuery();
                url = HttpUrl.get(EnvironmentConfig.INSTANCE.getHOST_URL())
                        .resolve(url.encodedPath().substring(1) + (query == null ? "" : "?" + query));
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }).build();
        retrofit = new Retrofit.Builder()
                .baseUrl("http://" + API_HOST + "/")
                .client(client)
                .addConverterFactory(new EnvelopeConverterFactory())
                .addCallAdapterFactory(new MainThreadCallAdapterFactory())
                .build();
    }

    public static ReposityManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getReposity(Class<T> clazz) {
        Object repo = repos.get(clazz);
        if (repo == null) {
            repo = retrofit.create(clazz);
            repos.put(clazz, repo);
        }
        return (T) repo;
    }

    private static class EnvelopeConverterFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                // A body that is not a JSON object fails with Gson's exception, not with a
                // RenovaceException.
                JsonObject envelope = new JsonParser().parse(body.string()).getAsJsonObject();
                // A missing code counts as success, so a bare {"data": 5} is accepted.
                int code = envelope.has("code") ? envelope.get("code").getAsInt() : 200;
                if (code != 200) {
                    String msg = envelope.has("msg") ? envelope.get("msg").getAsString() : "";
                    throw new RenovaceException(code, msg);
                }
                // A BaseModel target is parsed from the whole envelope instead of from its data
                // field.
                if (TypeToken.get(type).getRawType() == BaseModel.class) {
                    return gson.fromJson(envelope, type);
                }
                JsonElement data = envelope.get("data");
                // Missing or null data is parsed from an empty object, so an object type gets an
                // instance with default fields. A null value would not do, because an RxJava 2
                // Observable cannot emit null.
                return gson.fromJson(data == null || data.isJsonNull() ? new JsonObject() : data, type);
            };
        }
    }

    private static class MainThreadCallAdapterFactory extends CallAdapter.Factory {
        /**
         * Uses RxJava's own adapter with subscribeOn set to IO, so each call starts on an IO
         * thread when it is subscribed.
         */
        private final RxJava2CallAdapterFactory rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

        @SuppressWarnings("unchecked")
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            CallAdapter<Object, Object> delegate = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
            // Returning null tells Retrofit that this factory does not handle the return type.
            if (delegate == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public Object adapt(retrofit2.Call<Object> call) {
                    // Moves delivery of both items and errors to the Android main thread, so
                    // subscribers can touch views directly.
                    return ((Observable<Object>) delegate.adapt(call)).observeOn(AndroidSchedulers.mainThread());
                }
            };
        }
    }
}
