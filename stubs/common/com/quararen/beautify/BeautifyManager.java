// Stand-in for the beauty-filter SDK, which is not served: there is no filter engine here and no licence
// can be verified, so init always reports failure.
package com.quararen.beautify;

import android.content.Context;

public class BeautifyManager {
    public static boolean init(Context context, BeautyConfig config) {
        return false;
    }
}
