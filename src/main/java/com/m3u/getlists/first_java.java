/*
 * Main menu screen opened after the splash. onCreate first checks connectivity and
 * ConfigLoader.configLoaded; if either fails, it shows a blocking error dialog and binds no
 * buttons. Otherwise it sets the premium badge, starts the interstitial and banner loads, shows
 * the notice dialog, may prompt for a rating, and binds each menu button to a handler. The
 * handlers read text and URLs from ConfigLoader static fields. When the value looks like a link,
 * they open it with ACTION_VIEW; otherwise they show the raw value in a toast.
 */
package com.m3u.getlists;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bloder.magic.view.MagicButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class first_java extends AppCompatActivity {



    private InterstitialAd interstitialAd;
    /**
     * Read once when the activity object is constructed, so this instance does not see a later
     * change to ConfigLoader.premiumUrl.
     */
    final String externalUrl = ConfigLoader.premiumUrl;
    TextView notificationText;

    MagicButton btnStart;
    MagicButton btnHow;
    MagicButton btnRate;
    MagicButton btnMore;
    MagicButton btnPrivacy;
    ImageButton btnPremium;



    /**
     * An id that is empty or the literal text "null" means no interstitial is configured.
     * Otherwise the ad is shown as soon as it finishes loading, with no user action in between.
     */
    private void loadInterstitial()
    {
        String adUnitId = ConfigLoader.interstitialAdId;
        if(!adUnitId.equals("null") && !adUnitId.equals(""))
        {


            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if(interstitialAd.isLoaded())
                        interstitialAd.show();
                }
            });

        }

    }

    private void openRecycleView(View v)
    {

        Intent i = new Intent(first_java.this, recycleview.class);
        startActivity(i);
    }


    /**
     * Centers the adMobView container horizontally, then builds a smart banner on the application
     * context and adds it as a child before requesting the ad. The container is cast to
     * RelativeLayout, so the layout must declare it as one.
     */
    private void loadBanner()
    {
        String adUnitId = ConfigLoader.menuBannerAdId;
        if(!adUnitId.equals("null") && !adUnitId.equals(""))
        {


            View p = findViewById(R.id.adMobView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) p.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p.setLayoutParams(params);

            AdView mAdView = new AdView(this.getApplicationContext());
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(adUnitId);

            ((RelativeLayout)p).addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mAdView.loadAd(adRequest);

        }

    }



    /**
     * A value starting with "http" is opened as a link. Anything else is shown as a short toast,
     * with each literal backslash-n sequence in the config text turned into the platform line
     * separator.
     */
    private void showHowTo(View v)
    {
        String howText = ConfigLoader.howToText;

        if(howText.startsWith("http"))
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(howText));
            startActivity(browserIntent);

        }
        else
        {

            Toast.makeText(this.getApplicationContext(), howText.replace("\\n", System.getProperty("line.separator")), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called on every successful menu start. The dialog is cancelable and sets no buttons, so the
     * user dismisses it by tapping outside or pressing back.
     */
    private void showNotice(){
        String noticeText = ConfigLoader.noticeText.replace("\\n", System.getProperty("line.separator"));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setCancelable(true)
                .setMessage(noticeText);


        builder.show();

    }

    /**
     * Values starting with play, http or market (https already matches the http test) go to
     * ACTION_VIEW so a browser or store app can resolve them. Any other value is shown as a toast
     * instead.
     */
    private void openMoreApps(View v)
    {
        String url = ConfigLoader.moreAppsUrl;

        if(url.startsWith("play") || url.startsWith("http") || url.startsWith("https") || url.startsWith("market"))
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        }
        else{
            Toast.makeText(this.getApplicationContext(), url.replace("\\n", System.getProperty("line.separator")), Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * The dialog is not cancelable, so the user must choose. OK relaunches the splash, which
     * fetches the config again, and finishes this screen. Exit finishes the screen and ends the
     * process with System.exit.
     */
    private void showConnectionError()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.connectionerror_title);


        builder.setCancelable(false)
                .setMessage(R.string.connectionerror_msg);


        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i=new Intent(first_java.this,splash.class);
                startActivity(i);
                finish();
            } });


        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            } });

        builder.show();

    }





    private void openPrivacy(View v)
    {
        Intent i=new Intent(first_java.this,privacy_java.class);
        startActivity(i);

    }

    /**
     * Uses the same "http" test as the badge in onCreate. A link gets a Yes/No confirmation before
     * it opens in the browser, while any other value is toasted as it is. No has an empty handler,
     * because the dialog button closes the dialog on its own.
     */
    private void onPremiumClick(View v)
    {

        String premiumText = ConfigLoader.premiumText.replace("\\n", System.getProperty("line.separator"));

        if(externalUrl.startsWith("http"))
        {
            // This is the framework AlertDialog, not the support-library one imported at the top
            // of the file.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

            builder.setMessage(premiumText);
            builder.setCancelable(true);

            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl));
                            startActivity(browserIntent);
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {

                        }
                    });

            final android.app.AlertDialog alert = builder.create();
            alert.show();

        }
        else {
            Toast.makeText(this.getApplicationContext(), externalUrl, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the market: scheme first so an installed store app can handle it. If no activity
     * accepts that intent, startActivity throws ActivityNotFoundException and the same package id
     * is opened as a web page instead.
     */
    public void Rate(View view) {

        Intent browserIntent;

        try {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id="
                            + this.getString(R.string.packageonly)));
            this.startActivity(browserIntent);
        } catch (ActivityNotFoundException anfe) {
            browserIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + this.getString(R.string.packageonly)));
            this.startActivity(browserIntent);
        }



    }

    /**
     * Back is routed to AppDialogs.showExitDialog, and super is not called, so the default back
     * behaviour does not run.
     */
    @Override public void onBackPressed() {
        AppDialogs.showExitDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first);

        notificationText = findViewById(R.id.notification_1);

        // With no network or an unloaded config, the error dialog is shown and the badge text is
        // cleared. No click listeners are set, so the menu buttons do nothing until the activity
        // is recreated.
        if(!NetworkUtils.isConnected(this) || !ConfigLoader.configLoaded)
        {
            showConnectionError();
            notificationText.setText("");
        }
        else
        {
            if(NetworkUtils.isConnected(this) && ConfigLoader.configLoaded) {
                // Shows the badge as a visible "1" when a premium link is configured; otherwise it
                // is empty and invisible. This matches the http test in onPremiumClick.
                if(externalUrl.startsWith("http"))
                {

                    notificationText.setText("1");
                    notificationText.setVisibility(View.VISIBLE);
                }
                else
                {
                    notificationText.setText("");
                    notificationText.setVisibility(View.INVISIBLE);
                }


                loadInterstitial();
                loadBanner();
                showNotice();
                AppDialogs.rateAppIfDue(this);

                btnHow = findViewById(R.id.m_btnhow);
                btnHow.setMagicButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showHowTo(view);
                    }
                });


                btnPrivacy = findViewById(R.id.m_btnprivacy);
                btnPrivacy.setMagicButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPrivacy(view);
                    }
                });


                btnRate = findViewById(R.id.m_btnrate);
                btnRate.setMagicButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Rate(view);
                    }
                });


                btnMore = findViewById(R.id.m_btnmore);
                btnMore.setMagicButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openMoreApps(view);
                    }
                });

                // The premium button is a plain ImageButton, so it uses setOnClickListener,
                // whereas the MagicButton instances use setMagicButtonClickListener.
                btnPremium = findViewById(R.id.btnpremium);
                btnPremium.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { onPremiumClick(view); } });



                btnStart = findViewById(R.id.m_btnstart);
                btnStart.setMagicButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openRecycleView(view);
                    }
                });

            }
        }



    }



}
