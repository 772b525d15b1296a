package com.elnoren.gift.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.common.core.BaseFragment;
import com.elnoren.common.util.ImageLoader;
import com.elnoren.gift.GiftManager;
import com.elnoren.gift.R;
import com.elnoren.gift.bean.GiftBean;

import java.util.List;

/**
 * A page of the gift panel: the gifts of its type from {@link GiftManager} in a grid, or its empty
 * view; a tap chooses the gift its tab sends. Each time the page comes into view it is refreshed and
 * {@link #onChildShown()} runs.
 */
public abstract class BaseChildFragment extends BaseFragment {
    View emptyView;
    View contentView;
    private final GiftAdapter adapter = new GiftAdapter();

    abstract int getGiftType();

    /** As the pages that load nothing of their own (luck, common, chest) have them. */
    int getTabType() {
        return GiftManager.getInstance().getCount(getGiftType());
    }

    boolean needsParent() {
        return false;
    }

    boolean isPackTab() {
        return false;
    }

    /** Marks the page's type as the active gift type. */
    void onChildShown() {
        GiftManager.getInstance().setGiftType(getGiftType());
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_fragment_child;
    }

    @Override
    public void initViews(View view) {
        emptyView = view.findViewById(R.id.gift_empty);
        contentView = view.findViewById(R.id.gift_rv);
        RecyclerView grid = (RecyclerView) contentView;
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        grid.setAdapter(adapter);
        if (getUserVisibleHint())
            shown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null)
            shown();
    }

    private void shown() {
        setGiftCount(getGiftType(), GiftManager.getInstance().getCount(getGiftType()));
        onChildShown();
    }

    /** Shows the type's gifts, or the empty view when there are none. */
    void setGiftCount(int type, int count) {
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        contentView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /** After a send from this page: count fewer of the gift, and the pack's value less by their price. */
    void deductPack(int giftId, int count, int price) {
        List<GiftBean.DataBean> gifts = GiftManager.getInstance().getGifts(getGiftType());
        for (GiftBean.DataBean gift : gifts) {
            if (gift.getId() == giftId && count > 0) {
                gift.setNumber(gift.getNumber() - count);
                if (gift.getNumber() <= 0)
                    gifts.remove(gift);
                if (getParentFragment() instanceof GiftFragment)
                    ((GiftFragment) getParentFragment()).setPackTotal(
                            String.valueOf(GiftManager.getInstance().getPackValue() - count * price));
                break;
            }
        }
        setGiftCount(getGiftType(), gifts.size());
    }

    private class GiftAdapter extends RecyclerView.Adapter<GiftHolder> {
        @Override
        public int getItemCount() {
            return GiftManager.getInstance().getCount(getGiftType());
        }

        @NonNull
        @Override
        public GiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GiftHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_item_gift, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GiftHolder holder, int position) {
            GiftBean.DataBean gift = GiftManager.getInstance().getGifts(getGiftType()).get(position);
            holder.name.setText(gift.getNumber() > 0 ? gift.getName() + " x" + gift.getNumber() : gift.getName());
            holder.price.setText(gift.getPrice() + "钻");
            holder.itemView.setSelected(gift == GiftManager.getInstance().getGift(getGiftType()));
            ImageLoader.INSTANCE.load(holder.itemView.getContext(), gift.getIcon(), holder.icon, R.drawable.gift_placeholder);
            holder.itemView.setOnClickListener(v -> {
                GiftManager.getInstance().setGift(getGiftType(), gift);
                notifyDataSetChanged();
            });
        }
    }

    private static class GiftHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView price;

        GiftHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_gift);
            name = view.findViewById(R.id.tv_gift_name);
            price = view.findViewById(R.id.tv_gift_price);
        }
    }
}
