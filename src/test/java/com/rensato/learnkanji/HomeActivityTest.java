/*
 * Checks HomeActivity's labels in each saved language and the language dialog it opens. The
 * language is kept in the "language" preferences under "country": start writes it before building
 * home, and saved reads it back. When the language changes, home finishes and starts itself again;
 * restarted follows that start to the new home. The dialog test goes from English to Vietnamese,
 * back to English, and ends on the store link.
 */
package com.rensato.learnkanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.rensato.learnkanji.activity.HomeActivity;
import com.rensato.learnkanji.activity.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Saves the language with commit, which writes before returning, so the value is in place when
     * home is built and reads it.
     */
    private HomeActivity start(String country) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("country", country).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private String text(HomeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTitleAndButtonsInTheSavedLanguage() {
        // The application under test must be MyApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        HomeActivity en = start("en");
        assertEquals("Learn Kanji", text(en, R.id.tvTitle));
        assertEquals("KANJI N5-N4", text(en, R.id.btnn5n4));
        assertEquals("KANJI N3", text(en, R.id.btnnn3));
        assertEquals("KANJI N2", text(en, R.id.btnn2));
        assertEquals("SEARCH", text(en, R.id.btnsearch));

        // A second home in the same test picks up the newly saved "vi".
        HomeActivity vi = start("vi");
        assertEquals("Học Kanji", text(vi, R.id.tvTitle));
        assertEquals("HÁN TỰ N5-N4", text(vi, R.id.btnn5n4));
        assertEquals("TÌM KIẾM", text(vi, R.id.btnsearch));
    }

    /**
     * Returns an empty string when nothing has been saved.
     */
    private String saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE)
                .getString("country", "");
    }

    /** Opens the language dialog with home's language control and clicks the view with that id. */
    private Dialog pick(HomeActivity home, int id) {
        home.findViewById(R.id.btnLanguage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        return dialog;
    }

    /** Checks that home finished and started its own intent again, and starts that next home. */
    private HomeActivity restarted(HomeActivity home) {
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    @Test
    public void languageDialogSwitchesTheLabelsAndOpensTheStorePage() {
        HomeActivity home = start("en");

        // the language already shown: the dialog only closes
        assertFalse(pick(home, R.id.btnEn).isShowing());
        assertEquals("en", saved());
        // Nothing is saved, home keeps running and no start is queued.
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Choosing Vietnamese closes the dialog, saves "vi" and restarts home; the new home must
        // show the Vietnamese labels.
        assertFalse(pick(home, R.id.btnVn).isShowing());
        assertEquals("vi", saved());
        HomeActivity vi = restarted(home);
        assertEquals("Học Kanji", text(vi, R.id.tvTitle));
        assertEquals("HÁN TỰ N3", text(vi, R.id.btnnn3));
        assertEquals("HÁN TỰ N2", text(vi, R.id.btnn2));
        assertEquals("TÌM KIẾM", text(vi, R.id.btnsearch));

        // Choosing English from the Vietnamese home saves "en" and restarts home again.
        pick(vi, R.id.btnEn);
        assertEquals("en", saved());
        HomeActivity en = restarted(vi);
        assertEquals("Learn Kanji", text(en, R.id.tvTitle));
        assertEquals("KANJI N5-N4", text(en, R.id.btnn5n4));
        assertEquals("SEARCH", text(en, R.id.btnsearch));

        // The openapp view must start an ACTION_VIEW intent on the market URI for this app's
        // package. It is read from the application's queue.
        pick(en, R.id.openapp);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.rensato.learnkanji", store.getDataString());
    }
}
