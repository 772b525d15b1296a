// Stand-in for the Tencent IM SDK, which carries native code a JVM can't load: the result of a call.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
