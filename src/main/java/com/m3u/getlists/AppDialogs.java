/*
 * Shows the app's rating prompt and exit confirmation. rateAppIfDue keeps a launch count and a
 * first-launch time in a private preferences file, and calls showRateDialog only after at least
 * five launches and three days. The rating dialog's buttons write back through the same editor:
 * rating or declining stops all future prompts, and "Remind me later" restarts the three-day wait.
 * showExitDialog asks for confirmation, then finishes the hosting activity and ends the process.
 */
package com.m3u.getlists;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppDialogs {
    /**
     * Meant to be called on each launch so the counter advances. Once dontshowagain is set it
     * returns before touching the counter, so the count stops growing.
     */
    public static void rateAppIfDue(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                "apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Example: first launch at time T and a fifth launch at T plus one day shows nothing. Any
        // later launch at or after T plus 259,200,000 ms shows the dialog. The product
        // 3*24*60*60*1000 fits in an int.
        if (launch_count >= 5) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (3 * 24 * 60 * 60 * 1000)) {
                    showRateDialog(context, prefs, editor);
            }
        }
        // The dialog opens without blocking, so this commit saves the counter and start time
        // before any button is pressed. The button handlers commit again through the same editor.
        editor.commit();
    }

    /**
     * prefs is not read here; every write goes through editor. If editor is null, each button only
     * dismisses the dialog.
     */
    public static void showRateDialog(final Context context, SharedPreferences prefs, final SharedPreferences.Editor editor)
    {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate Daily IPTV m3u");

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(context);
        tv.setText("If you enjoy using Daily IPTV m3u, please take Rateapp moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(context);
        b1.setText("Rate Daily IPTV m3u");
        b1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                // Tries the store app's market: link first. If no activity handles it, the
                // fallback opens the web page for the same package id.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.m3u.getlists")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.m3u.getlists")));
                }
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(context);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    // Putting 0 makes the next rateAppIfDue store a fresh first-launch time. The
                    // launch count is already 5 or more, so only the three days gate the next
                    // prompt.
                    editor.remove("date_firstlaunch");
                    editor.putLong("date_firstlaunch", 0);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(context);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }

    /**
     * The context must be a first_java instance, or the Yes handler throws ClassCastException.
     */
    public static void showExitDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Are you sure to Exit ?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        ((first_java) context).finish();
                        // Runs after finish() and ends the whole process, not just the activity.
                        System.exit(0);
                    }
                });

        builder.setCancelable(true);

        // The No listener is empty; an AlertDialog button click dismisses the dialog by itself, so
        // No just closes it.
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });
        // create a dialog box
        builder.show();
    }
}
