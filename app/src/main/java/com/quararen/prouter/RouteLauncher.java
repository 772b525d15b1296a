package com.quararen.prouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.quararen.logger.LogUtil;

/** Opens a built route; a path with no route ends in the router's onLost, which is logged as by PRouter.open. */
public class RouteLauncher {
    public static void navigate(Context context, Postcard postcard) {
        postcard.navigation(context, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
                LogUtil.e("no route for " + postcard.getPath());
            }
        });
    }
}
