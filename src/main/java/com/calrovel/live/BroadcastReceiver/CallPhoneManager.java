/*
 * Turns the system's phone-state broadcasts into two callbacks for registered listeners, and fires
 * them only when the phone moves between idle and busy. One shared instance is both the receiver
 * and the owner of the listener list. The first listener added registers it with the application,
 * and removing the last one unregisters it, so broadcasts arrive only while someone listens. The
 * inCall flag keeps the last reported state, so repeated broadcasts of the same state stay silent.
 */
package com.calrovel.live.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.calrovel.live.application.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the phone's call state while someone listens: tells the listeners when a call takes the
 * phone (ringing or answered) and when it is over.
 */
public class CallPhoneManager extends BroadcastReceiver {
    /**
     * The one receiver object. addListener and removeListener register and unregister this exact
     * instance, so the pair only matches while a single instance is used.
     */
    private static final CallPhoneManager instance = new CallPhoneManager();

    public interface PhoneStatusListenter {
        /** A call rings or is answered. */
        void onPause2();

        /** The call is over. */
        void onResume2();
    }

    private final List<PhoneStatusListenter> listeners = new ArrayList<>();
    /**
     * The last state reported. It starts false, so an idle broadcast before any call reports
     * nothing.
     */
    private boolean inCall;

    public static CallPhoneManager getInstance() {
        return instance;
    }

    public void addListener(PhoneStatusListenter listener) {
        // The emptiness check runs before the add, so only the first listener registers the
        // receiver. A repeated add of a listener already present neither registers again nor adds
        // it twice.
        if (listeners.isEmpty()) {
            IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            // From API 33 a dynamic receiver must state whether it is exported. The phone-state
            // broadcast is sent by the system, and this branch registers the receiver as exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                App.getInstance().registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                App.getInstance().registerReceiver(this, filter);
            }
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PhoneStatusListenter listener) {
        // remove returns false for a listener that was never added, so such a call can't
        // unregister the receiver. Unregistering happens only when the last real listener leaves.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            App.getInstance().unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any state other than idle counts as a call, so ringing and off-hook both give true. A
        // missing extra also gives true, because equals(null) is false.
        boolean call = !TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
        if (call == inCall) {
            return;
        }
        inCall = call;
        // Iterates over a copy, so a listener may remove itself or add another from inside its
        // callback without a ConcurrentModificationException.
        for (PhoneStatusListenter listener : new ArrayList<>(listeners)) {
            if (call) {
                listener.onPause2();
            } else {
                listener.onResume2();
            }
        }
    }
}
