/*
 * Playlist screen: fetches a JSON list of encrypted entries with an authenticated GET, wraps each
 * entry in an EncryptedEntry and hands the list to a PlaylistAdapter for the RecyclerView. If
 * online, onCreate may show a promo dialog, then sets up the list and calls loadData; the refresh
 * button calls loadData again. loadData retries the banner and interstitial only while their
 * loaded flags are still false, so ads that already loaded are not requested again on refresh. The
 * response also supplies a last-update string for the label.
 */
package com.m3u.getlists;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class recycleview extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private List<EncryptedEntry> items;
    private TextView updateText;
    private Button refreshButton;
    static int requestCount;
    ProgressBar progressBar;

    private InterstitialAd interstitialAd;

    /**
     * Set only from ad listener callbacks and reset to false in onCreate. loadData reads them to
     * decide whether to request each ad again.
     */
    private boolean bannerLoaded;
    private boolean interstitialLoaded;


    /**
     * Skips the dialog when the image URL or target is empty or the literal "null". canClose
     * controls two things: whether back or an outside tap dismisses the dialog, and what Exit
     * does, which is dismiss the dialog or finish the whole activity.
     */
    private void showPromoDialog()
    {
        String imageUrl = ConfigLoader.promoImageUrl;
        String target = ConfigLoader.promoTarget;
        boolean canClose = ConfigLoader.promoCancelable;
        String promoText = ConfigLoader.promoText;


        if(imageUrl.equals("null") || target.equals("null") || imageUrl.equals("") || target.equals("")) {

        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(canClose);

            LayoutInflater inflater = this.getLayoutInflater();
            final View appLayout = inflater.inflate(R.layout.dialog, null);


            //set image data
            ImageView img = appLayout.findViewById(R.id.img);
            // Exceptions thrown while starting the image load are swallowed, so a bad URL leaves
            // the image empty instead of aborting the dialog.
            try {
                Picasso.with(getApplicationContext())
                        .load(imageUrl)
                        .fit()
                        .into(img);
            }catch (Exception e)
            {

            }

            // set text data
            TextView text = appLayout.findViewById(R.id.text);
            text.setText(promoText);


            Button okButton = appLayout.findViewById(R.id.btnok);
            Button exitButton = appLayout.findViewById(R.id.btnexit);

            builder.setView(appLayout);
            // The dialog is created before the button listeners so they can capture it for
            // dismiss.
            final AlertDialog dialog = builder.create();

            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(canClose)
                    {
                        dialog.dismiss();
                    }
                    else {
                        finish();

                    }

                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A target starting with "com." is treated as a package id: the market: link
                    // is tried first, then the web store page if no app handles it. Any other
                    // target opens directly as a URI. No dismiss is called, so the dialog stays
                    // open behind the opened app.
                    if(target.startsWith("com."))
                    {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+target)));
                        }
                    }
                    else
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                    }

                }
            });

            // Tapping the image does the same as the OK button.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(target.startsWith("com."))
                    {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+target)));
                        }
                    }
                    else
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                    }
                }
            });



            dialog.show();



        }
    }


    /**
     * interstitialLoaded becomes true only after the ad has loaded and been shown, so a failed
     * load leaves it false and the next loadData call tries again.
     */
    public void loadInterstitial()
    {
        String adUnitId = ConfigLoader.interstitialAdId;
        if(!adUnitId.equals("null") && !adUnitId.equals(""))
        {

            Log.d("testads","Start loading Interstitial");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if(interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialLoaded = true;
                    }
                }
            });

        }

    }

    /**
     * The container is emptied first, so a repeated call replaces the previous banner view instead
     * of adding a second one. bannerLoaded is set only from onAdLoaded.
     */
    public void loadBanner()
    {
        String adUnitId = ConfigLoader.listBannerAdId;
        if(!adUnitId.equals("null") && !adUnitId.equals(""))
        {

            Log.d("testads","Start loading Banner");

            View p = findViewById(R.id.adMobView3);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) p.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p.setLayoutParams(params);

            AdView mAdView = new AdView(this.getApplicationContext());
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(adUnitId);

            ((RelativeLayout)p).removeAllViews();
            ((RelativeLayout)p).addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    bannerLoaded = true;
                }
            });


        }

    }



    /**
     * Shows the progress bar, then adds the GET to a newly created Volley queue. Both the success
     * callback and the error callback hide the bar again.
     */
    private void loadData()
    {

        Log.d("testads","Before               :Banner is loaded : "+String.valueOf(bannerLoaded) + " & Interstitial is loaded : "+ String.valueOf(interstitialLoaded));

        if(!bannerLoaded)
        {
            loadBanner();
        }

        if(!interstitialLoaded)
        {
            loadInterstitial();
        }



        //progress bar
        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        StringRequest playlistRequest = new StringRequest(Request.Method.GET,
                (getString(R.string.playlist_url)),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        progressBar.setVisibility(View.INVISIBLE);
                        items = new ArrayList<>();
                        try{
                            JSONObject jo = new JSONObject(s);

                            // Entries come from the "BASE64" array. If any entry lacks one of the
                            // four keys, getString throws, so the adapter is not replaced and the
                            // error toast is shown instead.
                            JSONArray entries = jo.getJSONArray("BASE64");

                            for(int i = 0; i < entries.length(); i++)
                            {
                                JSONObject entry = entries.getJSONObject(i);
                                // The constructor takes title, image URL, link1 and link2 in that
                                // order, so the four JSON keys map to those fields in the order
                                // listed.
                                EncryptedEntry item = new EncryptedEntry(
                                        entry.getString("HROJSF") ,
                                        entry.getString("RYZZWK") ,
                                        entry.getString("CLMVBG") ,
                                        entry.getString("RQAEAD")
                                );

                                items.add(item);

                            }

                            adapter = new PlaylistAdapter(items,recycleview.this);
                            recyclerView.setAdapter(adapter);

                            // last update date
                            JSONArray updates = jo.getJSONArray("DFINSX");
                            JSONObject update = updates.getJSONObject(0);

                            String updateString = update.getString("Close");
                            updateText.setText("Last Update : "+updateString);


                        }catch (JSONException e)
                        {
                            Toast.makeText(getApplicationContext(), "Error loading data , please try again", Toast.LENGTH_SHORT).show();
                            Log.i("json",e.getMessage());
                        }
                    }

                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "Error loading data , please try again", Toast.LENGTH_SHORT).show();
                        // String.valueOf turns a null error message into the text "null".
                        Log.i("json",String.valueOf(volleyError.getMessage()));
                    }
                }
        )
        {

            //this is the part, that adds the header to the request
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this each time it needs the headers. The credentials are
                // ConfigKeys' decrypted salt and pass joined by a colon, then Base64-encoded
                // without line wraps, which is the HTTP Basic scheme.
                Map<String, String>  params = new HashMap<String, String>();

                params.put("Content-Type", "application/json");


                String credentials = String.format("%s:%s",ConfigKeys.getDecryptedSalt()  , ConfigKeys.getDecryptedPass());
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);

                return params;
            }


        };

        Volley.newRequestQueue(this).add(playlistRequest);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview);
        // The flags are reset for each activity instance, so a new screen requests both ads at
        // least once.
        bannerLoaded = false;
        interstitialLoaded = false;

        // When offline, only a toast is shown; the list, refresh button and ads are never set up.
        if(!NetworkUtils.isConnected(this))
        {
            Toast.makeText(getApplicationContext(), "Error loading data , please try again", Toast.LENGTH_SHORT).show();
        }
        else {

            // The promo dialog is shown before the first loadData call, so the data load and the
            // ad requests run behind it.
            if(ConfigLoader.promoEnabled)
            {
                showPromoDialog();
            }

            requestCount = 0;
            recyclerView = findViewById(R.id.recycleview);
            recyclerView.setHasFixedSize(true);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            items = new ArrayList<>();
            refreshButton = findViewById(R.id.btnRefresh);
            updateText = findViewById(R.id.txtupdate);

            loadData(); //load Data


            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refresh reuses loadData, which also retries any ad whose loaded flag is
                    // still false.
                    loadData();
                }
            });
        }





    }
}
