// Stand-in for com.future.network, which is not served: keeps the application context for the
// connectivity checks the library would run.
package com.future.network;

import android.content.Context;

public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();
    private Context context;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
