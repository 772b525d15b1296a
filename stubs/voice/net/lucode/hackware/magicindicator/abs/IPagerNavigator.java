// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served; support-library build): what an
// indicator hands the page changes to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
