// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served; support-library build): a tab's title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
