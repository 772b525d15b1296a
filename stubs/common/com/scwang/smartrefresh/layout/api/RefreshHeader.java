// Stand-in for SmartRefreshLayout 1.x, which is not served: the header shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
