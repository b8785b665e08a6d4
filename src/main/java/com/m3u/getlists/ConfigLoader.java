package com.m3u.getlists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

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

    static String dataUrl;
    static String dataSource;
    static String dataTarget;
    static String dataExtra;
    static String adUnitId;
    static boolean configLoaded;
    static boolean adsEnabled;
    static String configTitle;
    static String configMessage;
    static String configLink;
    static boolean configFlag;
    static String configName;
    static String configId;
    static String configLabel;
    static String configType;
    static String version;
    static String configExtra;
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
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // method 0 is GET
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(0,
                context.getString(R.string.config_url), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            dataUrl = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.popupKey));
                            dataSource = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.titleKey));
                            dataTarget = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.urlKey));
                            dataExtra = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.tokenKey));
                            adUnitId = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.secretKey));
                            adsEnabled = Boolean.parseBoolean(ConfigKeys.decryptWithIv(response.getString(ConfigKeys.bodyKey)));
                            configTitle = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.contentKey));
                            configMessage = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.imageKey));
                            configFlag = Boolean.parseBoolean(ConfigKeys.decryptWithIv(response.getString(ConfigKeys.rateKey)));
                            configLink = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.stampKey));
                            configName = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.linkKey));
                            configId = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.nameKey));
                            configLabel = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.typeKey));
                            configType = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.idKey));
                            version = response.getString("version");
                            configExtra = ConfigKeys.decryptWithIv(response.getString(ConfigKeys.labelKey));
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
