package com.galmeto.live.room.view.friendRoom;

import androidx.fragment.app.DialogFragment;

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

import org.jetbrains.annotations.NotNull;

/**
 * The renewal confirm dialog's listener in the friend room: a confirm goes to FriendRoomView$2$2.
 */
class FriendRoomView$2 extends BaseDialogFragment.SimpleDialogListener {
    final FriendRoomView roomView;

    FriendRoomView$2(FriendRoomView roomView) {
        this.roomView = roomView;
    }

    @Override
    public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object data) {
        new FriendRoomView$2$2(this).onDialogPositiveClick(dialog, data);
    }
}
