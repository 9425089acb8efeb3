/*
 * Two static helpers: one switches the locale used to resolve resources, the other opens this
 * app's page in the store.
 */
package com.rensato.learnkanji.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Makes the resources use the locale of the given language, e.g. "vi" or "en".
     */
    public static void setLocale(String language, Resources resources) {
        // Changes the Configuration object the resources hand out, then applies it. Strings
        // already loaded keep their old language.
        Configuration configuration = resources.getConfiguration();
        configuration.locale = new Locale(language);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Opens this app's page in the store app.
     */
    public static void openApp(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the store page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
