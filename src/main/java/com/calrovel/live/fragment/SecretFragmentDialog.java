/*
 * Shows two choices before a live starts, and the listener set by setListener hears onStartLive
 * from either path. The password path hands over to PasswordFragmentDialog, which forwards its
 * completion to the same listener. That dialog is shown on the manager from setFragmentManager, so
 * the manager must be set before the password button is tapped.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calrovel.live.R;
import com.calrovel.live.application.App;

/**
 * Before going live: a public room, or a password room whose password PasswordFragmentDialog asks for
 * (shown on the given fragment manager). Either way the listener then starts the live.
 */
public class SecretFragmentDialog extends DialogFragment {
    private SecretDialogListener listener;
    private FragmentManager fragmentManager;

    public interface SecretDialogListener {
        void onStartLive();
    }

    public void setListener(SecretDialogListener listener) {
        this.listener = listener;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_secret, container, false);
        view.findViewById(R.id.btn_live_public).setOnClickListener(v -> {
            // Clears the password settings in App, so a public live starts with no password set
            // there.
            App.cryptCode = 0;
            App.secretPsd = null;
            dismiss();
            if (listener != null) listener.onStartLive();
        });
        view.findViewById(R.id.btn_live_password).setOnClickListener(v -> {
            PasswordFragmentDialog password = new PasswordFragmentDialog();
            // The listener field is read when the password dialog reports back, not when this
            // dialog closes.
            password.setListener(() -> {
                if (listener != null) listener.onStartLive();
            });
            dismiss();
            password.show(fragmentManager, "password");
        });
        return view;
    }
}
