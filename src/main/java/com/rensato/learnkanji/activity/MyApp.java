/*
 * Initializes the Mobile Ads SDK once when the application process starts, before any activity.
 */
package com.rensato.learnkanji.activity;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
    }
}
