/*
 * Robolectric tests that walk the app from the home screen to the kanji drawing screen and check
 * each step against the shipped data: the lesson list, the chooser, stroke matching and the
 * completion dialog. Helpers rebuild the exact pixel path a stroke should have, using the same
 * fit-and-centre matrix as VectorMasterView. They also feed touch strokes of thirteen events along
 * a path and count drawn pixels on a real bitmap. Main-looper time moves only when a test advances
 * it, so animations and replays run on the test's schedule.
 */
package com.rensato.learnkanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.graphics.PathParser;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensato.learnkanji.activity.ChoosesKanjiDrawActivity;
import com.rensato.learnkanji.activity.DrawKanjiActivity;
import com.rensato.learnkanji.activity.HomeActivity;
import com.rensato.learnkanji.activity.HomeMenu;
import com.rensato.learnkanji.activity.ListKanjiActivity;
import com.rensato.learnkanji.dialog.CompleteDialog;
import com.rensato.learnkanji.myvector.VectorMasterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Native graphics mode gives Path, PathMeasure and bitmap drawing real geometry and pixels, which
 * the bounds, lengths and pixel counts below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingJobsTest {

    /**
     * Takes the intent the previous activity started and checks its target class. It then runs a
     * fresh activity with that intent through setup, so extras arrive just as the app passed them.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // HomeActivity -> N5-N4 -> HomeMenu (copies the database) -> draw button.
    private ListKanjiActivity lessons() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnn5n4).performClick();
        HomeMenu menu = next(home, HomeMenu.class);
        menu.findViewById(R.id.btndraw).performClick();
        return next(menu, ListKanjiActivity.class);
    }

    /**
     * Works only for rows already laid out. For any other row, findViewHolderForAdapterPosition
     * gives null and reading itemView then throws.
     */
    private static View row(Activity a, int list, int position) {
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // The stroke data mapped from the 100 x 100 viewport to the pixels of a w x h view.
    private static Path scaled(String data, View view) {
        // Example: a 300 x 400 view gives s = 3 and a downward shift of 50, so "M15,50 L85,50"
        // becomes a line from (45, 200) to (255, 200).
        float s = Math.min(view.getWidth() / 100f, view.getHeight() / 100f);
        Matrix m = new Matrix();
        m.setScale(s, s);
        m.postTranslate((view.getWidth() - 100 * s) / 2, (view.getHeight() - 100 * s) / 2);
        Path path = PathParser.createPathFromPathData(data);
        path.transform(m);
        return path;
    }

    /**
     * Uses exact bounds (true), so paths built differently compare equal through RectF.equals when
     * their geometry matches.
     */
    private static RectF bounds(Path path) {
        RectF r = new RectF();
        path.computeBounds(r, true);
        return r;
    }

    /**
     * Sums every contour, as VectorElement does when trimming; a single getLength call would
     * measure only the first contour.
     */
    private static float length(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = 0;
        do {
            length += measure.getLength();
        } while (measure.nextContour());
        return length;
    }

    // A finger stroke along the path, moved by (ox, oy), optionally from its end to its start.
    // Returns whether the view took the ACTION_DOWN.
    private static boolean draw(View touch, Path path, float ox, float oy, boolean backwards) {
        // Sends thirteen events 10 ms apart at equal fractions of the length: DOWN at the start,
        // eleven MOVEs, then UP at the end. A backwards stroke walks the fractions from 12/12 down
        // to 0.
        PathMeasure measure = new PathMeasure(path, false);
        long time = SystemClock.uptimeMillis();
        boolean taken = false;
        float[] pos = new float[2];
        for (int i = 0; i <= 12; i++) {
            measure.getPosTan(measure.getLength() * (backwards ? 12 - i : i) / 12, pos, null);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action, pos[0] + ox, pos[1] + oy, 0);
            boolean handled = touch.dispatchTouchEvent(event);
            // Only the DOWN's result is kept; the results of later events are ignored.
            taken = i == 0 ? handled : taken;
            event.recycle();
        }
        return taken;
    }

    /**
     * Draws the view into a fresh transparent ARGB bitmap and counts pixels with any non-zero
     * alpha, so 0 means nothing is visible.
     */
    private static int shownPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[view.getWidth() * view.getHeight()];
        bitmap.getPixels(pixels, 0, view.getWidth(), 0, 0, view.getWidth(), view.getHeight());
        int count = 0;
        for (int p : pixels) {
            count += (p >>> 24) != 0 ? 1 : 0;
        }
        return count;
    }

    // In small steps: with the Choreographer paused, each step past a vsync runs one frame.
    private static void idle(long millis) {
        // Example: idle(300) runs 30 steps of 10 ms each.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Lessons hold at most 20 kanji: the 25 N5 kanji split into 20 + 5, and N4 begins its own
     * numbering at Lesson 1.
     */
    @Test
    public void lessonListShowsN5ThenN4LessonsOfAtMost20WithCounts() {
        ListKanjiActivity list = lessons();
        assertEquals("KANJI N5-N4", ((TextView) list.findViewById(R.id.tvtitle)).getText().toString());
        // Shipped data: 25 N5 kanji for drawing (一 ... 入), then 8 N4 kanji (口 ...).
        String[] titles = {"N5 Lesson 1", "N5 Lesson 2", "N4 Lesson 1"};
        String[] counts = {"20", "5", "8"};
        String[] first = {"一", "小", "口"};
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.listLearn)).getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View row = row(list, R.id.listLearn, i);
            assertEquals(titles[i], text(row, R.id.title));
            assertEquals(counts[i], text(row, R.id.tvsumlearn));
            // Tapping contentStudy sends the whole lesson, so the extra's size equals the shown
            // count and the lesson title goes in "key".
            row.findViewById(R.id.contentStudy).performClick();
            Intent intent = shadowOf(list).getNextStartedActivity();
            ArrayList<Kanji> kanji = intent.getParcelableArrayListExtra("kanji");
            assertEquals(Integer.parseInt(counts[i]), kanji.size());
            assertEquals(first[i], kanji.get(0).character);
            assertEquals(titles[i], intent.getStringExtra("key"));
        }
    }

    @Test
    public void chooseKanjiShowsRowsAndStartsDrawingWithOnlyTheSelection() {
        ListKanjiActivity list = lessons();
        // Tapping the title, rather than contentStudy, opens the chooser.
        row(list, R.id.listLearn, 0).findViewById(R.id.title).performClick();
        ChoosesKanjiDrawActivity choose = next(list, ChoosesKanjiDrawActivity.class);
        assertEquals("N5 Lesson 1", ((TextView) choose.findViewById(R.id.tvtitle)).getText().toString());
        View first = row(choose, R.id.listChooseDraw, 0);
        // 一: one stroke "M15,50 L85,50", on イチ,イツ, kun ひと,ひと.つ ("." is not shown).
        VectorMasterView outline = first.findViewById(R.id.heart_vector_hide);
        // The row's outline view must already be laid out, or its scaled path would still be
        // empty.
        assertTrue(outline.getWidth() > 0);
        Path shape = outline.getElementByName("outline").getPath();
        assertFalse(shape.isEmpty());
        assertEquals(bounds(scaled("M15,50 L85,50", outline)), bounds(shape));
        assertEquals("one", text(first, R.id.tvMean));
        assertEquals("イチ,イツ", text(first, R.id.tvOn));
        assertEquals("ひと,ひとつ", text(first, R.id.tvKun));

        // With nothing selected, start only shows a toast, stays on the chooser and starts no
        // activity.
        choose.findViewById(R.id.start).performClick();
        assertEquals(choose.getString(R.string.not_item), ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
        assertNull(shadowOf(choose).getNextStartedActivity());

        // The taps select rows 0, 1 and 2, then unselect 1, leaving two kanji: 一 and 三.
        first.performClick();
        row(choose, R.id.listChooseDraw, 1).performClick();
        row(choose, R.id.listChooseDraw, 2).performClick();
        row(choose, R.id.listChooseDraw, 1).performClick();   // a second tap unselects
        choose.findViewById(R.id.start).performClick();
        assertTrue(choose.isFinishing());
        Intent intent = shadowOf(choose).getNextStartedActivity();
        assertEquals(DrawKanjiActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<Kanji> chosen = intent.getParcelableArrayListExtra("kanji");
        assertEquals(2, chosen.size());
        assertEquals("一", chosen.get(0).character);
        assertEquals("三", chosen.get(1).character);
        assertEquals("N5 Lesson 1", intent.getStringExtra("key"));
    }

    @Test
    public void strokesAlongTheTargetAreKeptAWrongOneIsReplayedAndTheLastKanjiCompletes() {
        // Runs AsyncTask work inline on the calling thread, so its result is ready when the test
        // continues.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ListKanjiActivity list = lessons();
        row(list, R.id.listLearn, 1).findViewById(R.id.contentStudy).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Takes a mutable copy, because each kanji is removed from it once drawn.
        ArrayList<Kanji> lesson = new ArrayList<>(intent.<Kanji>getParcelableArrayListExtra("kanji"));
        DrawKanjiActivity draw = Robolectric.buildActivity(DrawKanjiActivity.class, intent).setup().get();
        assertEquals("N5 Lesson 2", ((TextView) draw.findViewById(R.id.tvtitle)).getText().toString());
        FrameLayout content = draw.findViewById(R.id.content);
        assertTrue(content.getWidth() > 0 && content.getHeight() > 0);
        // The last child of content is used as the touch target.
        View touch = content.getChildAt(content.getChildCount() - 1);
        VectorMasterView hint = draw.findViewById(R.id.heart_vector_hide);
        VectorMasterView drawn = draw.findViewById(R.id.heart_vector);

        for (int k = 0, n = lesson.size(); k < n; k++) {
            assertNull(ShadowDialog.getLatestDialog());
            // The current kanji is found by its shown meaning rather than by position.
            String meaning = ((TextView) draw.findViewById(R.id.tvMean)).getText().toString();
            Kanji kanji = null;
            for (Kanji candidate : lesson) {
                kanji = candidate.meaning.equals(meaning) ? candidate : kanji;
            }
            String[] strokes = kanji.strokePaths.split("\\|");
            // Each kanji starts with an empty drawn outline, which also checks that the previous
            // kanji's strokes were cleared.
            assertEquals(0, length(drawn.getElementByName("outline").getPath()), 0.01);
            for (int i = 0; i < strokes.length; i++) {
                Path target = scaled(strokes[i], hint);
                // Before each stroke, the hint's outline holds exactly stroke i.
                assertEquals(bounds(target), bounds(hint.getElementByName("outline").getPath()));
                float before = length(drawn.getElementByName("outline").getPath());
                // Only the first stroke of the first kanji goes through the wrong-stroke path.
                if (k == 0 && i == 0) {
                    // 150px below the target: refused, and the target stroke is replayed.
                    assertEquals(0, shownPixels(hint));
                    // Frames run only as the clock moves, so the replay can be seen midway.
                    ShadowChoreographer.setPaused(true);
                    assertTrue(draw(touch, target, 0, 150, false));
                    idle(300);
                    assertTrue(shownPixels(hint) > 0);
                    // While it replays, even the right stroke is not taken.
                    assertFalse(draw(touch, target, 0, 0, false));
                    assertEquals(before, length(drawn.getElementByName("outline").getPath()), 0.01);
                    // idle(1500) lets the replay finish. The hint is then hidden again and still
                    // holds stroke i, so the same stroke is asked for.
                    idle(1500);
                    ShadowChoreographer.setPaused(false);
                    assertEquals(0, shownPixels(hint));
                    assertEquals(bounds(target), bounds(hint.getElementByName("outline").getPath()));
                }
                // A stroke traced exactly on the target is taken.
                assertTrue(draw(touch, target, 0, 0, false));
                shadowOf(Looper.getMainLooper()).idle();
                // Before the last stroke, the drawn outline grows by the target's length, within 1
                // pixel. The outline after the last stroke is checked as empty at the top of the
                // next pass.
                if (i < strokes.length - 1) {
                    assertEquals(before + length(target), length(drawn.getElementByName("outline").getPath()), 1);
                }
            }
            lesson.remove(kanji);
        }
        // After the last kanji, CompleteDialog shows and the activity stays open until OK is
        // pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CompleteDialog && dialog.isShowing());
        assertFalse(draw.isFinishing());
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(draw.isFinishing());
    }

    @Test
    public void matchingRefusesABackwardStrokeAndAcceptsOneWithinTheTolerance() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ListKanjiActivity list = lessons();
        row(list, R.id.listLearn, 0).findViewById(R.id.contentStudy).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The lesson is narrowed to one kanji, so a single accepted stroke completes it.
        ArrayList<Kanji> one = new ArrayList<>();
        one.add(intent.<Kanji>getParcelableArrayListExtra("kanji").get(0));
        intent.putParcelableArrayListExtra("kanji", one);
        DrawKanjiActivity draw = Robolectric.buildActivity(DrawKanjiActivity.class, intent).setup().get();
        FrameLayout content = draw.findViewById(R.id.content);
        View touch = content.getChildAt(content.getChildCount() - 1);
        // 一, one stroke from left to right, 70 of the 100 viewport units long.
        assertEquals("一", one.get(0).character);
        Path target = scaled(one.get(0).strokePaths, draw.findViewById(R.id.heart_vector_hide));
        // The stroke spans more than 190 pixels, so the 60-pixel shift below is under a third of
        // its length.
        assertTrue(bounds(target).width() > 2 * 95);

        // The right shape drawn from end to start is refused: its DOWN is taken, but after the
        // replay time nothing has been drawn and no dialog shows.
        assertTrue(draw(touch, target, 0, 0, true));
        idle(2000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, length(((VectorMasterView) draw.findViewById(R.id.heart_vector)).getElementByName("outline").getPath()), 0.01);

        // Shifted 60 pixels right and down, the forward stroke still matches. Being the only
        // stroke of the only kanji, it brings up CompleteDialog.
        assertTrue(draw(touch, target, 60, 60, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CompleteDialog);
    }
}
