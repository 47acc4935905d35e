/*
 * Password-room dialog built on the password dialog. Its confirm callback sends App.secretPsd with
 * the room's avRoomId to the view model, and two LiveData answers decide what follows. The
 * checking flag holds back dismiss while a request is out, and passed tells onDismiss whether the
 * close was a success or a cancel. setRoomInfo and the listener need to be set before the user
 * confirms.
 */
package com.calrovel.live.external.password;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.calrovel.live.application.App;
import com.calrovel.live.fragment.PasswordFragmentDialog;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.ToastUtils;

/**
 * The password of a password room: the four digits typed in the password dialog go to the server for
 * the room of setRoomInfo. A right one reaches the listener and closes the dialog; a wrong one shows
 * the server's message and leaves the dialog open. Closing it otherwise tells the listener onCancel.
 */
public class DeblockingFragmentDialog extends PasswordFragmentDialog {

    public interface DeblockingDialogListener {
        /** result: the room's avRoomId. */
        void onPasswordEntered(int requestCode, String result, String password);

        void onCancel();
    }

    private int requestCode;
    private String avRoomId;
    private DeblockingDialogListener listener;
    private LiveRoomViewModel viewModel;
    /**
     * True from sending the password until either answer arrives; while it is true, dismiss does
     * nothing.
     */
    private boolean checking;
    /**
     * Set before dismiss on success so that onDismiss does not also report onCancel.
     */
    private boolean passed;

    public void setRoomInfo(int requestCode, String avRoomId) {
        this.requestCode = requestCode;
        this.avRoomId = avRoomId;
    }

    public void setDeblockingDialogListener(DeblockingDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(LiveRoomViewModel.class);
        setListener(() -> {
            // Set before the request so that the dismiss which follows a confirm is held until the
            // server answers.
            checking = true;
            viewModel.checkRoomPassword(avRoomId, App.secretPsd);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getRoomPassChecked().observe(getViewLifecycleOwner(), ok -> {
            // Cleared first; otherwise the dismiss below would be swallowed.
            checking = false;
            passed = true;
            if (listener != null) {
                listener.onPasswordEntered(requestCode, avRoomId, App.secretPsd);
            }
            dismiss();
        });
        viewModel.getToastMessage().observe(getViewLifecycleOwner(), message -> {
            // A wrong password clears the flag but tells the listener nothing, so the user can
            // type again.
            checking = false;
            ToastUtils.show(getContext(), message);
        });
    }

    /** The password dialog closes right after a confirm; this one waits for the server's answer. */
    @Override
    public void dismiss() {
        if (!checking) {
            super.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every close, including after a success; passed tells the two apart.
        if (!passed && listener != null) {
            listener.onCancel();
        }
    }
}
