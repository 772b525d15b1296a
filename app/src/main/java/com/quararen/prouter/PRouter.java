package com.quararen.prouter;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.quararen.logger.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Navigation by route path over ARouter.
 */
public class PRouter {
    public static void init(Context context, boolean debug) {
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        registerRoutes(context);
        ARouter.init((Application) context.getApplicationContext());
    }

    /** Opens the screen at path; a path with no route ends in the router's onLost, which is logged. */
    public static void open(Context context, String path) {
        ARouter.getInstance().build(path).navigation(context, lostLogger());
    }

    public static void open(Context context, Postcard postcard) {
        postcard.navigation(context, lostLogger());
    }

    /** The service registered at path, or null when none is. */
    public static Object getService(String path) {
        return ARouter.getInstance().build(path).navigation();
    }

    public static void openUrl(Context context, String path) {
        open(context, path);
    }

    public static void navigation(Context context, Postcard postcard) {
        postcard.navigation(context, lostLogger());
    }

    /** Navigates; a path with no route is logged, then told to the callback. */
    public static void navigation(Context context, Postcard postcard, NavCallback callback) {
        postcard.navigation(context, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                callback.onArrival(postcard);
            }

            @Override
            public void onLost(Postcard postcard) {
                LogUtil.e("no route for " + postcard.getPath());
                callback.onLost(postcard);
            }
        });
    }

    /** Navigates; the callback hears of the arrival or of a path with no route. */
    public static void navigation(Context context, Postcard postcard, PRouterCallBack callback) {
        postcard.navigation(context, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onLost(Postcard postcard) {
                LogUtil.e("no route for " + postcard.getPath());
                if (callback != null) {
                    callback.onFailed(PRouterCallBack.TYPE.NOT_FOUND, postcard.getPath());
                }
            }
        });
    }

    private static NavCallback lostLogger() {
        return new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
                LogUtil.e("no route for " + postcard.getPath());
            }
        };
    }

    /**
     * ARouter finds its generated route classes by reading the app's dex files, which a JVM doesn't have.
     * Where the route classes lie on the class path instead, their names go into ARouter's route-map
     * cache for this version, which it reads in place of the dex scan (outside debug mode).
     */
    private static void registerRoutes(Context context) {
        Set<String> names = new HashSet<>();
        String dir = Consts.ROUTE_ROOT_PAKCAGE.replace('.', '/');
        try {
            Enumeration<URL> urls = PRouter.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    for (String file : files == null ? new String[0] : files) {
                        addRouteClass(names, dir + "/" + file);
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        addRouteClass(names, entries.nextElement().getName());
                    }
                }
            }
            if (names.isEmpty()) {
                return;
            }
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, names)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (IOException | java.net.URISyntaxException | PackageManager.NameNotFoundException e) {
            LogUtil.e("route classes: " + e);
        }
    }

    private static void addRouteClass(Set<String> names, String entry) {
        String dir = Consts.ROUTE_ROOT_PAKCAGE.replace('.', '/') + "/";
        if (entry.startsWith(dir) && entry.endsWith(".class") && entry.indexOf('/', dir.length()) < 0) {
            names.add(entry.substring(0, entry.length() - ".class".length()).replace('/', '.'));
        }
    }
}
