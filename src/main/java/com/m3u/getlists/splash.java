/*
 * Launch screen: checks the package name, starts OneSignal, fetches the remote config if online,
 * plays the intro animations and decrypts two resource strings into static fields. Two delayed
 * tasks follow. At 6 seconds the config's version is compared with the current_version string to
 * set isUpToDate; at 7 seconds the screen either shows a mandatory update dialog or opens the main
 * menu. The 7-second task relies on the 6-second one having run first.
 */
package com.m3u.getlists;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.onesignal.OneSignal;

public class splash extends AppCompatActivity {

    private ImageView circleImage;
    private RelativeLayout rootLayout;
    private TextView welcomeText;
    private TextView secondText;
    String onlineVersion;
    String currentVersion;
    /**
     * Static, so other classes can read the decrypted names after this screen finishes. Both are
     * rewritten on every onCreate.
     */
    public static String appNameOne = null;
    public static String appNameTwo = null;
    /**
     * Only the 6-second task sets this. It starts false in a new process and keeps its last value
     * across later launches of this screen within the same process.
     */
    static boolean  isUpToDate ;

    private void startAnimations() {
        Animation rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
        rotationAnimation.reset();
        translateAnimation.reset();


        rootLayout.clearAnimation();
        circleImage.startAnimation(rotationAnimation);
        welcomeText.startAnimation(translateAnimation);


    }

    /**
     * Hides both texts and shows a non-cancelable dialog, so the user can only update or exit.
     * UPDATE opens the store for a "com." package id (the market link, or the web page if that
     * throws) and opens any other target as a URI. Exit ends the process.
     */
    private void showUpdateDialog()
    {
        welcomeText.setVisibility(View.INVISIBLE);
        secondText.setVisibility(View.INVISIBLE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("New Version Avaible");
        builder.setMessage("Please Update To New Version To Continue Use " + getResources().getString( R.string.app_name));
        builder.setCancelable(false);

        builder.setPositiveButton(
                "UPDATE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String target = ConfigLoader.updateTarget;

                        if(target.startsWith("com."))
                        {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)));
                            } catch (Exception anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+target)));
                            }
                        }
                        else
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                        }

                    }
                });

        builder.setNegativeButton(
                "Exit",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        finish();
                        System.exit(0);
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout._splash_java);


        ConfigKeys.checkPackageName(this);


        // OneSignal init
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();

        if(NetworkUtils.isConnected(this)) {
            // Cleared before the fetch so that the flag reflects this launch's fetch rather than
            // an earlier one.
            ConfigLoader.configLoaded = false;
            while(true)
            {
                //load config
                ConfigLoader.fetchConfig(this);
                if(!ConfigLoader.configLoaded)
                    break;
            }

            // Runs on this thread's looper after 6 seconds, one second before the navigation task
            // below, so isUpToDate is set before it is read.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            // get online version
                            onlineVersion = ConfigLoader.version;
                            // get current app version from strings.xml
                            currentVersion = getString(R.string.current_version);


                            try {
                                // Uses exact string equality, so any difference, including a null
                                // online version, sets isUpToDate to false.
                                if (currentVersion.equals(onlineVersion)) {
                                    Log.d("update", "match");

                                    Log.d("update", "Current version " + currentVersion + " & Online version " + onlineVersion);

                                    isUpToDate = true;
                                } else {
                                    Log.d("update", "doesn't match");
                                    Log.d("update", "Current version " + currentVersion + " & Online version " + onlineVersion);
                                    isUpToDate = false;
                                }
                            }catch (Exception e)
                            {
                                ConfigLoader.configLoaded = false;
                            }
                        }
                    }
                    , 6000);
        }


        circleImage = findViewById(R.id.img_circle);
        secondText = findViewById(R.id.textView2);
        welcomeText = findViewById(R.id.txtwelcome);
        rootLayout = findViewById(R.id.relativelayout);


        startAnimations();


        //do the string decription and write to string which will be global
        appNameOne = ConfigKeys.decryptSimple(getResources().getString(R.string.W_package_1));
        appNameTwo = ConfigKeys.decryptSimple(getResources().getString(R.string.W_package_2));


            // Run the application below in X seconds!
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If onPause has already finished the activity, the delayed task does nothing
                    // instead of opening the menu.
                    if (isFinishing()) return;
                    // The update dialog appears only when the config loaded and the versions
                    // differ. Without a loaded config the app goes to the menu, which then shows
                    // its own connection error.
                    if (!isUpToDate && ConfigLoader.configLoaded) {

                        showUpdateDialog();

                        Log.d("update", "Update dialog ");

                    } else {

                        // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition, and finishing the
                        // splash keeps it off the back stack.
                        startActivity(new Intent(splash.this, first_java.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                        finish();
                    }
                }
            }, 7000);

    }

    /**
     * Any pause, including leaving for the store from the update dialog, finishes the splash, so
     * returning to the app does not bring this screen back.
     */
    @Override
    public void onPause(){

        super.onPause();
        finish();

    }

}
