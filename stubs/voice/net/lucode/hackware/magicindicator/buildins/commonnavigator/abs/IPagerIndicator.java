// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served; support-library build): the mark
// under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageSelected(int position, int totalCount);
}
