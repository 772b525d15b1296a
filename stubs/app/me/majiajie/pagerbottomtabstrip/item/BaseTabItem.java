// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip), which is not served: one item of the
// bottom bar, told when it is the selected one.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {
    public BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);
}
