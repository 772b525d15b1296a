// Stand-in for the Woodpecker network-test tool, which is not served: it asks the API host once on a
// background thread and logs the answer's status (or the failure).
package com.kding.woodpeckerlib;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class WoodpeckerManager {
    public static void start(Context context, String host, String uid, String appId) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(host).openConnection();
                Log.d("Woodpecker", host + " (uid " + uid + ", app " + appId + "): " + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                Log.d("Woodpecker", host + ": " + e);
            }
        }).start();
    }
}
