// Stand-in for MagicIndicator's navigator interface (not served): what the indicator tells its navigator.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
