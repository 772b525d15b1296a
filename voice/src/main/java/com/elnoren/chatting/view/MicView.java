/*
 * Keeps one UserInfo per seat in a list that the grid adapter draws. setData replaces the whole
 * list, while setMic, updateItem, upToMic, showGift and clearMike change one seat and redraw only
 * that row. Seats are found by position or, through seatIndexOf, by user id. getData returns the
 * live list, so a caller that edits it must call refresh to redraw.
 */
package com.elnoren.chatting.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.chatting.ui.listener.ChatRoomListener;
import com.elnoren.common.bean.MsgBean;
import com.elnoren.common.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's mic seats, four to a row: each shows its user (or "N号麦" when empty, "锁" when locked,
 * user id -1), a shut mic (status 2) and the charm won on it; a tap goes to the listener.
 */
public class MicView extends RecyclerView {
    /**
     * List order is seat order: index i is labelled seat i+1.
     */
    private final List<UserInfo> data = new ArrayList<>();
    private ChatRoomListener listener;

    public MicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Four columns, so eight seats make two rows.
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(new SeatAdapter());
    }

    public void setData(List<UserInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        refresh();
    }

    public List<UserInfo> getData() {
        return data;
    }

    public void setChatRoomListener(ChatRoomListener listener) {
        this.listener = listener;
    }

    public boolean hasFreeSeat() {
        for (UserInfo info : data) {
            // A free seat has user id 0, so a locked seat with id -1 does not count as free.
            if (info.getUser_id() == 0) {
                return true;
            }
        }
        return false;
    }

    /** The seat index of the user, -1 when on none. */
    public int seatIndexOf(int userId) {
        // The first match wins, so seatIndexOf(0) gives the first free seat.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUser_id() == userId) {
                return i;
            }
        }
        return -1;
    }

    public void setMic(int index, UserInfo info) {
        // An index outside the list is ignored without an error.
        if (index >= 0 && index < data.size()) {
            data.set(index, info);
            getAdapter().notifyItemChanged(index);
        }
    }

    /** Empties the seat the user held before taking another. */
    public void upToMic(UserInfo info) {
        // The user's current seat is looked up by id. For example, a user on index 2 leaves a seat
        // named "3号麦" with type 3. A user who is not seated changes nothing.
        int index = seatIndexOf(info.getUser_id());
        if (index >= 0) {
            UserInfo empty = new UserInfo();
            empty.setNickname((index + 1) + "号麦");
            empty.setType(index + 1);
            setMic(index, empty);
        }
    }

    /** A gift to a seated user adds its worth to the seat's charm. */
    public void showGift(MsgBean bean) {
        int index = seatIndexOf(bean.getToUserInfo().getUser_id());
        if (index >= 0 && bean.getGiftBean() != null) {
            UserInfo info = data.get(index);
            // The charm grows by price times count: 3 gifts priced 10 add 30. The seat's UserInfo
            // is changed in place, and a gift to a user who is not seated is dropped.
            info.setMike(info.getMike() + bean.getGiftBean().getGiftPrice() * bean.getGiftBean().getGiftNum());
            getAdapter().notifyItemChanged(index);
        }
    }

    public void showEmoji(int index, MsgBean.EmojiBean emoji) {
        if (index >= 0 && index < data.size()) {
            getAdapter().notifyItemChanged(index);
        }
    }

    public void clearMike(int index) {
        if (index >= 0 && index < data.size()) {
            // Only the charm is reset; the user stays on the seat.
            data.get(index).setMike(0);
            getAdapter().notifyItemChanged(index);
        }
    }

    public void updateItem(int index, UserInfo info) {
        setMic(index, info);
    }

    public void refresh() {
        // A full redraw is needed after setData because the seat count may have changed.
        getAdapter().notifyDataSetChanged();
    }

    private class SeatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each seat is a plain TextView built in code. The holder is an anonymous subclass
            // because RecyclerView.ViewHolder is abstract.
            TextView seat = new TextView(parent.getContext());
            seat.setGravity(Gravity.CENTER);
            seat.setTextColor(0xFFFFFFFF);
            seat.setPadding(0, 16, 0, 16);
            return new RecyclerView.ViewHolder(seat) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            UserInfo info = data.get(position);
            // A seat with status 2 and charm 30 shows "name(闭麦)" over "30".
            String name = info.getUser_id() == -1 ? "锁" : info.getNickname();
            ((TextView) holder.itemView).setText(name + (info.getStatus() == 2 ? "(闭麦)" : "") + "\n" + info.getMike());
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is read when the seat is tapped, not when it was bound, so the
                    // listener gets the seat's current index and user.
                    listener.onMicClick(v, data.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
