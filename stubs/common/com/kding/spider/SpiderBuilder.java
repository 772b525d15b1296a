// Stand-in for com.kding.spider, which is not served: fetches the document at the url on a worker thread and
// reports the first http(s) address in it as the host, on the main thread; any failure or a document without
// an address reports an error.
package com.kding.spider;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpiderBuilder {
    public interface SpiderCallback {
        void onSuccess(String host, SpiderDoc spiderDoc);

        void onError(Exception e);
    }

    private static final Pattern HOST = Pattern.compile("https?://[^\\s\"'<>)]+");
    private int timeout = 10000;
    private SpiderCallback callback;
    private String key;
    private String url;

    public SpiderBuilder timeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public SpiderBuilder callback(SpiderCallback callback) {
        this.callback = callback;
        return this;
    }

    public SpiderBuilder key(String key) {
        this.key = key;
        return this;
    }

    public SpiderBuilder url(String url) {
        this.url = url;
        return this;
    }

    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                String body = out.toString("UTF-8");
                Matcher matcher = HOST.matcher(body);
                if (!matcher.find()) {
                    throw new IllegalStateException("no host in " + url);
                }
                String host = matcher.group();
                main.post(() -> callback.onSuccess(host, new SpiderDoc(body)));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        }, "spider").start();
    }
}
