/*
 * Holds one playlist entry's four fields in encrypted form and decrypts a field each time its
 * getter is called, so no decrypted value is stored in the object.
 */
package com.m3u.getlists;

import java.security.GeneralSecurityException;

public class EncryptedEntry  {

    private String title;
    private String imageUrl;
    private String link1;
    private String link2;


    public EncryptedEntry(String title, String imageUrl, String link1, String link2)
    {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link1 = link1;
        this.link2 = link2;
    }


    // decrypts a stored value with the derived key pair and a zero IV
    public static String decrypt(String value)
    {
        String pass="";
        String pass2;

        // If the key derivation throws, pass2 falls back to an empty string and pass keeps the
        // value it had before the call, so the decrypt call below still runs instead of the
        // exception propagating.
        try {
            pass = com.b.a.a_2.a("", "");
            pass2 = com.b.a.a_2.a("", "");
        } catch (GeneralSecurityException e) {
            pass2 = "";
        }

        return a.a.a.a_2.a(pass, pass2 , new byte[16]).c(value);
    }

    public String getTitle() {
        return decrypt(title);
    }

    public String getImageUrl() {
        return decrypt(imageUrl);
    }

    public String getLink1() {
        return decrypt(link1);
    }



    public String getLink2() {
        return decrypt(link2);
    }


}
