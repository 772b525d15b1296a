/*
 * Lists gift receivers by nickname and keeps each one's chosen flag on the bean itself. Every
 * selection change, whether a tap or selectAll or deselectAll, goes through changed, which redraws
 * the rows and hands the listener the adapter's whole list to pick out the chosen ones. setData
 * copies the given list but keeps its beans, so flags set here show wherever those beans are held.
 */
package com.elnoren.gift.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.gift.R;
import com.elnoren.gift.bean.GiftInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers in a row; a tap chooses or unchooses one.
 */
public class ReceiverAdapter extends RecyclerView.Adapter<ReceiverAdapter.Holder> {

    public interface SelectionListener {
        void onSelectionChanged(List<GiftInfoBean.ListBean> list);
    }

    private final Context context;
    private final List<GiftInfoBean.ListBean> data = new ArrayList<>();
    private SelectionListener selectionListener;

    public ReceiverAdapter(Context context) {
        this.context = context;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setData(List<GiftInfoBean.ListBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        for (GiftInfoBean.ListBean user : data)
            if (!user.isSelected())
                return false;
        // An empty list is not all selected, though the loop alone would say it is.
        return !data.isEmpty();
    }

    public void selectAll() {
        setAll(true);
    }

    public void deselectAll() {
        setAll(false);
    }

    private void setAll(boolean selected) {
        for (GiftInfoBean.ListBean user : data)
            user.setSelected(selected);
        changed();
    }

    private void changed() {
        notifyDataSetChanged();
        // The listener gets the adapter's own list, not a copy, so it sees later flag changes too.
        if (selectionListener != null)
            selectionListener.onSelectionChanged(data);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gift_item_receiver, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GiftInfoBean.ListBean user = data.get(position);
        holder.name.setText(user.getNickname());
        holder.name.setSelected(user.isSelected());
        // The click toggles the bean bound here, not a position, and every toggle rebinds all rows
        // through changed.
        holder.itemView.setOnClickListener(v -> {
            user.setSelected(!user.isSelected());
            changed();
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_receiver_name);
        }
    }
}
