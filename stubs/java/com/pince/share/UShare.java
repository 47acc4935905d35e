package com.pince.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the pince share SDK (WeChat/QQ). No platform app is reached: a sign-in completes
 * with the profile a test's own call gives it ({@link #setProfile}), and otherwise fails as a
 * sign-in the user cancelled. Likewise a share completes only on a platform a test's own call
 * opened ({@link #setSharing}), and is otherwise cancelled.
 */
public final class UShare {
    public static final int ERROR_CANCELLED = -2;

    static ShareConfig config;
    static boolean agreed;
    private static final Map<Platform, ULoginBean> profiles = new EnumMap<>(Platform.class);
    private static final Set<Platform> sharing = EnumSet.noneOf(Platform.class);

    private UShare() {
    }

    /** agreed: whether the user has accepted the privacy terms. */
    public static void a(Application application, ShareConfig shareConfig, boolean userAgreed) {
        config = shareConfig;
        agreed = userAgreed;
    }

    public static void init(Application application, ShareConfig shareConfig) {
        a(application, shareConfig, true);
    }

    /** The profile the platform signs in with; null: sign-ins are cancelled. */
    public static void setProfile(Platform platform, ULoginBean profile) {
        if (profile == null) {
            profiles.remove(platform);
        } else {
            profiles.put(platform, profile);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void preAuth(Context context, Platform platform, UAuthListener listener) {
        answer(platform, listener);
    }

    public static void authorize(Context context, Platform platform, UAuthListener listener) {
        answer(platform, listener);
    }

    public static void login(Context context, Platform platform, UAuthListener listener) {
        answer(platform, listener);
    }

    public static void getUserInfo(Context context, Platform platform, UAuthListener listener) {
        answer(platform, listener);
    }

    public static void logout(Context context, Platform platform, UAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null));
    }

    /** Whether shares to the platform complete; off: they are cancelled. */
    public static void setSharing(Platform platform, boolean on) {
        if (on) {
            sharing.add(platform);
        } else {
            sharing.remove(platform);
        }
    }

    /** An entity with nothing to share fails. */
    public static void share(Activity activity, UShareEntity entity, UShareListener listener) {
        Platform platform = entity.platform;
        boolean done = sharing.contains(platform);
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if ((entity.bitmap == null || entity.bitmap.getWidth() == 0) && entity.url == null) {
                listener.onError(platform, new IllegalArgumentException("nothing to share"));
            } else if (done) {
                listener.onSuccess(platform);
            } else {
                listener.onCancel(platform);
            }
        });
    }

    private static void answer(Platform platform, UAuthListener listener) {
        ULoginBean profile = profiles.get(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (profile != null) {
                listener.onComplete(profile);
            } else {
                listener.onError(ERROR_CANCELLED, "cancelled");
            }
        });
    }
}
