package com.calrovel.live.utils;

import android.os.Build;
import android.os.SystemClock;

import com.galmeto.base.env.EnvironmentConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Locale;

/** Number and time formats shown on screens, and the clock difference to the server. */
public class Utility {
    private static long lastClick;

    /** Coins and points: up to 9999 as they are, then in units of 10 000 ("万") with two decimals. */
    public static String formatNumber(String value) {
        double number;
        try {
            number = Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return value == null ? "0" : value;
        }
        if (Math.abs(number) < 10000) {
            return new DecimalFormat("0.##").format(number);
        }
        return new DecimalFormat("0.##").format(number / 10000) + "万";
    }

    public static String formatAmount(String value) {
        return formatNumber(value);
    }

    /** Seconds as hh:mm:ss. */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** False for a second click within the given milliseconds of the last one. */
    public static boolean isNotFastClick(int millis) {
        long now = SystemClock.elapsedRealtime();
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
            HttpURLConnection connection = (HttpURLConnection) new URL(EnvironmentConfig.INSTANCE.getHOST_CONFIG()).openConnection();
            connection.setRequestMethod("HEAD");
            long serverDate = connection.getDate();
            connection.disconnect();
            return serverDate == 0 ? 0 : (System.currentTimeMillis() - serverDate) / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The installed version code; 0 if the package is not found. */
    public static int getVersionCode(android.content.Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
