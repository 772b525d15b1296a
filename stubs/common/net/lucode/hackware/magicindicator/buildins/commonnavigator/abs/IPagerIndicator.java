// Stand-in for MagicIndicator's indicator interface (not served): the indicator hears where the titles stand
// (one Rect per title, in the navigator's coordinates) and which one is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPositionDataProvide(List<Rect> positions);

    void onPageSelected(int position);
}
