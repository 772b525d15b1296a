package com.galmeto.live.room.view.friendRoom;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galmeto.base.bean.LiveModel;

/**
 * The friend room's view: the room, the dialog open over it and the manager its dialogs are shown on,
 * which the renewal confirm handler (RenewalConfirmHandler) reads.
 */
public class FriendRoomView extends FrameLayout {
    LiveModel room;
    DialogFragment dialog;
    FragmentManager fragmentManager;

    public FriendRoomView(Context context, LiveModel room, FragmentManager fragmentManager) {
        super(context);
        this.room = room;
        this.fragmentManager = fragmentManager;
    }
}
