/*
 * Supplies the JSON field names for the remote config, the credentials for its request, and the
 * routine that turns each encoded value into plain text. The field names are computed once, when
 * the class is initialised, by passing literals through helpers that add or subtract a fixed
 * amount from every character. The credential getters and decryptWithIv hand their inputs to
 * com.b.a.a_2.a and a.a.a.a_2.a, and ConfigLoader uses their results. checkPackageName stops its
 * caller with an exception when the app's package name differs from the value it computes.
 */
package com.m3u.getlists;

import android.content.Context;

import java.security.GeneralSecurityException;

public class ConfigKeys {
    /**
     * Static initialisers run in textual order when ConfigKeys is first used, which is before
     * ConfigLoader reads any key. Example: copyString("popup") returns an equal copy, and
     * unshiftChars then shiftLetters takes 'd' (100) to ']' (93) and back to 'd', so that inner
     * pair returns "di_msg" unchanged.
     */
    static String popupKey = offsetFourteen(copyString("popup"));
    static String menuBannerAdKey = offsetOne(shiftAlpha(""));
    static String listBannerAdKey = offsetTwo(shiftAlpha(""));
    static String interstitialAdKey = offsetThree(unshiftFive(""));
    static String adUnitIdKey = offsetFour(unshiftTen(""));
    static String promoEnabledKey = offsetFive(shiftSixteen(""));
    static String promoImageUrlKey = offsetSix(encodeSeven(""));
    static String promoTargetKey = offsetSeven(encodeFourteen(""));
    static String promoCancelableKey = offsetEight(encodeTen(""));
    static String promoTextKey = offsetNine(shiftLetters(unshiftChars("di_msg")));
    static String moreAppsUrlKey = offsetTen(shiftSeven(""));
    static String premiumUrlKey = offsetEleven(shiftTen(""));
    static String premiumTextKey = offsetTwelve(shiftTen(""));
    static String howToTextKey = offsetThirteen("ehow");
    static String updateTargetKey = offsetEight(unshiftLetters(""));

    /**
     * Adds 7 to each UTF-16 unit. The cast to char wraps modulo 65536, so a shift never fails, and
     * subtracting the same amount restores the input exactly.
     */
    private static String encodeSeven(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 7));
        }
        return sb.toString();
    }
    private static String encodeFourteen(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 14));
        }
        return sb.toString();
    }
    private static String encodeTen(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 10));
        }
        return sb.toString();
    }
    /**
     * The Key, Iv, Salt and Pass getters share this body. Each returns the empty string if the
     * first call throws GeneralSecurityException. Otherwise it passes that result and a new
     * 16-byte array to a.a.a.a_2.a and returns the output of its c method.
     */
    public static String getDecryptedKey() {
        String enc = "";

        try {
            enc = com.b.a.a_2.a("", "");
        } catch (GeneralSecurityException e) {
            return "";
        }

        byte[] defaultIv = new byte[16];

        return a.a.a.a_2.a(enc, "", defaultIv).c("");
    }
    /**
     * Assigns each character to itself, so the result equals the input. This keeps popupKey's
     * literal unchanged.
     */
    public static String copyString(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Call it early: a mismatch ends the calling thread with an unchecked exception unless the
     * caller catches it. A matching package name returns without effect.
     */
    public static void checkPackageName(Context ctx) {
        String enc = "";

        try {
            enc = com.b.a.a_2.a("", "");
        } catch (GeneralSecurityException e) {
        }

        // The expected name comes from the same call chain as the other getters, passed through
        // offsetFourteen before the exact, case-sensitive comparison.
        String packageName = offsetFourteen(enc);
        String currentPackageName = ctx.getPackageName();

        if (!currentPackageName.equals(packageName)) {
            //this will cause a null pointer exception.
            String str = null;
            byte[] dummy = str.getBytes();
        }
    }
    public static String getDecryptedIv() {
        String enc = "";

        try {
            enc = com.b.a.a_2.a("", "");
        } catch (GeneralSecurityException e) {
            return "";
        }

        byte[] defaultIv = new byte[16];

        return a.a.a.a_2.a(enc, "", defaultIv).c("");
    }
    /**
     * Shares its -7 shift with unshiftChars. shiftLetters, shiftAlpha, shiftSeven and encodeSeven
     * apply the opposite +7.
     */
    public static String unshiftLetters(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) - 7));
        }
        return sb.toString();
    }

    public static String getDecryptedSalt() {
        String enc = "";

        try {
            enc = com.b.a.a_2.a("", "");
        } catch (GeneralSecurityException e) {
            return "";
        }

        byte[] defaultIv = new byte[16];

        return a.a.a.a_2.a(enc, "", defaultIv).c("");
    }
    public static String unshiftChars(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) - 7));
        }
        return sb.toString();
    }

    public static String getDecryptedPass() {
        String enc = "";

        try {
            enc = com.b.a.a_2.a("", "");
        } catch (GeneralSecurityException e) {
            return "";
        }

        byte[] defaultIv = new byte[16];

        return a.a.a.a_2.a(enc, "", defaultIv).c("");
    }
    public static String shiftLetters(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 7));
        }
        return sb.toString();
    }
    /**
     * Package-private, unlike the public shift helpers, and used only in the field initialisers.
     */
    static String shiftAlpha(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 7));
        }
        return sb.toString();
    }
    static String unshiftFive(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) - 5));
        }
        return sb.toString();
    }
    /**
     * ConfigLoader calls this once per config field. The same two inputs are fetched on every call
     * and passed with a new 16-byte array to a.a.a.a_2.a, whose c method receives the encoded
     * value.
     */
    public static String decryptWithIv(String enc){
        byte[] defaultIv = new byte[16];
        String encPass ="";
        String encIv ="";
        try {
            encPass = com.b.a.a_2.a("", "");
            encIv = com.b.a.a_2.a("", "");
        } catch (GeneralSecurityException e) {
            encPass = "";
        }

        return a.a.a.a_2.a(encPass, encIv, defaultIv).c(enc);
    }
    /**
     * enc goes in as the second argument. On GeneralSecurityException the initial empty string is
     * returned.
     */
    public static String decryptSimple(String enc){
        String encPass = "";
        try {
            encPass = com.b.a.a_2.a("", enc);
        } catch (GeneralSecurityException e) {
        }
        return encPass;
    }
    private static String offsetOne(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 75481230));
        }
        return x;
    }
    private static String offsetTwo(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 75120845));
        }
        return x;
    }
    private static String offsetThree(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 75000145));
        }
        return x;
    }
    private static String offsetFour(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 75456785));
        }
        return x;
    }
    private static String offsetFive(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 71237845));
        }
        return x;
    }
    private static String offsetSix(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 712457845));
        }
        return x;
    }
    private static String offsetSeven(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 7549878));
        }
        return x;
    }
    private static String offsetEight(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 754812445));
        }
        return x;
    }
    private static String offsetNine(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 48784145));
        }
        return x;
    }
    private static String offsetTen(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 754871235));
        }
        return x;
    }
    private static String offsetEleven(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 75478745));
        }
        return x;
    }
    private static String offsetTwelve(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 71245845));
        }
        return x;
    }
    private static String offsetThirteen(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 71245845));
        }
        return x;
    }
    private static String offsetFourteen(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 75487845));
        }
        return x;
    }
    private static String unshiftTen(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) - 10));
        }
        return sb.toString();
    }
    private static String shiftSeven(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 7));
        }
        return sb.toString();
    }
    /**
     * Shared by premiumUrlKey and premiumTextKey. encodeTen performs the same +10 shift.
     */
    private static String shiftTen(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 10));
        }
        return sb.toString();
    }
    private static String shiftSixteen(String x) {
        StringBuffer sb = new StringBuffer(x);
        for (int i = 0; i < x.length(); i++) {
            sb.setCharAt(i, (char) (sb.charAt(i) + 16));
        }
        return sb.toString();
    }
}
