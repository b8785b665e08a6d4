package a.a.a;

/** Stand-in for the string decoder behind ConfigKeys and EncryptedEntry: it decodes nothing and hands the text back. */
public class a_2 {
    public static a_2 a(String key, String iv, byte[] defaultIv) {
        return new a_2();
    }

    public String c(String text) {
        return text;
    }
}
