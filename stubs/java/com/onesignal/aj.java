package com.onesignal;

import android.content.Context;

/** Stand-in for the push-notification SDK's init builder: nothing is sent. */
public class aj {
    public enum k { Notification }

    public static aj a(Context context) {
        return new aj();
    }

    public aj a(k displayOption) {
        return this;
    }

    public aj a(boolean flag) {
        return this;
    }

    public void a() {
    }
}
