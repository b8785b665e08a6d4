package com.m3u.getlists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.a.a.a.h;
import com.a.a.a.l;
import com.a.a.m;
import com.a.a.n;
import com.a.a.s;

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
    static m requestQueue;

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
        requestQueue = l.a(context.getApplicationContext());
        // method 0 is GET
        h jsonObjReq = new h(0,
                ConfigKeys.getDecryptedKey(), null,
                new n.b_2<JSONObject>() {

                    @Override
                    public void a(JSONObject response) {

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
                new n.a_2() {

                    @Override
                    public void a(s error) {
                        Log.i("json", error.getMessage());
                        configLoaded = false;
                    }
                }) {
            @Override
            public Map<String, String> g() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                String creds = String.format("%s:%s", ConfigKeys.getDecryptedSalt(), ConfigKeys.getDecryptedPass());
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.DEFAULT);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        requestQueue.a(jsonObjReq);
    }

    @Override
    public void run() {
    }
}
