package com.galmeto.live.room.view.friendRoom;

import androidx.fragment.app.DialogFragment;

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

import org.jetbrains.annotations.NotNull;

/**
 * The renewal confirm dialog's listener in the friend room: a confirm goes to RenewalConfirmHandler.
 */
class RenewalDialogListener extends BaseDialogFragment.SimpleDialogListener {
    final FriendRoomView roomView;

    RenewalDialogListener(FriendRoomView roomView) {
        this.roomView = roomView;
    }

    @Override
    public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object data) {
        new RenewalConfirmHandler(this).onDialogPositiveClick(dialog, data);
    }
}
