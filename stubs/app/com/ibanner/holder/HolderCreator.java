// Stand-in for the com.ibanner banner library, which is not served: makes the view holder of a banner's pages.
package com.ibanner.holder;

public interface HolderCreator<VH extends BannerViewHolder<?>> {
    VH createViewHolder();
}
