/*
 * Drives the kanji quiz and the JLPT test screens through Robolectric, starting each run from
 * HomeActivity and following the intents each screen starts. The helpers chain together: menu
 * opens a level's HomeMenu, next builds whichever activity was started, and openTest picks the
 * first test from the JLPT dialog. answer and shown read the screen and look up the card or
 * question behind it, so a test can choose a right or a wrong tap on purpose. The quiz tests check
 * the score, the best score kept in preferences, replay, back and the countdown. The JLPT tests
 * check the twenty-question result, the review colours and that scoring goes by position.
 */
package com.rensato.learnkanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensato.learnkanji.activity.AnswerActivity;
import com.rensato.learnkanji.activity.GameActivity;
import com.rensato.learnkanji.activity.HomeActivity;
import com.rensato.learnkanji.activity.HomeMenu;
import com.rensato.learnkanji.activity.JlptActivity;
import com.rensato.learnkanji.database.KanjiDatabaseHelper;
import com.rensato.learnkanji.dialog.GameOverDialog;
import com.rensato.learnkanji.dialog.JlptOverDialog;
import com.rensato.learnkanji.dialog.RensaToDialog;
import com.rensato.learnkanji.model.RensaTo;
import com.rensato.learnkanji.model.kanjin5n4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameAndJlptTest {

    /**
     * Answer button ids in option order. Index k holds part k of a question's dot-separated
     * answers, so the right button is index correctAnswer minus 1.
     */
    private static final int[] ANSWERS = {R.id.btnanswerone, R.id.btnanswertwo, R.id.btnanswerthree, R.id.btnanswerfor};
    /**
     * Option views of a review row, in the same order as ANSWERS; view k must read letter k of
     * "ABCD", a dot and option k.
     */
    private static final int[] ROW_OPTIONS = {R.id.tva, R.id.tvb, R.id.tvc, R.id.tvd};

    /**
     * Takes the next started intent from the application's queue, so each call consumes one start.
     * It asserts that the intent targets cls, then builds that activity through the full setup
     * lifecycle with the intent.
     */
    private static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Home -> a level button -> HomeMenu (which copies the database on the first visit). */
    private static HomeMenu menu(int levelButton) {
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(levelButton).performClick();
        return next(HomeMenu.class);
    }

    /**
     * Reads a TextView from either host these tests query, an Activity or a Dialog; any other
     * parent fails with a ClassCastException.
     */
    private static String text(Object parent, int id) {
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Measures and lays the list out at an exact, very tall size, so rows far down get bound even
     * without a window. Without this, findViewHolderForAdapterPosition can return null and the
     * call fails with a NullPointerException.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 100000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Runs every task on the main looper that is due now, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JLPT dialog of a menu: ten tests listed; the N4 switch is clicked first when asked. */
    private static Intent openTest(HomeMenu menu, boolean n4) {
        menu.findViewById(R.id.btnjlpt).performClick();
        RensaToDialog dialog = (RensaToDialog) ShadowDialog.getLatestDialog();
        idle();
        // The group holding the N4 switch must be visible only when the caller expects it; the
        // N5-N4 menu passes true and the N3 menu passes false.
        assertEquals(n4 ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.gr).getVisibility());
        if (n4) dialog.findViewById(R.id.rdn4).performClick();
        RecyclerView list = dialog.findViewById(R.id.rejlpt);
        // Ten tests are listed, and the last one is labelled "Test 10", so the labels are 1-based.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Test 10", ((TextView) row(list, 9)).getText().toString());
        // Clicking the first row must close the dialog and start the test screen. The started
        // intent is returned unbuilt, so the caller can read or change its extras first.
        row(list, 0).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The question on screen, found in the test's data by its text and its four options. */
    private static RensaTo shown(JlptActivity a, List<RensaTo> data) {
        // The WebView's last loadData text is matched against the trimmed question text. The four
        // button texts, joined by dots, are matched against the stored answers, so two questions
        // with the same text are told apart by their options.
        String html = shadowOf((WebView) a.findViewById(R.id.tvQues)).getLastLoadData().data;
        String options = text(a, ANSWERS[0]) + "." + text(a, ANSWERS[1]) + "." + text(a, ANSWERS[2]) + "." + text(a, ANSWERS[3]);
        for (RensaTo q : data) {
            if (q.getQuestion().trim().equals(html) && q.getAnswers().equals(options)) return q;
        }
        // Throwing instead of returning null makes a mismatch fail at the question where it
        // happened.
        throw new AssertionError("not in the test's data: " + html + " " + options);
    }

    @Test
    public void quizScoresRightAnswersAndEndsOnAWrongOneOrTheTimer() {
        // The N5-N4 cards are read straight from the database, which tells the test the truth
        // behind each kanji shown.
        HomeMenu menu = menu(R.id.btnn5n4);
        List<kanjin5n4> cards = new KanjiDatabaseHelper(menu).loadKanjiCards("kanjin5n4");
        menu.findViewById(R.id.btntest).performClick();
        GameActivity game = next(GameActivity.class);

        // Thirty right answers in a row; after each one, the score shown must equal the count so
        // far.
        for (int i = 1; i <= 30; i++) {
            answer(game, cards, true);
            assertEquals("" + i, text(game, R.id.tvScore));
        }
        // One wrong tap ends the game. The dialog must show score 30 and best 30, and the same
        // best must be saved in preferences.
        answer(game, cards, false);
        GameOverDialog over = (GameOverDialog) ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        assertScores(over, 30, 30);

        // Playing again closes the dialog and resets the score to 0.
        over.findViewById(R.id.imgAgain).performClick();
        assertFalse(over.isShowing());
        assertEquals("0", text(game, R.id.tvScore));
        answer(game, cards, true);
        assertEquals("1", text(game, R.id.tvScore));
        // After one right answer, 4.9 seconds of looper time leave the dialog closed, and 0.2
        // seconds more, 5.1 in all, bring it back. This places the countdown's end between those
        // two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(over.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(over.isShowing());
        // The best stays at 30 because a score of 1 does not replace a higher saved best.
        assertScores(over, 1, 30);

        // The back control finishes the game screen.
        over.findViewById(R.id.imgBack).performClick();
        assertTrue(game.isFinishing());
    }

    /**
     * Taps tick when the shown meaning is the shown kanji's own (its first English meaning), else
     * cross. The full list shows under a meaning that heads one, and only there.
     */
    private static void answer(GameActivity game, List<kanjin5n4> cards, boolean right) {
        String kanji = text(game, R.id.tvKanji);
        String meaning = text(game, R.id.tvMean);
        kanjin5n4 card = null, list = null;
        // Scans every card. card is the one whose kanji is on screen; list is one whose full
        // meaning starts with the shown meaning followed by a comma, and if several match, the
        // last one wins.
        for (kanjin5n4 c : cards) {
            if (c.getKanji().equals(kanji)) card = c;
            if (c.getMeaning().startsWith(meaning + ",")) list = c;
        }
        assertEquals(list == null ? View.INVISIBLE : View.VISIBLE, game.findViewById(R.id.tvMeanVn2).getVisibility());
        if (list != null) assertEquals(list.getMeaning(), text(game, R.id.tvMeanVn2));
        // The shown meaning belongs to the card when it equals the text before the first comma;
        // for a meaning of "tree, wood" that text is "tree". The tap is imgCorrect when belongs
        // equals right, so right=false with belongs=true taps imgWrong. A kanji with no card ends
        // in a NullPointerException.
        boolean belongs = card.getMeaning().split(",")[0].equals(meaning);
        game.findViewById(belongs == right ? R.id.imgCorrect : R.id.imgWrong).performClick();
    }

    /** Closing the quiz while its countdown runs stops it: no game over comes after. */
    @Test
    public void quizCountdownStopsWithItsScreen() {
        // Uses the N2 menu and keeps the controller, so the game screen can be taken through its
        // lifecycle.
        HomeMenu menu = menu(R.id.btnn2);
        menu.findViewById(R.id.btntest).performClick();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // One right answer first, the same point from which the earlier test saw game over at
        // about five seconds.
        answer(controller.get(), new KanjiDatabaseHelper(menu).loadKanjiCards("kanjin2"), true);
        // The screen is paused, stopped and destroyed, and then six seconds pass, more than the
        // five the countdown needs. No GameOverDialog may appear in that time.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(ShadowDialog.getLatestDialog() instanceof GameOverDialog);
    }

    private static void assertScores(GameOverDialog over, int score, int best) {
        // The patterns allow any whitespace between label and number. The failure message is the
        // text actually shown.
        assertTrue(text(over, R.id.tvnew), text(over, R.id.tvnew).matches("Score:\\s+" + score));
        assertTrue(text(over, R.id.tvbest), text(over, R.id.tvbest).matches("Best score:\\s+" + best));
        // The "score" preferences must hold best under "sc"; the default of -1 makes a missing
        // value fail.
        assertEquals(best, RuntimeEnvironment.getApplication().getSharedPreferences("score", Context.MODE_PRIVATE).getInt("sc", -1));
    }

    @Test
    public void jlptTestOfTwentyQuestionsScoresAndShowsTheAnswers() {
        // N5-N4 menu with the N4 switch. The first test's intent carries its name and a list of 20
        // questions, all of level "4".
        Intent intent = openTest(menu(R.id.btnn5n4), true);
        assertEquals("Test 1", intent.getStringExtra("nameexam"));
        ArrayList<RensaTo> data = intent.getParcelableArrayListExtra("list");
        assertEquals(20, data.size());
        for (RensaTo q : data) assertEquals("4", q.getLevel());

        // Only create runs at first, so the loading dialog and the visible banner can be checked
        // before the screen resumes. After start, resume, visible and an idle, both must be gone.
        ActivityController<JlptActivity> controller = Robolectric.buildActivity(JlptActivity.class, intent).create();
        JlptActivity jlpt = controller.get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof JlptActivity.LoadingDialog && loading.isShowing());
        assertEquals(View.VISIBLE, jlpt.findViewById(R.id.banner).getVisibility());
        controller.start().resume().visible();
        idle();
        assertFalse(loading.isShowing());
        assertEquals(View.GONE, jlpt.findViewById(R.id.banner).getVisibility());

        // Right on every question but each third one, which takes the next position instead.
        List<String[]> asked = new ArrayList<>();
        int expected = 0;
        for (int i = 0; i < 20; i++) {
            // The counter shows the 1-based position over 20.
            assertEquals((i + 1) + "/20", text(jlpt, R.id.tvsumques));
            RensaTo q = shown(jlpt, data);
            int correct = Integer.parseInt(q.getCorrectAnswer()) - 1;
            // For i = 0, 3, 6, 9, 12, 15 and 18, seven questions, the button after the right one
            // is chosen, wrapping from 3 to 0. That leaves 13 right answers.
            int chosen = i % 3 == 0 ? (correct + 1) % 4 : correct;
            if (chosen == correct) expected++;
            // Keeps the options, the chosen index and the right index in the order asked, for the
            // review check below.
            asked.add(new String[]{q.getAnswers(), "" + chosen, "" + correct});
            jlpt.findViewById(ANSWERS[chosen]).performClick();
        }
        JlptOverDialog over = (JlptOverDialog) ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        // The result reads expected over 20, here "13/20".
        assertEquals(expected + "/20", text(over, R.id.tvkq));

        // btnda finishes the test screen and starts AnswerActivity.
        over.findViewById(R.id.btnda).performClick();
        assertTrue(jlpt.isFinishing());
        AnswerActivity review = next(AnswerActivity.class);
        RecyclerView rows = review.findViewById(R.id.reanswer);
        assertEquals(20, rows.getAdapter().getItemCount());
        // Review row i must match the i-th question asked.
        for (int i = 0; i < 20; i++) {
            View row = row(rows, i);
            String[] options = asked.get(i)[0].split("\\.");
            int chosen = Integer.parseInt(asked.get(i)[1]), correct = Integer.parseInt(asked.get(i)[2]);
            for (int k = 0; k < 4; k++) {
                TextView option = row.findViewById(ROW_OPTIONS[k]);
                assertEquals("ABCD".charAt(k) + "." + options[k], option.getText().toString());
                int colour = option.getCurrentTextColor();
                // The right option is green and a wrong choice red; every other option is neither.
                // When the choice was right, only green shows.
                if (k == correct) assertEquals(Color.GREEN, colour);
                else if (k == chosen) assertEquals(Color.RED, colour);
                else assertTrue(colour != Color.RED && colour != Color.GREEN);
            }
        }
    }

    /** Only the position named by `correct` counts: the right text repeated at another button does not. */
    @Test
    public void jlptScoresByPositionNotByText() throws InterruptedException {
        // N3 menu, where the N4 switch must be hidden.
        Intent intent = openTest(menu(R.id.btnnn3), false);
        ArrayList<RensaTo> data = intent.getParcelableArrayListExtra("list");
        assertEquals(20, data.size());
        for (RensaTo q : data) {
            assertEquals("3", q.getLevel());
            String[] o = q.getAnswers().split("\\.");
            int correct = Integer.parseInt(q.getCorrectAnswer()) - 1;
            // Copies the right text onto the next position, wrapping. With correctAnswer "2" and
            // answers "a.b.c.d", index 1 is copied to index 2, giving "a.b.b.d".
            o[(correct + 1) % 4] = o[correct];
            q.setAnswers(o[0] + "." + o[1] + "." + o[2] + "." + o[3]);
        }
        ActivityController<JlptActivity> controller = Robolectric.buildActivity(JlptActivity.class, intent).setup();
        JlptActivity jlpt = controller.get();
        for (int i = 0; i < 20; i++) {
            int correct = Integer.parseInt(shown(jlpt, data).getCorrectAnswer()) - 1;
            // The first five questions tap the right position; the other fifteen tap the next one,
            // which now shows the same text. The result must be "5/20".
            jlpt.findViewById(ANSWERS[i < 5 ? correct : (correct + 1) % 4]).performClick();
        }
        JlptOverDialog over = (JlptOverDialog) ShadowDialog.getLatestDialog();
        assertEquals("5/20", text(over, R.id.tvkq));
        // btnback closes the dialog and finishes the test screen.
        over.findViewById(R.id.btnback).performClick();
        assertFalse(over.isShowing());
        assertTrue(jlpt.isFinishing());

        // Once the screen is gone its clock ticks no more.
        controller.pause().stop().destroy();
        // The text is overwritten after destroy. Sleeping 1.3 seconds of real time and then
        // draining the looper gives any posted tick the chance to rewrite it, so text left
        // unchanged means no tick ran.
        TextView clock = jlpt.findViewById(R.id.tvtime);
        clock.setText("stopped");
        Thread.sleep(1300);
        idle();
        assertEquals("stopped", clock.getText().toString());
    }
}
