// Stand-in for the LiteAV (Tencent live video) SDK, which carries native code a JVM can't load: the player's
// event listener.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
