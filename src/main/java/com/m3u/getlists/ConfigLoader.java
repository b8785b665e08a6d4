/*
 * Fetches the app's remote JSON config and stores the results in static fields that other classes
 * read, such as PlaylistAdapter reading adUnitId. fetchConfig sets the default SSL socket factory,
 * creates a Volley queue, and sends one GET with a Basic Authorization header built from
 * ConfigKeys credentials. On success, each field is read by its ConfigKeys name and decoded with
 * decryptWithIv, then configLoaded is set. Parse or network failures leave configLoaded false.
 * Until a response arrives the fields keep their Java defaults (null or false), so readers should
 * check configLoaded. run() does nothing.
 */
package com.m3u.getlists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader implements Runnable{

    static String noticeText;
    static String menuBannerAdId;
    static String listBannerAdId;
    static String interstitialAdId;
    static String adUnitId;
    static boolean configLoaded;
    static boolean promoEnabled;
    static String promoImageUrl;
    static String promoTarget;
    static String promoText;
    static boolean promoCancelable;
    static String moreAppsUrl;
    static String premiumUrl;
    static String premiumText;
    static String howToText;
    static String version;
    static String updateTarget;
    static RequestQueue requestQueue;

    @SuppressLint("TrulyRandom")
    public static void installDefaultSslContext() {
        try {
            // Default trust managers and hostname verification of the platform
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
        }
    }

    public static void fetchConfig(Context context){
        installDefaultSslContext();
        // Each call builds a new queue and replaces the stored one. The application context keeps
        // the queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                context.getString(R.string.config_url), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Fields are assigned one by one, so a missing name stops partway.
                            // Example: if promoTargetKey is absent, noticeText through
                            // promoImageUrl take new values, the rest keep old ones, and
                            // configLoaded becomes false.
                            noticeText = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.popupKey));
                            menuBannerAdId = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.menuBannerAdKey));
                            listBannerAdId = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.listBannerAdKey));
                            interstitialAdId = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.interstitialAdKey));
                            adUnitId = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.adUnitIdKey));
                            // Boolean.parseBoolean is true only for "true" in any letter case; any
                            // other decoded text gives false.
                            promoEnabled = Boolean.parseBoolean(ConfigKeys.decryptWithIv(response.getString(ConfigKeys.promoEnabledKey)));
                            promoImageUrl = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.promoImageUrlKey));
                            promoTarget = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.promoTargetKey));
                            promoCancelable = Boolean.parseBoolean(ConfigKeys.decryptWithIv(response.getString(ConfigKeys.promoCancelableKey)));
                            promoText = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.promoTextKey));
                            moreAppsUrl = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.moreAppsUrlKey));
                            premiumUrl = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.premiumUrlKey));
                            premiumText = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.premiumTextKey));
                            howToText = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.howToTextKey));
                            // version is the one field read under a literal name and stored
                            // without decoding.
                            version = response.getString("version");
                            updateTarget = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.updateTargetKey));
                            configLoaded = true;

                        } catch (JSONException e) {
                            Log.i("json", e.getMessage());
                            e.printStackTrace();
                            configLoaded = false;
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf turns a null message into "null" before logging.
                        Log.i("json", String.valueOf(error.getMessage()));
                        configLoaded = false;
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                String creds = String.format("%s:%s", ConfigKeys.getDecryptedSalt(), ConfigKeys.getDecryptedPass());
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        requestQueue.add(jsonObjReq);
    }

    @Override
    public void run() {
    }
}
