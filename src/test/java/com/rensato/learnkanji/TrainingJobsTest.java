/*
 * Exercises a level's spaced-review training. HomeMenu's training dialog lists parts with new and
 * due counts; LearnActivity shows cards and records ratings; a part reset and a screen reset clear
 * progress. The menu controller is kept in a field so backToMenu can pause and resume it before
 * each new look at the dialog. sql, query and row read and write the kanjin5n4 table directly, to
 * move learn dates and to check the stored numbers after each rating.
 */
package com.rensato.learnkanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.rensato.learnkanji.activity.HomeActivity;
import com.rensato.learnkanji.activity.HomeMenu;
import com.rensato.learnkanji.activity.LearnActivity;
import com.rensato.learnkanji.dialog.CompleteDialog;
import com.rensato.learnkanji.dialog.LearnDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TrainingJobsTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The moment the test instance was made. row compares learnday with it to tell dates written
     * during the test from older ones.
     */
    private final long start = System.currentTimeMillis();
    /**
     * Controller of the latest HomeMenu, set by openMenu; every other helper that opens screens
     * needs it.
     */
    private ActivityController<HomeMenu> menu;

    // HomeActivity -> level button -> HomeMenu (the first visit copies the database).
    private HomeMenu openMenu(int levelButton) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(levelButton).performClick();
        // Takes the intent that home itself recorded as started.
        menu = Robolectric.buildActivity(HomeMenu.class, shadowOf(home).getNextStartedActivity()).setup();
        return menu.get();
    }

    /**
     * Idles so the dialog's list is filled before its rows are read.
     */
    private LearnDialog openTraining() {
        menu.get().findViewById(R.id.btntraning).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (LearnDialog) ShadowDialog.getLatestDialog();
    }

    private RecyclerView parts(LearnDialog d) {
        return (RecyclerView) d.findViewById(R.id.ren5n4);
    }

    private View part(LearnDialog d, int i) {
        // Clicks and long clicks go to the item view inside the row, not to the row itself.
        return parts(d).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item);
    }

    // "new/due" as the part's row shows them.
    private String counts(LearnDialog d, int i) {
        View row = parts(d).findViewHolderForAdapterPosition(i).itemView;
        return text(row, R.id.tvsumlearn1) + "/" + text(row, R.id.tvsumlearn2);
    }

    private LearnActivity openPart(LearnDialog d, int i) {
        part(d, i).performClick();
        // Opening a part must start LearnActivity with table "kanjin5n4" and the 0-based part
        // index as a string in "phan", so these helpers serve the N5-N4 level only.
        Intent intent = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals("kanjin5n4", intent.getStringExtra("tbName"));
        assertEquals("" + i, intent.getStringExtra("phan"));
        return Robolectric.buildActivity(LearnActivity.class, intent).setup().get();
    }

    private void backToMenu() {
        // Pausing and resuming the menu stands in for coming back to it; the dialog opened next
        // must reflect the rows as they are now.
        menu.pause().resume();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(LearnActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Searches the view tree depth-first for a TextView with exactly this text. The test uses it
     * to find the Snackbar message inside the dialog's window.
     */
    private static boolean showsText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), s)) return true;
            }
        }
        return false;
    }

    // Clicks the first item of the latest PopupMenu, then "Yes" on the AlertDialog it opens.
    private void resetThroughMenu() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with item 0, which these tests use as the reset
        // entry.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Presses Yes, then idles so the reset's queued work runs before the database is checked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SQLiteDatabase db() {
        // Opens a read-write connection to the copied database file; sql and query close it again
        // right after their single statement.
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("kanji.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    private void sql(String statement, Object... args) {
        SQLiteDatabase db = db();
        db.execSQL(statement, args);
        db.close();
    }

    private String query(String q, String... args) {
        SQLiteDatabase db = db();
        Cursor c = db.rawQuery(q, args);
        // Returns column 0 of the first row only; a query with no rows would throw in getString.
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        db.close();
        return s;
    }

    // intervals/f/allday/(learnday written during this test)
    private String row(String kanji) {
        // Example: "3/150/3/1" means intervals 3, f 150, allday 3, and a learnday written at or
        // after start. A date from before the test gives 0 in the last place.
        return query("SELECT intervals || '/' || f || '/' || allday || '/' || (CAST(learnday AS INTEGER) >= " + start
                + ") FROM kanjin5n4 WHERE kanji = ?", kanji);
    }

    // Cards of part 1 (the first 20 rows) that hold any progress.
    private String studiedInPart1() {
        // Treats rowid 1 to 20 as part 1. A card counts as studied when intervals is neither null
        // nor empty.
        return query("SELECT count(*) FROM kanjin5n4 WHERE rowid <= 20 AND ifnull(intervals, '') <> ''");
    }

    private void rate(LearnActivity a, int button) {
        // Reveals the card first, then taps the rating.
        a.findViewById(R.id.tvShow).performClick();
        a.findViewById(button).performClick();
    }

    @Test
    public void levelMenuCopiesDatabaseAndBuildsTheLevelsParts() {
        // Robolectric starts each test with no app files, so the database must be missing until
        // the menu opens.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("kanji.sqlite");
        assertFalse(file.exists());
        HomeMenu m = openMenu(R.id.btnn5n4);
        assertTrue(file.exists());
        assertEquals(m.getString(R.string.titile_n5n4), text(m.getWindow().getDecorView(), R.id.tvtitle));
        LearnDialog d = openTraining();
        // N5-N4 has three parts. Part 1 shows 20 new cards and part 3 shows 5, with none due in
        // either.
        assertEquals(3, parts(d).getAdapter().getItemCount());
        assertEquals("N5-N4 Part 1", ((TextView) part(d, 0)).getText().toString());
        assertEquals("20/0", counts(d, 0));
        assertEquals("5/0", counts(d, 2));
        d.dismiss();

        m = openMenu(R.id.btnnn3);
        assertEquals(m.getString(R.string.title_n3), text(m.getWindow().getDecorView(), R.id.tvtitle));
        d = openTraining();
        // N3 has two parts, and part 2 shows 5 new cards.
        assertEquals(2, parts(d).getAdapter().getItemCount());
        assertEquals("N3 Part 2", ((TextView) part(d, 1)).getText().toString());
        assertEquals("5/0", counts(d, 1));
    }

    @Test
    public void trainingRatesCardsSavesThemAndResetsParts() {
        openMenu(R.id.btnn5n4);
        LearnDialog d = openTraining();
        assertEquals("20/0", counts(d, 0));
        LearnActivity learn = openPart(d, 0);
        // A card may show only once per session; a repeated kanji makes add return false and fails
        // the test.
        Set<String> rated = new HashSet<>();
        String first = text(learn, R.id.tvKanji);
        for (int i = 0; i < 20; i++) {
            // No completion dialog may appear before all 20 cards are rated.
            assertFalse(ShadowDialog.getLatestDialog() instanceof CompleteDialog);
            String kanji = text(learn, R.id.tvKanji);
            assertTrue("a rated card came back: " + kanji, rated.add(kanji));
            learn.findViewById(R.id.tvShow).performClick();
            // A new card shows the first-learning layout rather than the review one, and offers
            // easy at 3 days.
            assertEquals(View.VISIBLE, learn.findViewById(R.id.layoutLearnFirst).getVisibility());
            assertEquals(View.INVISIBLE, learn.findViewById(R.id.layoutSample).getVisibility());
            assertEquals("3 day", text(learn, R.id.tvEasy));
            learn.findViewById(R.id.layouteasy).performClick();
            // Easy on a new card stores intervals 3, f 150 and allday 3, and sets learnday now.
            assertEquals("3/150/3/1", row(kanji));
        }
        // The twentieth rating opens the CompleteDialog, and its OK button finishes the screen.
        CompleteDialog done = (CompleteDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        done.findViewById(R.id.btnOk).performClick();
        assertTrue(learn.isFinishing());

        // Nothing new or due: the Snackbar shows and no screen opens.
        backToMenu();
        d = openTraining();
        assertEquals("0/0", counts(d, 0));
        part(d, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No start is queued and the dialog stays open, with the over-word text shown inside it.
        assertNull(shadowOf(menu.get()).getNextStartedActivity());
        assertTrue(d.isShowing());
        assertTrue(showsText(d.getWindow().getDecorView(), d.getContext().getString(R.string.tv_over_word)));
        d.dismiss();

        // The first card's 3 days have passed: it comes back on the review panel.
        sql("UPDATE kanjin5n4 SET learnday = ? WHERE kanji = ?", "" + (start - 4 * DAY), first);
        backToMenu();
        d = openTraining();
        assertEquals("0/1", counts(d, 0));
        learn = openPart(d, 0);
        assertEquals(first, text(learn, R.id.tvKanji));
        learn.findViewById(R.id.tvShow).performClick();
        // A due card shows the review layout and offers good at 5 days.
        assertEquals(View.VISIBLE, learn.findViewById(R.id.layoutSample).getVisibility());
        assertEquals(View.INVISIBLE, learn.findViewById(R.id.layoutLearnFirst).getVisibility());
        assertEquals("5 day", text(learn, R.id.tvGood));
        learn.findViewById(R.id.layoutgood).performClick();
        // Good moves intervals from 3 to 5 and allday from 3 to 3+5=8, and leaves f at 150.
        assertEquals("5/150/8/1", row(first));
        // Only one card was due, so rating it completes the session.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CompleteDialog);

        // The part's reset: long press, menu item, Yes.
        backToMenu();
        d = openTraining();
        // All 20 part-1 cards hold progress before the reset.
        assertEquals("20", studiedInPart1());
        // The long press must be consumed (it returns true) and open the popup that the reset goes
        // through.
        assertTrue(part(d, 0).performLongClick());
        resetThroughMenu();
        assertEquals("0", studiedInPart1());
        // The part reset clears every part-1 row and closes the dialog.
        assertFalse(d.isShowing());

        // The screen's reset: settings icon, menu item, Yes.
        backToMenu();
        d = openTraining();
        // After the reset, part 1 offers 20 new cards again.
        assertEquals("20/0", counts(d, 0));
        learn = openPart(d, 0);
        rate(learn, R.id.layouteasy);
        assertEquals("1", studiedInPart1());
        // The settings icon's reset clears the one card just rated and finishes the learning
        // screen.
        learn.findViewById(R.id.icSetting).performClick();
        resetThroughMenu();
        assertEquals("0", studiedInPart1());
        assertTrue(learn.isFinishing());
    }

    @Test
    public void reviewIntervalsEaseStepsAndDueRule() {
        openMenu(R.id.btnn5n4);
        long now = System.currentTimeMillis();
        // All 20 part-1 cards get intervals 30, f 2500, allday 4 and learnday now, so none is due.
        sql("UPDATE kanjin5n4 SET intervals = '30', f = '2500', allday = '4', learnday = ? WHERE rowid <= 20", "" + now);
        // Cards 1 and 2 fell due a minute ago, card 3 falls due in a minute.
        sql("UPDATE kanjin5n4 SET intervals = '3', learnday = ? WHERE rowid IN (1, 2)", "" + (now - 3 * DAY - 60000));
        // A card is due once learnday plus its interval in days has passed. Card 3 still has a
        // minute to go, so the counts read "0/2".
        sql("UPDATE kanjin5n4 SET intervals = '3', learnday = ? WHERE rowid = 3", "" + (now - 3 * DAY + 60000));
        backToMenu();
        LearnDialog d = openTraining();
        assertEquals("0/2", counts(d, 0));

        LearnActivity learn = openPart(d, 0);
        String[] kanji = new String[2];
        // The first due card is rated hard, the second easy-plus.
        int[] buttons = {R.id.layouthard, R.id.layouteasysp};
        for (int i = 0; i < 2; i++) {
            kanji[i] = text(learn, R.id.tvKanji);
            learn.findViewById(R.id.tvShow).performClick();
            // interval 3, ease 2500, time count 4
            assertEquals("4 day", text(learn, R.id.tvHard));
            assertEquals("10 day", text(learn, R.id.tvGood));
            assertEquals("18 day", text(learn, R.id.tvEasySP));
            learn.findViewById(buttons[i]).performClick();
        }
        // Hard gives intervals 4, f 2500−150=2350 and allday 4+4=8. Easy-plus gives intervals 18,
        // f 2500+150=2650 and allday 4+18=22.
        assertEquals("4/2350/8/1", row(kanji[0]));
        assertEquals("18/2650/22/1", row(kanji[1]));
        // Both due cards are rated, so the session completes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CompleteDialog);
    }
}
