/*
 * Handles the positive button of the renewal confirm dialog. It sends a renewal request for the
 * room host's uid and the current user's uid. On success it closes the room view's dialog and
 * shows a toast for the item that was charged. An error whose message mentions insufficient coins
 * opens the purchase web page as a dialog; any other error shows its message in a toast. It reads
 * the room, dialog, context and fragment manager through parent.roomView.
 */
package com.galmeto.live.room.view.friendRoom;

import android.annotation.SuppressLint;

import androidx.fragment.app.DialogFragment;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;

import org.jetbrains.annotations.NotNull;

import web.WebDialogFragment;

class RenewalConfirmHandler extends BaseDialogFragment.SimpleDialogListener {
    /**
     * Gives access to the room view whose room, dialog, context and fragment manager the callbacks
     * below use.
     */
    final RenewalDialogListener parent;

    RenewalConfirmHandler(RenewalDialogListener parent) {
        this.parent = parent;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object data) {
        // The host uid is the first argument and the current user's uid the second.
        ReposityManager.getInstance().getReposity(RoomReposity.class)
                .renewal(this.parent.roomView.room.getHost().getUid(), UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(baseModel -> {
                    // The dialog is closed on every success, even for a type that gets no toast.
                    this.parent.roomView.dialog.dismiss();
                    // Types 1, 2 and 3 each have their own deduction toast. Any other type value
                    // shows nothing.
                    if (baseModel.data.getType() == 1) {
                        ToastUtil.show(this.parent.roomView.getContext(), "续费成功，扣除一个银麦克");
                    } else if (baseModel.data.getType() == 2) {
                        ToastUtil.show(this.parent.roomView.getContext(), "续费成功，扣除一个金麦克");
                    } else if (baseModel.data.getType() == 3) {
                        ToastUtil.show(this.parent.roomView.getContext(), "续费成功，扣除2000金币");
                    }
                }, throwable -> {
                    // Not enough coins: open the purchase page instead of a toast
                    if (throwable.getMessage() != null && throwable.getMessage().contains("金币不足")) {
                        WebTransportModel transportModel = new WebTransportModel();
                        // The purchase url comes from the environment url config. The host uid is
                        // added to the model as auid before the dialog is shown.
                        transportModel.url = WebUrlConfig.INSTANCE.getJybuy();
                        WebDialogFragment dialogFragment = WebDialogFragment.getInstance();
                        dialogFragment.bindTransportModel(transportModel);
                        transportModel.auid = this.parent.roomView.room.getHost().getUid();
                        dialogFragment.show(this.parent.roomView.fragmentManager);
                    } else {
                        // Every other error shows its raw message.
                        ToastUtil.show(this.parent.roomView.getContext(), throwable.getMessage());
                    }
                });
    }
}
