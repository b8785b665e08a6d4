package com.b.a;

import java.security.GeneralSecurityException;

/** Stand-in for the string decoder behind ConfigKeys: it decodes nothing and hands the text back. */
public class a_2 {
    public static String a(String password, String text) throws GeneralSecurityException {
        return text;
    }
}
