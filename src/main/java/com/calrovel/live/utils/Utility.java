/*
 * Static helpers for the screens: numbers shortened with the 万 unit, durations and timestamps as
 * text, a shared click throttle, a blocking HEAD request that measures the clock offset against
 * the configured host, and small device, list, version and keyboard helpers. The only shared state
 * is lastClick, one value for every caller of isNotFastClick.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.os.Build;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmeto.base.env.EnvironmentConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Number and time formats shown on screens, and the clock difference to the server. */
public class Utility {
    /**
     * Elapsed-realtime milliseconds of the last accepted click; 0 means no click yet.
     */
    private static long lastClick;

    /** Coins and points: up to 9999 as they are, then in units of 10 000 ("万") with two decimals. */
    public static String formatNumber(String value) {
        double number;
        try {
            number = Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            // Null or unparsable input comes back unchanged, with null as "0", so the caller
            // always gets a string.
            return value == null ? "0" : value;
        }
        // For example, 9999 gives "9999" and 12345 gives "1.23万". The pattern "0.##" keeps at most
        // two decimals and drops trailing zeros, so 20000 gives "2万".
        if (Math.abs(number) < 10000) {
            return new DecimalFormat("0.##").format(number);
        }
        return new DecimalFormat("0.##").format(number / 10000) + "万";
    }

    /**
     * Amounts follow the same rule as formatNumber.
     */
    public static String formatAmount(String value) {
        return formatNumber(value);
    }

    /** Seconds as hh:mm:ss. */
    public static String formatDuration(int seconds) {
        // Hours do not wrap: 3725 gives 01:02:05 and 90000 gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** False for a second click within the given milliseconds of the last one. */
    public static boolean isNotFastClick(int millis) {
        // elapsedRealtime is monotonic, so changing the wall clock does not disturb the throttle.
        long now = SystemClock.elapsedRealtime();
        // A rejected click leaves lastClick as it was, so the window counts from the last accepted
        // click. With 500 ms, clicks at 0, 300 and 600 ms are accepted, rejected and accepted.
        if (lastClick != 0 && now - lastClick < millis) {
            return false;
        }
        lastClick = now;
        return true;
    }

    public static boolean isNotFastClick() {
        return isNotFastClick(500);
    }

    /** Local clock less the server's, in seconds, from the Date the host configuration answers with; blocks. */
    public static long getTimeOffset() {
        try {
            // Only the Date response header is used; the body is never read.
            HttpURLConnection connection = (HttpURLConnection) new URL(EnvironmentConfig.INSTANCE.getHOST_CONFIG()).openConnection();
            connection.setRequestMethod("HEAD");
            long serverDate = connection.getDate();
            connection.disconnect();
            // getDate returns 0 when there is no Date header, and that is reported as no offset. A
            // positive result means the local clock is ahead of the server.
            return serverDate == 0 ? 0 : (System.currentTimeMillis() - serverDate) / 1000;
        } catch (Exception e) {
            // Any URL or network error also gives 0, so callers cannot tell a failure from clocks
            // that agree.
            return 0;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** count entries of list in random order, each at most once. */
    public static List<Integer> getRandomList(List<Integer> list, int count) {
        // Shuffling a copy leaves the caller's list untouched; the result is a subList view onto
        // that copy.
        List<Integer> copy = new ArrayList<>(list);
        Collections.shuffle(copy);
        // A count above the size is capped at the size; a negative count makes subList throw.
        return copy.subList(0, Math.min(count, copy.size()));
    }

    /** The installed app's version code, 0 if unknown. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** A time in seconds since 1970 as its date and minute. */
    public static String formatTime(long seconds) {
        return formatDate("yyyy-MM-dd HH:mm", seconds);
    }

    /** A time in seconds since 1970 in the given pattern. */
    public static String formatDate(String pattern, long seconds) {
        // Seconds become milliseconds here. Locale.CHINA fixes the symbols, and the device's
        // default time zone applies.
        return new java.text.SimpleDateFormat(pattern, Locale.CHINA).format(new java.util.Date(seconds * 1000));
    }

    public static void showSoftInput(View view, Context context) {
        // The view takes focus first; SHOW_IMPLICIT asks for the keyboard without forcing it.
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
