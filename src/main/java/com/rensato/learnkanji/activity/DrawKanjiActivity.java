/*
 * Runs a stroke-by-stroke kanji writing drill over the Kanji list passed in the intent, always
 * working on kanjiList.get(0) and shuffling after each finished character. The current target
 * stroke sits invisibly in the hint vector. When the finger lifts, the inner DrawKanjiView samples
 * both the drawn path and the target stroke at 20 points each and compares them in order. A match
 * appends the target stroke's path data to the answer vector and advances strokeIndex. A miss
 * replays the stroke as an animation while the red freehand line fades, and canDraw blocks input
 * until the replay ends. Finished kanji are removed, an empty list opens CompleteDialog, and an
 * interstitial ad is shown once completedCount passes four.
 */
package com.rensato.learnkanji.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rensato.learnkanji.Kanji;
import com.rensato.learnkanji.R;
import com.rensato.learnkanji.StrokePoint;
import com.rensato.learnkanji.database.KanjiDatabaseHelper;
import com.rensato.learnkanji.dialog.CompleteDialog;
import com.rensato.learnkanji.myvector.VectorMasterView;
import com.rensato.learnkanji.myvector.model.VectorElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class DrawKanjiActivity extends AppCompatActivity {

    VectorMasterView drawVector;
    VectorElement hintElement;
    VectorElement drawElement;
    VectorMasterView hintVector;
    TextView meaningView;
    TextView meaningVnView;
    TextView onView;
    TextView kunView;
    ImageView hintButton;
    FrameLayout contentFrame;
    TextView titleView;
    Path pointsPath = new Path();
    Path tempPath = new Path();
    private Paint strokePaint;
    private Paint guidePaint;
    int unusedCount = 0;
    /**
     * Cleared for the whole replay in animateStroke (about 700 ms of tracing plus 500 ms of
     * fading) and checked at the start of onTouchEvent, so no new stroke can begin while a
     * correction is shown.
     */
    boolean canDraw = true;
    ImageView backView;
    ArrayList<Kanji> kanjiList = new ArrayList<>();
    ObjectAnimator fadeAnimator;
    Path scratchPath = new Path();
    /**
     * Index into the current kanji's strokePaths split on '|'. It equals the number of strokes
     * accepted so far, and reaching the split length means the kanji is finished.
     */
    int strokeIndex = 0;
    /**
     * Holds the accepted strokes as one path-data string, built from the reference stroke data
     * rather than the finger path and joined with commas; for example "A" becomes "A,B" after a
     * second stroke.
     */
    String userAnswer = "";
    ArrayList<String> userStrokes = new ArrayList<>();
    String[] strokes;
    String languageCode = "";
    Locale locale;
    KanjiDatabaseHelper kanjiDatabase;
    /**
     * Guards the hint button so that a second full-character hint cannot start while one is still
     * fading.
     */
    boolean animating = false;
    com.google.android.gms.ads.AdView adView;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.AdRequest adRequest;
    /**
     * Incremented in onPostExecute each time the finger lifts on the last stroke, whether or not
     * that stroke matched. showInterstitialAd resets it once it passes four.
     */
    int completedCount = 0; //dem so tu ghi dc.
    SharedPreferences preferences;
    /**
     * Fills in the readings and meaning for kanjiList.get(0), so the list must not be empty. Each
     * reading list is split on commas, entries containing '*' are dropped, dots are removed from
     * the rest, and the rest are rejoined. For example, "ab,*cd,e.f" becomes "ab,ef", and an empty
     * result hides its view.
     */
    private void showKanjiInfo(String kanjiReadings) {

        String on = "";
        if (kanjiList.get(0).onReading != null) {
            String[] arrayOn = kanjiList.get(0).onReading.split(",");
            for (int i = 0; i < arrayOn.length; i++) {
                if (!arrayOn[i].contains("*")) {
                    if (on.equals("")) {
                        on += arrayOn[i].replace(".", "");
                    } else {
                        on += "," + arrayOn[i].replace(".", "");
                    }

                }
            }
        }

        String kun = "";
        if (kanjiList.get(0).kunReading != null) {
            String[] arrayKun = kanjiList.get(0).kunReading.split(",");
            for (int i = 0; i < arrayKun.length; i++) {
                if (!arrayKun[i].contains("*")) {
                    if (kun.equals("")) {
                        kun += arrayKun[i].replace(".", "");
                    } else {
                        kun += "," + arrayKun[i].replace(".", "");
                    }

                }
            }
        }

        if (on.equals("")) {
            onView.setVisibility(View.GONE);
        } else {
            onView.setVisibility(View.VISIBLE);
            onView.setText(on);
        }
        if (kun.equals("")) {
            kunView.setVisibility(View.GONE);
        } else {
            kunView.setVisibility(View.VISIBLE);
            kunView.setText(kun);
        }
        // A stored language code takes precedence, and the device locale's country decides only
        // when it is empty. Either way, "vi" or "vn" shows the database Vietnamese reading
        // alongside localMeaning. Anything else hides that view and shows meaning.
        if (!languageCode.toLowerCase ().equals("")) {
            if ((languageCode.toLowerCase().equals("vi"))||(languageCode.toLowerCase().equals("vn"))){
                meaningVnView.setVisibility(View.VISIBLE);
                String meaningVn = kanjiDatabase.getVietnameseReading(kanjiList.get(0).character);
                meaningVnView.setText(meaningVn);
                meaningView.setText(kanjiList.get(0).localMeaning);
            } else {
                meaningVnView.setVisibility(View.GONE);
                meaningView.setText(kanjiList.get(0).meaning);
            }
        } else {
            if ((locale.getCountry().toLowerCase().equals("vi"))||(locale.getCountry().toLowerCase().equals("vn"))){
                meaningVnView.setVisibility(View.VISIBLE);
                String meaningVn = kanjiDatabase.getVietnameseReading(kanjiList.get(0).character);
                meaningVnView.setText(meaningVn);
                meaningView.setText(kanjiList.get(0).localMeaning);
            } else {
                meaningVnView.setVisibility(View.GONE);
                meaningView.setText(kanjiList.get(0).meaning);
            }
        }

    }

    // Samples up to 20 evenly spaced points along the path.
    private StrokePoint[] toPoints(Path path) {

        // The array always has 20 slots, and any slot the loop does not reach stays null. A
        // zero-length path, such as a tap without movement, leaves even slot 0 null, which
        // finishStroke checks for.
        StrokePoint[] points = new StrokePoint[20];


        // With forceClosed false, the measure covers the path's first contour exactly as drawn, so
        // the sample order follows the drawing direction.
        PathMeasure measure = new PathMeasure(path, false);

        float length = measure.getLength();

        // Samples fall at 0, step, 2*step and so on, never at the very end. For a length of 200
        // the step is 10, and the last sample is at 190.
        float step = length / 20;

        float[] coordinates = new float[2];
        int count = 0;
        float distance = 0;

        while ((distance < length) && (count < 20)) {
            measure.getPosTan(distance, coordinates, null);
            points[count] = new StrokePoint(coordinates[0], coordinates[1]);
            count += 1;
            distance += step;
        }
        return points;
    }

    /**
     * Flashes the whole character by loading every stroke, joined with commas, into the hint
     * element. Over 1000 ms the alpha stays at 0.5 for the first half, then follows 1 minus the
     * fraction down to 0. At the end, the hint element is put back to the current stroke at alpha
     * 0, so finishStroke again compares against that stroke.
     */
    private void animateHint() {
        hintElement.setStrokeAlpha(0.5f);
        hintElement.setPathData(kanjiList.get(0).strokePaths.replace("|", ","));
        hintElement.setNeedsUpdate(true);
        hintVector.update();
        hintVector.redraw();
        ValueAnimator animator = ValueAnimator.ofFloat(0.5f, 1);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                animating = true;
                if (animation.getAnimatedFraction() > 0.5) {
                    hintElement.setStrokeAlpha(1 - animation.getAnimatedFraction());
                    hintVector.update();
                }
                if (animation.getAnimatedFraction() == 1) {
                    animating = false;
                    if (strokeIndex < kanjiList.get(0).strokePaths.split("\\|").length) {
                        hintElement.setStrokeAlpha(0);
                        hintElement.setPathData(kanjiList.get(0).strokePaths.split("\\|")[strokeIndex]);
                        hintElement.setNeedsUpdate(true);
                        hintVector.update();
                        hintVector.redraw();
                    }


                }
            }
        });
        animator.start();
    }

    /**
     * Replays only the current stroke. trimPathEnd grows from 0 to 1 over 700 ms to trace it, then
     * a nested 500 ms animator fades it from alpha 1 to 0. canDraw is set false on each tracing
     * frame and restored only when the fade ends, so touches are ignored for the whole replay.
     * When strokeIndex is past the last stroke, nothing happens.
     */
    private void animateStroke() {
        hintElement.setStrokeAlpha(1);
        if (strokeIndex < kanjiList.get(0).strokePaths.split("\\|").length) {
            hintElement.setPathData(kanjiList.get(0).strokePaths.split("\\|")[strokeIndex]);
            hintElement.setTrimPathEnd(0f);
            hintElement.setNeedsUpdate(true);
            hintVector.update();
            hintVector.redraw();
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(700);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    hintElement.setTrimPathEnd(animatedValue);
                    hintVector.update();

                    canDraw = false;
                    if (animation.getAnimatedFraction() == 1) {

                        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(final ValueAnimator animation2) {

                                hintElement.setStrokeAlpha(1.0f - animation2.getAnimatedFraction());
                                hintVector.update();

                                if (animation2.getAnimatedFraction() == 1) {

                                    canDraw = true;


                                }
                            }
                        });
                        animator.start();
                    }
                }
            });
            animator.start();

        }
    }

    /**
     * Randomizes the order so the next kanji to practise lands at index 0, then shows its
     * readings. An empty list is left untouched.
     */
    private void shuffleKanji() {
        if (kanjiList.size() != 0) {
            Collections.shuffle(kanjiList);
            showKanjiInfo(kanjiList.get(0).strokePaths.replace("|", ","));
        }

    }

    /**
     * Replaces the field with the intent's "kanji" list, such as the selection
     * ChoosesKanjiDrawActivity puts under that key.
     */
    private void loadKanjiList() {
        kanjiList = getIntent().getParcelableArrayListExtra("kanji");

    }

    /**
     * Loads the stroke at strokeIndex into the hint element at alpha 0. The stroke stays
     * invisible, but its path is the reference that finishStroke samples, so this must run after
     * every change of strokeIndex or of the current kanji.
     */
    private void showCurrentStroke() {

        if (strokeIndex < kanjiList.get(0).strokePaths.split("\\|").length) {
            hintElement.setPathData(kanjiList.get(0).strokePaths.split("\\|")[strokeIndex]);
            hintElement.setNeedsUpdate(true);
            hintElement.setStrokeAlpha(0);
            hintVector.update();
            hintVector.redraw();
        }

    }


    /**
     * Appends the reference path data of the stroke at strokeIndex to userAnswer, rather than the
     * finger path, and redraws the answer vector. It must run before strokeIndex is incremented.
     * Past the last stroke, it clears the answer instead.
     */
    private void updateUserPath() {
        if (strokeIndex < kanjiList.get(0).strokePaths.split("\\|").length) {
            userAnswer += (strokeIndex == 0) ? kanjiList.get(0).strokePaths.split("\\|")[strokeIndex] : "," + kanjiList.get(0).strokePaths.split("\\|")[strokeIndex];
            drawElement.setPathData(userAnswer);
            drawElement.setNeedsUpdate(true);
            drawVector.update();
            drawVector.redraw();
        } else {
            userAnswer = "";
            drawElement.setPathData(userAnswer);
            drawElement.setNeedsUpdate(true);
            drawVector.update();
            drawVector.redraw();
            Log.d("alex", "setPathVisibale: ");
        }

    }

    /**
     * Acts only when completedCount exceeds four, for example on the call where it has reached 5,
     * and then resets it to 0. An ad that is already loaded is shown at once. The listener shows
     * the next ad as soon as it loads, and a fresh request is made each time.
     */
    private void showInterstitialAd() {

        if (completedCount > 4) {
            completedCount = 0;
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }


    }

    /**
     * Touch layer that records one freehand stroke at a time and judges it when the finger lifts.
     * The stroke is painted twice, with red strokePaint underneath guidePaint. guidePaint is
     * opaque only while the finger is down, so after lift the red line beneath shows through.
     * strokePaint's alpha then decides whether that line vanishes (a match) or fades out through
     * fadeAnimator (a miss).
     */
    public class DrawKanjiView extends View {


        private Bitmap bitmap;
        Context context;
        private Paint bitmapPaint;
        private Canvas canvas;
        private Path strokePath;

        public DrawKanjiView(Context c) {
            super(c);
            context = c;

            strokePath = new Path();
            bitmapPaint = new Paint(Paint.DITHER_FLAG);
        }

        /**
         * Starts a new path at the touch point, discarding the previous stroke, and records that
         * point as the last point for moveStroke.
         */
        private void startStroke(float x, float y) {
            strokePath.reset();
            strokePath.moveTo(x, y);
            mX = x;
            mY = y;


        }

        /**
         * Ignores moves smaller than TOUCH_TOLERANCE (4 px) on both axes. Otherwise it adds a
         * quadratic curve through the last point to the midpoint, which smooths the line. Starting
         * from (10,10), a move to (12,11) is dropped, while a move to (20,10) adds
         * quadTo(10,10,15,10).
         */
        private void moveStroke(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                strokePath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;


            }
        }

        private void finishStroke() {
            // Extends the path from the last midpoint to the last accepted touch point, so the
            // line reaches where the finger actually stopped.
            strokePath.lineTo(mX, mY);
            Log.d("alex", "touch_up: ");

            // A zero-length stroke yields no samples and is ignored entirely: it neither matches
            // nor triggers a replay.
            if (toPoints(strokePath)[0] != null) {
                StrokePoint[] userPoints = toPoints(strokePath);
                int matchCount = 0;
                boolean isMatched = false;
                // The stroke matches only if every sampled point lies within 95px of the hint stroke.
                for (int i = 0; i < toPoints(hintElement.getPath()).length; i++) {


                    // Point i of the finger stroke is compared with point i of the reference, so
                    // the stroke must be drawn in the same direction. The 95 px test applies per
                    // axis, so a point that is off by 90 in both x and y still counts.
                    float x = userPoints[i].getX() - toPoints(hintElement.getPath())[i].getX();
                    float y = userPoints[i].getY() - toPoints(hintElement.getPath())[i].getY();
                    if (x < 0) {
                        x = -x;
                    }
                    if (y < 0) {
                        y = -y;
                    }

                    if ((x < 95) && (y < 95)) {

                        matchCount++;
                        isMatched = true;

                    } else {
                        isMatched = false;
                        break;


                    }

                }

                // A match records the reference stroke, advances strokeIndex and loads the next
                // stroke as the new reference, while strokePaint alpha 0 hides the finger line. A
                // miss replays the stroke and fades the red finger line from 255 to 0 over 700 ms,
                // invalidating on each frame.
                if (canDraw) {
                    if (isMatched) {
                        updateUserPath();
                        strokeIndex++;
                        showCurrentStroke();
                        strokePaint.setAlpha(0);
                    } else {
                        animateStroke();
                        // fadeAnimator is reused for every miss, so its old listeners are cleared
                        // first; otherwise one listener would accumulate per failure.
                        fadeAnimator.removeAllUpdateListeners();
                        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(final ValueAnimator animation) {

                                invalidate();
                                if (animation.getAnimatedFraction() == 1) {
                                    Log.d("alex", "onAnimationUpdate: ");

                                }
                            }
                        });


                        fadeAnimator.start();
                    }

                }

            }


        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            canvas.drawPath(strokePath, strokePaint);
            canvas.drawPath(strokePath, guidePaint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // The backing bitmap is recreated at the new size whenever the view is resized. onDraw
            // draws it first, underneath the stroke.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        private static final float TOUCH_TOLERANCE = 4;

        private float mX, mY;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false during a replay leaves the touch unconsumed, so a gesture that
            // starts then receives no further events in this view.
            if (!canDraw) {
                return false;
            }

            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (canDraw) {
                        // The opaque guide colour covers the red line while the finger is down.
                        guidePaint.setAlpha(255);
                        startStroke(x, y);
                    } else {
                        return true;
                    }


                    break;
                case MotionEvent.ACTION_MOVE:
                    if (canDraw) {
                        moveStroke(x, y);
                    } else {
                        return true;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (canDraw) {
                        // The last stroke needs special handling, because finishStroke may advance
                        // strokeIndex to parts.length and the kanji is then swapped out in
                        // onPostExecute.
                        final String[] parts = kanjiList.get(0).strokePaths.split("\\|");
                        if (strokeIndex == parts.length - 1) {

                            // onPreExecute runs inside execute() on this thread, so the stroke is
                            // judged immediately. onPostExecute runs later on the main thread,
                            // after the empty background step, and only there is the finished
                            // kanji checked and replaced.
                            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {


                                @Override
                                protected Void doInBackground(Void... params) {
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {

                                    completedCount++;

                                    // True only when finishStroke has just accepted the final
                                    // stroke. After a miss, strokeIndex is still parts.length - 1
                                    // and the kanji stays.
                                    if (strokeIndex == parts.length) {
                                        // The finished kanji is always at index 0, so removing it
                                        // and shuffling brings another one to the front.
                                        kanjiList.remove(0);
                                        if (kanjiList.size() == 0) {
                                            // With no kanji left, the drill ends in the completion
                                            // dialog, shown with a transparent window background.
                                            CompleteDialog completeDialog = new CompleteDialog(DrawKanjiActivity.this);
                                            completeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            completeDialog.show();

                                        } else {
                                            // These are reset before shuffleKanji and
                                            // showCurrentStroke run, because those read
                                            // strokeIndex and the new kanjiList.get(0).
                                            userAnswer = "";
                                            strokeIndex = 0;
                                            shuffleKanji();
                                            showCurrentStroke();
                                            drawElement.setPathData("");
                                            drawElement.setNeedsUpdate(true);
                                            drawVector.update();
                                            drawVector.redraw();
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            showInterstitialAd();


                                        }

                                    }
                                }

                                @Override
                                protected void onPreExecute() {


                                    finishStroke();
                                    invalidate();
                                    guidePaint.setAlpha(0);

                                }
                            };
                            asyncTask.execute();

                            return true;
                        } else {
                            // Any stroke before the last one is judged immediately on this thread.
                            finishStroke();
                            invalidate();
                            guidePaint.setAlpha(0);
                        }

                    } else {
                        return true;
                    }
                    return true;
                default:
                    return true;
            }
            // Only ACTION_DOWN and ACTION_MOVE reach this point, because they break out of the
            // switch. Every other case returns earlier.
            invalidate();
            return true;
        }


    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest value: 300 dp at
     * density 1.5 gives 450.5, which is truncated to 450.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Both paints draw the same 21 px line with rounded ends. guidePaint is drawn over strokePaint
     * in onDraw, so only their alphas decide which one the user sees. This must run before
     * fadeAnimator is created, since that animator targets strokePaint.
     */
    protected void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(21f);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setDither(true);
        guidePaint.setColor(Color.parseColor("#FF3AA6D0"));
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeJoin(Paint.Join.ROUND);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);
        guidePaint.setStrokeWidth(21f);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_kanji);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // The banner gets its own request, and this local name shadows the field used for the
        // interstitial.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        adView = findViewById(R.id.banner);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Every failure code takes the default branch, which hides the banner.
                switch (i) {

                    default:
                        adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }
        });

        contentFrame = findViewById(R.id.content);
        kanjiDatabase = new KanjiDatabaseHelper(this);
        drawVector = findViewById(R.id.heart_vector);
        hintVector = findViewById(R.id.heart_vector_hide);
        meaningView = findViewById(R.id.tvMean);
        meaningVnView = findViewById(R.id.tvMeanVn);
        onView = findViewById(R.id.tvOn);
        kunView = findViewById(R.id.tvKun);
        hintButton = findViewById(R.id.imageViewGoiy);
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.tvtitle);
        // Both vectors expose an element named "outline". The hint one holds the reference stroke,
        // and the draw one accumulates the accepted strokes.
        hintElement = hintVector.getElementByName("outline");
        drawElement = drawVector.getElementByName("outline");
        drawElement.setStrokeWidth(3.5f);
        drawElement.setStrokeColor(getResources().getColor(R.color.colorPrimary));

        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animating) {


                    animateHint();
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(getIntent().getStringExtra("key"));
        initPaints();

        // This must come before shuffleKanji and showCurrentStroke, which read kanjiList.get(0).
        loadKanjiList();

        // The touch layer is added into contentFrame at a height of 300 dp, converted to pixels.
        DrawKanjiView vectorView = new DrawKanjiView(this);

        final LinearLayout.LayoutParams vectorViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(300));
        vectorViewLayoutParams.gravity = Gravity.CENTER;
        vectorView.setLayoutParams(vectorViewLayoutParams);
        contentFrame.addView(vectorView);
        drawElement.setPathData("");
        drawElement.setNeedsUpdate(true);
        drawVector.update();

        // Created once and reused for every miss. It animates strokePaint's alpha through the
        // paint's setAlpha setter.
        fadeAnimator = ObjectAnimator.ofInt(strokePaint, "alpha", 255, 0);
        fadeAnimator.setDuration(700);


        // The language preference and locale are read before shuffleKanji, because showKanjiInfo
        // uses them.
        preferences=getSharedPreferences("language", Context.MODE_PRIVATE);
        languageCode=preferences.getString("country","");
        locale=getResources().getConfiguration().locale;
        userStrokes.clear();
        strokes = null;
        shuffleKanji();
        showCurrentStroke();


    }
}
