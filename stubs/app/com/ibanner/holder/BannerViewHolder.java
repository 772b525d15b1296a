// Stand-in for the com.ibanner banner library, which is not served: makes and fills the view of one page.
package com.ibanner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(View view, int position, T data);
}
