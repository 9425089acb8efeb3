package com.rensato.learnkanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.rensato.learnkanji.activity.HomeActivity;
import com.rensato.learnkanji.activity.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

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
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        HomeActivity en = start("en");
        assertEquals("Learn Kanji", text(en, R.id.tvTitle));
        assertEquals("KANJI N5-N4", text(en, R.id.btnn5n4));
        assertEquals("KANJI N3", text(en, R.id.btnnn3));
        assertEquals("KANJI N2", text(en, R.id.btnn2));
        assertEquals("SEARCH", text(en, R.id.btnsearch));

        HomeActivity vi = start("vi");
        assertEquals("Học Kanji", text(vi, R.id.tvTitle));
        assertEquals("HÁN TỰ N5-N4", text(vi, R.id.btnn5n4));
        assertEquals("TÌM KIẾM", text(vi, R.id.btnsearch));
    }
}
