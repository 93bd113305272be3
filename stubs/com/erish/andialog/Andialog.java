package com.erish.andialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * A small replacement written for this project, standing in for the Andialog rate-prompt library
 * (com.erish.andialog), with only the members the app calls: it counts launches and days since
 * install, and asks the user to rate the app once both thresholds are met.
 * <p>
 * Rate and "No, thanks" stop the prompt for good; "Later" puts it off for the remind interval.
 */
public class Andialog {

    private static final String PREF_NAME = "andialog_prefs";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_REMIND_DATE = "remind_date";
    private static final String KEY_SHOW_AGAIN = "show_again";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Andialog instance;

    private Context context;
    private int installDays = 10;
    private int launchTimes = 10;
    private int remindInterval = 1;
    private boolean showNeutralButton = true;
    private boolean isDebug = false;

    private Andialog(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * One shared instance keeps the settings, so the static check below sees them; each call
     * takes the given context's application.
     */
    public static Andialog with(Context context) {
        if (instance == null) {
            instance = new Andialog(context);
        } else {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Days that must pass after the first launch.
     */
    public Andialog setInstallDate(int days) {
        this.installDays = days;
        return this;
    }

    /**
     * Launches that must be counted.
     */
    public Andialog setLaunchTimes(int times) {
        this.launchTimes = times;
        return this;
    }

    /**
     * Days to wait after "Later".
     */
    public Andialog setRemindInterval(int days) {
        this.remindInterval = days;
        return this;
    }

    /**
     * Whether the dialog offers "Later".
     */
    public Andialog setShowNeutralButton(boolean show) {
        this.showNeutralButton = show;
        return this;
    }

    /**
     * In debug the dialog shows every time, whatever the counts.
     */
    public Andialog setIsDebug(boolean debug) {
        this.isDebug = debug;
        return this;
    }

    /**
     * Records the install date on the first call and counts this launch.
     */
    public void launch() {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /**
     * Shows the rate dialog on the activity when the thresholds are met and returns whether it
     * did.
     */
    public static boolean showRateDialogIfMeetsConditions(Activity activity) {
        Andialog andialog = with(activity);
        if (activity.isFinishing() || !andialog.shouldShow()) {
            return false;
        }
        andialog.showDialog(activity);
        return true;
    }

    private boolean shouldShow() {
        if (isDebug) {
            return true;
        }
        SharedPreferences prefs = prefs(context);
        if (!prefs.getBoolean(KEY_SHOW_AGAIN, true)) {
            return false;
        }
        long now = System.currentTimeMillis();
        long installDate = prefs.getLong(KEY_INSTALL_DATE, now);
        long remindDate = prefs.getLong(KEY_REMIND_DATE, 0);
        boolean enoughLaunches = prefs.getInt(KEY_LAUNCH_TIMES, 0) >= launchTimes;
        boolean enoughDays = now - installDate >= installDays * DAY_MILLIS;
        boolean remindPassed = remindDate == 0 || now - remindDate >= remindInterval * DAY_MILLIS;
        return enoughLaunches && enoughDays && remindPassed;
    }

    private void showDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setCancelable(false)
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopShowing();
                        openStore(activity);
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopShowing();
                    }
                });
        if (showNeutralButton) {
            builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    prefs(context).edit().putLong(KEY_REMIND_DATE, System.currentTimeMillis()).apply();
                }
            });
        }
        builder.show();
    }

    private void stopShowing() {
        prefs(context).edit().putBoolean(KEY_SHOW_AGAIN, false).apply();
    }

    private static void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
                // No store and no browser: nothing to open.
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
