package com.m3u.getlists;

import java.security.GeneralSecurityException;

public class EncryptedEntry  {

    private String value1;
    private String value2;
    private String value3;
    private String value4;


    public EncryptedEntry(String value1, String value2, String value3, String value4)
    {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
    }


    // decrypts a stored value with the derived key pair and a zero IV
    public static String decrypt(String value)
    {
        String pass="";
        String pass2;

        try {
            pass = com.b.a.a_2.a("", "");
            pass2 = com.b.a.a_2.a("", "");
        } catch (GeneralSecurityException e) {
            pass2 = "";
        }

        return a.a.a.a_2.a(pass, pass2 , new byte[16]).c(value);
    }

    public String getValue1() {
        return decrypt(value1);
    }

    public String getValue2() {
        return decrypt(value2);
    }

    public String getValue3() {
        return decrypt(value3);
    }



    public String getValue4() {
        return decrypt(value4);
    }


}
