package com.elnoren.common.net;

import java.util.Collection;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A request's callback, on the main thread: {@link #onSuccess} with the next page, the data and the
 * answer's code; {@link #onError} with the message, the cause and the code; {@link #noMore} when a
 * list comes back empty. Nothing is delivered once {@link #isAlive()} is false.
 */
public interface Callback<T> extends retrofit2.Callback<BaseResponse<T>> {

    void onSuccess(int page, T data, int code);

    void onError(String msg, Throwable throwable, int code);

    default boolean isAlive() {
        return true;
    }

    default void noMore() {
    }

    @Override
    default void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        if (!isAlive()) {
            return;
        }
        BaseResponse<T> body = response.body();
        if (body == null) {
            onError(response.message(), new IllegalStateException("HTTP " + response.code()), response.code());
        } else if (body.getCode() != BaseResponse.SUCCESS) {
            onError(body.getMsg(), new IllegalStateException(body.getMsg()), body.getCode());
        } else {
            if (body.getData() instanceof Collection && ((Collection<?>) body.getData()).isEmpty()) {
                noMore();
            }
            onSuccess(body.getPage(), body.getData(), body.getCode());
        }
    }

    @Override
    default void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        if (isAlive()) {
            onError(String.valueOf(t.getMessage()), t, -1);
        }
    }
}
