/*
 * Shows the privacy layout, opened from the menu's privacy button, and does nothing else.
 */
package com.m3u.getlists;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class privacy_java extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);

    }
}
