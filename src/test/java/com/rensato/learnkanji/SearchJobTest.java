/*
 * Checks search over the shipped kanji data as a new user, in English and in Vietnamese.
 * openSearch saves the language, builds home and follows its search button. type sets the search
 * text and runs the looper before counting results; row and text read the result list and the
 * detail dialog. The English test compares the unfiltered list with row counts read from the
 * database file directly.
 */
package com.rensato.learnkanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensato.learnkanji.activity.HomeActivity;
import com.rensato.learnkanji.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home's search button, SearchActivity's filter and DetailDialog, on the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /** First run as a new user goes: home, then straight to search, with no level opened before. */
    private SearchActivity openSearch(String country) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("country", country).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnsearch).performClick();
        Intent searchIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        // Runs the main looper's queued work before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    /** Types into the search field as a user does and returns how many results the list holds. */
    private int type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.tvSearch)).setText(text);
        // Idles after setText, so results produced by the text change are in place before the
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) search.findViewById(R.id.rySearch)).getAdapter().getItemCount();
    }

    private View row(SearchActivity search, int position) {
        // Works only for rows already bound; these tests only read position 0.
        return ((RecyclerView) search.findViewById(R.id.rySearch)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsFiltersAndOpensTheDetailInEnglish() {
        SearchActivity search = openSearch("en");
        // OPEN_READONLY fails on a missing file, so the database must exist after opening search
        // alone.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                search.getDatabasePath("kanji.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The unfiltered list must hold every row of the three level tables, with kanjin2's first
        // row on top.
        long cards = DatabaseUtils.queryNumEntries(db, "kanjin2") + DatabaseUtils.queryNumEntries(db, "kanjin3")
                + DatabaseUtils.queryNumEntries(db, "kanjin5n4");
        String first = DatabaseUtils.stringForQuery(db, "SELECT kanji FROM kanjin2 LIMIT 1", null);
        db.close();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.rySearch);
        assertEquals(cards, list.getAdapter().getItemCount());
        assertEquals(first, text(row(search, 0), R.id.tvKanji));

        // by kanji, by on reading, by kun reading
        assertEquals(1, type(search, "犬"));
        assertEquals("犬", text(row(search, 0), R.id.tvKanji));
        assertEquals("dog", text(row(search, 0), R.id.tvMean));
        assertEquals(1, type(search, "ケン"));
        assertEquals("犬", text(row(search, 0), R.id.tvKanji));
        assertEquals(1, type(search, "やま"));
        assertEquals("山", text(row(search, 0), R.id.tvKanji));
        // by English meaning: "tree, wood" is found by "tree" but not by "wood", after the comma
        assertEquals(0, type(search, "wood"));
        // Clearing the text brings back the full list.
        assertEquals(cards, type(search, ""));
        // Matching ignores case: "TREE" finds 木, and the row shows only the meaning before the
        // comma.
        assertEquals(1, type(search, "TREE"));
        View result = row(search, 0);
        assertEquals("木", text(result, R.id.tvKanji));
        assertEquals("tree", text(result, R.id.tvMean));

        // Tapping the row opens the detail dialog, read through its window's decor view. It shows
        // the full meaning, the On and Kun readings joined by "・", and an example with its
        // reading.
        result.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        View content = detail.getWindow().getDecorView();
        assertEquals("木", text(content, R.id.tvKanji));
        assertEquals("tree", text(content, R.id.tvMean));
        assertEquals("tree, wood", text(content, R.id.tvMeanVn2));
        assertEquals("On: ボク・モク", text(content, R.id.tvOn));
        assertEquals("Kun: き・こ", text(content, R.id.tvkun));
        assertEquals("木曜日 (もくようび) Thursday", text(content, R.id.tvexampleContent));
    }

    @Test
    public void vietnameseSearchUsesTheVietnameseMeaningNotTheEnglishOne() {
        SearchActivity search = openSearch("vi");
        // In Vietnamese, an English meaning no longer matches, while both "sơn" and "núi" find 山.
        // The row shows "SƠN" in upper case; the detail's second line shows "núi".
        assertEquals(0, type(search, "mountain"));
        assertEquals(1, type(search, "sơn"));
        assertEquals(1, type(search, "núi"));
        View result = row(search, 0);
        assertEquals("山", text(result, R.id.tvKanji));
        assertEquals("SƠN", text(result, R.id.tvMean));

        result.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("SƠN", text(content, R.id.tvMean));
        assertEquals("núi", text(content, R.id.tvMeanVn2));
        assertEquals("富士山 (ふじさん) núi Phú Sĩ", text(content, R.id.tvexampleContent));
    }
}
