// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a tab title
// whose colour changes with the selection (no transition during a swipe here).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
