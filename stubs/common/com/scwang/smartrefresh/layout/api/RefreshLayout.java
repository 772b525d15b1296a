// Stand-in for SmartRefreshLayout 1.x, which is not served: the refresh container as its parts see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
