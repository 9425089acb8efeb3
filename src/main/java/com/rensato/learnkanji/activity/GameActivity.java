/*
 * Runs a timed match-or-not kanji quiz. Each round shows one kanji with a meaning that is either
 * its own or taken from another random kanji, and the player taps the tick for a match or the
 * cross for a mismatch. showNextQuestion draws a round and records which case it chose in
 * answerState, and the two click listeners read answerState to either add a point and deal the
 * next round or end the game. Every tap restarts a Handler countdown built by startProgress. The
 * countdown, a losing tap and play-again all share score, the best score kept under "sc" in the
 * "score" preferences, and resultDialog, while tap game overs also pace an interstitial ad.
 */
package com.rensato.learnkanji.activity;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rensato.learnkanji.R;
import com.rensato.learnkanji.database.KanjiDatabaseHelper;
import com.rensato.learnkanji.dialog.GameOverDialog;
import com.rensato.learnkanji.model.kanjin5n4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

public class GameActivity extends AppCompatActivity {
    ImageView wrongImage, correctImage;
    TextView kanjiText, meaningText, scoreText, meaningVnText, onText, kunText;
    ProgressBar progressBar;

    /**
     * Ticks counted since the last startProgress, one tick per 50 ms.
     */
    int progressValue = 0;
    /**
     * Created while the activity is built on the main thread, so the countdown runnable runs there
     * and may touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * The latest countdown runnable; every stop path removes it through this reference, so it must
     * always point at the live one.
     */
    Runnable timerTask;
    // 1 when the shown meaning was taken from a random kanji, 0 when it belongs to the shown kanji
    int answerState = 0;
    /**
     * Points in the current game; every game-over path zeroes it after handing the value to
     * resultDialog.
     */
    int score = 0;

    /**
     * scorePrefs holds the best score under "sc"; languagePrefs holds the chosen language code
     * under "country".
     */
    SharedPreferences scorePrefs, languagePrefs;
    /**
     * Stays empty when no language was stored, in which case showNextQuestion falls back to
     * countryCode.
     */
    String language = "";
    GameOverDialog resultDialog;

    /**
     * Shuffled in place every round, and index 0 is always the kanji on screen.
     */
    ArrayList<kanjin5n4> kanjiList;
    KanjiDatabaseHelper kanjiDatabase;
    String category;

    Locale locale;
    /**
     * Lowercase country of the device locale, used only when no language choice is stored.
     */
    String countryCode;
    AdView bannerAd;


    private InterstitialAd interstitialAd;
    /**
     * Game overs caused by taps, shared by both buttons to decide when an interstitial is shown.
     */
    int answerCount = 0;
    private AdRequest adRequest;

    /**
     * Resets the bar and starts a runnable that adds one tick every 50 ms and, after 100 ticks
     * (about five seconds), runs the game over by itself. Callers remove the previous timerTask
     * first; two live runnables would both advance the shared progressValue and double the speed.
     */
    private void startProgress() {
        progressValue = 0;
        progressBar.setProgress(0);
        timerTask = new Runnable() {
            @Override
            public void run() {
                progressValue++;
                // Reposts before the check so the loop keeps going; on reaching 100 the
                // removeCallbacks below cancels this very post and the countdown stops.
                handler.postDelayed(this, 50);
                progressBar.setProgress(progressValue);
                if (progressBar.getProgress() == 100) {
                    // Same best-score rule as the tap paths: the stored value is replaced only
                    // when strictly lower, and commit writes it synchronously.
                    int bestScore = scorePrefs.getInt("sc", 0);
                    SharedPreferences.Editor editor = scorePrefs.edit();

                    if (bestScore < score) {

                        editor.putInt("sc", score);
                        editor.commit();
                    }
                    answerState = 0;
                    resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    resultDialog.setNewScore(score + "");
                    resultDialog.show();
                    // Zeroed only after setNewScore has taken its text, so the dialog still shows
                    // the final score.
                    score = 0;
                    progressBar.setProgress(0);
                    handler.removeCallbacks(this);
                }
            }

        };
        handler.postDelayed(timerTask, 50);
    }

    /**
     * Maps category to one of three table names. category must be non-null and one of these keys;
     * any other value leaves kanjiList as it was.
     */
    private void loadKanjiList() {
        kanjiDatabase = new KanjiDatabaseHelper(this.getApplicationContext());
        if (category.equals("kanjin5n4")) {
            kanjiList = kanjiDatabase.loadKanjiCards("kanjin5n4");
        } else if (category.equals("kanjin3")) {
            kanjiList = kanjiDatabase.loadKanjiCards("kanjin3");
        } else if (category.equals("kanjin2")) {
            kanjiList = kanjiDatabase.loadKanjiCards("kanjin2");
        }
    }

    /**
     * Puts both buttons back to their normal icon and border, undoing the pressed look set by the
     * touch listeners.
     */
    private void loadFeedbackIcons() {
        Drawable wrongDrawable = getResources().getDrawable(R.drawable.icon_wrong);
        wrongImage.setImageDrawable(wrongDrawable);
        wrongImage.setBackgroundResource(R.drawable.border_img);
        Drawable correctDrawable = getResources().getDrawable(R.drawable.icon_tick);
        correctImage.setImageDrawable(correctDrawable);
        correctImage.setBackgroundResource(R.drawable.border_img);
    }

    /**
     * Deals one round: shuffles the list, shows the kanji at index 0, then fills the meaning and
     * reading lines from either index 0 (matching round) or another index (mismatched round),
     * setting answerState to match.
     */
    public void showNextQuestion() {

        loadFeedbackIcons();
        meaningVnText.setVisibility(View.VISIBLE);

        Random random = new Random();
        // nextInt(2) returns 0 or 1 with equal odds: 1 gives a mismatched round, 0 a matching one.
        int answerFlag = random.nextInt(2);
        if (answerFlag == 1) {
            Collections.shuffle(kanjiList);
            answerState = 1;
            // The list must hold at least two kanji here: for size 1, nextInt(0) below throws,
            // while for size 10 the index falls in 1 to 9.
            kanjiText.setText(kanjiList.get(0).getKanji());
            // Any index but 0, so the meaning never comes from the shown kanji itself.
            int meaningIndex = new Random().nextInt(kanjiList.size() - 1) + 1;
            // A stored language choice wins over the device country; "vi" or "vn" selects the
            // Vietnamese meaning and extra text.
            if (!language.toLowerCase().equals("")) {
                if (language.toLowerCase().equals("vi") || language.toLowerCase().equals("vn")) {
                    meaningText.setText(kanjiList.get(meaningIndex).getVietnameseMeaning());
                    meaningVnText.setText(kanjiList.get(meaningIndex).getVietnameseExtra());
                } else {
                    if (kanjiList.get(meaningIndex).getMeaning().indexOf(",") == -1) {
                        meaningText.setText(kanjiList.get(meaningIndex).getMeaning());
                        meaningVnText.setVisibility(View.INVISIBLE);
                    } else {
                        meaningText.setText(kanjiList.get(meaningIndex).getMeaning().substring(0, kanjiList.get(meaningIndex).getMeaning().indexOf(",")));
                        meaningVnText.setText(kanjiList.get(meaningIndex).getMeaning());
                    }

                }
            } else {
                // Same branches as above, keyed on the device country because no language was
                // stored.
                if (countryCode.equals("vi") || countryCode.equals("vn")) {
                    meaningText.setText(kanjiList.get(meaningIndex).getVietnameseMeaning());
                    meaningVnText.setText(kanjiList.get(meaningIndex).getVietnameseExtra());
                } else {
                    if (kanjiList.get(meaningIndex).getMeaning().indexOf(",") == -1) {
                        meaningText.setText(kanjiList.get(meaningIndex).getMeaning());
                        meaningVnText.setVisibility(View.INVISIBLE);
                    } else {
                        meaningText.setText(kanjiList.get(meaningIndex).getMeaning().substring(0, kanjiList.get(meaningIndex).getMeaning().indexOf(",")));
                        meaningVnText.setText(kanjiList.get(meaningIndex).getMeaning());
                    }
                }
            }
            // Readings come from the entry at meaningIndex, so they match the shown meaning rather
            // than the shown kanji. A null or empty reading hides its line with GONE so it takes
            // no space.
            if (kanjiList.get(meaningIndex).getOnReading() == null || kanjiList.get(meaningIndex).getOnReading().equals("")) {
                onText.setVisibility(View.GONE);
                onText.setText("");
            } else {
                onText.setVisibility(View.VISIBLE);
                onText.setText("On: " + kanjiList.get(meaningIndex).getOnReading());
            }
            if (kanjiList.get(meaningIndex).getKunReading() == null || kanjiList.get(meaningIndex).getKunReading().equals("")) {
                kunText.setVisibility(View.GONE);
                kunText.setText("");
            } else {
                kunText.setVisibility(View.VISIBLE);
                kunText.setText("Kun: " + kanjiList.get(meaningIndex).getKunReading());
            }
        } else if (answerFlag == 0) {
            // Matching round: the kanji, meaning and readings all come from index 0.
            Collections.shuffle(kanjiList);
            answerState = 0;
            kanjiText.setText(kanjiList.get(0).getKanji());

            if (!language.toLowerCase().equals("")) {
                if (language.toLowerCase().equals("vi") || language.toLowerCase().equals("vn")) {
                    meaningText.setText(kanjiList.get(0).getVietnameseMeaning());
                    meaningVnText.setText(kanjiList.get(0).getVietnameseExtra());
                } else {
                    if (kanjiList.get(0).getMeaning().indexOf(",") == -1) {
                        meaningText.setText(kanjiList.get(0).getMeaning());
                        meaningVnText.setVisibility(View.INVISIBLE);
                    } else {
                        meaningText.setText(kanjiList.get(0).getMeaning().substring(0, kanjiList.get(0).getMeaning().indexOf(",")));
                        meaningVnText.setText(kanjiList.get(0).getMeaning());
                    }
                }
            } else {
                if (countryCode.equals("vi") || countryCode.equals("vn")) {
                    meaningText.setText(kanjiList.get(0).getVietnameseMeaning());
                    meaningVnText.setText(kanjiList.get(0).getVietnameseExtra());
                } else {
                    if (kanjiList.get(0).getMeaning().indexOf(",") == -1) {
                        meaningText.setText(kanjiList.get(0).getMeaning());
                        meaningVnText.setVisibility(View.INVISIBLE);
                    } else {
                        meaningText.setText(kanjiList.get(0).getMeaning().substring(0, kanjiList.get(0).getMeaning().indexOf(",")));
                        meaningVnText.setText(kanjiList.get(0).getMeaning());
                    }

                }
            }
            if (kanjiList.get(0).getOnReading() == null || kanjiList.get(0).getOnReading().equals("")) {
                onText.setVisibility(View.GONE);
                onText.setText("");
            } else {
                onText.setVisibility(View.VISIBLE);
                onText.setText("On: " + kanjiList.get(0).getOnReading());
            }
            if (kanjiList.get(0).getKunReading() == null || kanjiList.get(0).getKunReading().equals("")) {
                kunText.setVisibility(View.GONE);
                kunText.setText("");
            } else {
                kunText.setVisibility(View.VISIBLE);
                kunText.setText("Kun: " + kanjiList.get(0).getKunReading());
            }

        }

    }

    /**
     * Stops the countdown so it cannot open the game-over dialog after the player leaves.
     */
    @Override
    public void onBackPressed() {

        if (timerTask != null) {
            handler.removeCallbacks(timerTask);
        }
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // A countdown still running must not open resultDialog on the destroyed screen.
        if (timerTask != null) {
            handler.removeCallbacks(timerTask);
        }
        super.onDestroy();
    }

    /**
     * Wires views, preferences, ads and listeners, then deals the first round. No countdown starts
     * here; the first one begins with the first tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // The interstitial is requested up front so it may already be loaded by the first game
        // over.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


        adRequest = new AdRequest.Builder()
                .build();
        bannerAd = findViewById(R.id.banner);
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {

            }

            // Any failure code hides the banner so it leaves no empty space.
            @Override
            public void onAdFailedToLoad(int i) {
                switch (i) {
                    default:
                        bannerAd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

        });
        progressBar = findViewById(R.id.progressBar);
        wrongImage = findViewById(R.id.imgWrong);
        correctImage = findViewById(R.id.imgCorrect);
        kanjiText = findViewById(R.id.tvKanji);
        meaningText = findViewById(R.id.tvMean);
        scoreText = findViewById(R.id.tvScore);
        meaningVnText = findViewById(R.id.tvMeanVn2);
        onText = findViewById(R.id.tvOn);
        kunText = findViewById(R.id.tvKun);
        scorePrefs = getSharedPreferences("score", MODE_PRIVATE);
        languagePrefs = getSharedPreferences("language", MODE_PRIVATE);
        // The empty default marks that no language has been chosen.
        language = languagePrefs.getString("country", "");
        resultDialog = new GameOverDialog(this);
        locale = getResources().getConfiguration().locale;
        countryCode = locale.getCountry().toLowerCase();

        // The "key" extra picks the kanji table that loadKanjiList loads.
        if (getIntent() != null) {
            category = getIntent().getStringExtra("key");
        }

        loadKanjiList();
        showNextQuestion();


        // Pressing shows the white cross on the pressed border. Returning false leaves the event
        // to the view, so onClick still fires after ACTION_UP.
        wrongImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Drawable wrongWhite = getResources().getDrawable(R.drawable.wrongw);
                    wrongImage.setImageDrawable(wrongWhite);
                    wrongImage.setBackgroundResource(R.drawable.border_img_click);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // In a matching round this tap loses, so the pressed look is kept behind the
                    // dialog; otherwise it is restored, as showNextQuestion would also do.
                    if (answerState == 0) {
                        return false;
                    }
                    Drawable wrongDrawable = getResources().getDrawable(R.drawable.icon_wrong);
                    wrongImage.setImageDrawable(wrongDrawable);
                    wrongImage.setBackgroundResource(R.drawable.border_img);
                }
                return false;
            }
        });
        // The countdown restarts before the answer is judged; the cross is right only when
        // answerState is not 0.
        wrongImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (timerTask != null) {
                    handler.removeCallbacks(timerTask);
                }
                startProgress();
                progressBar.setProgress(0);
                if (answerState != 0) {
                    score++;
                    scoreText.setText(score + "");
                    showNextQuestion();
                } else {
                    int bestScore = scorePrefs.getInt("sc", 0);
                    SharedPreferences.Editor editor = scorePrefs.edit();

                    if (bestScore < score) {

                        editor.putInt("sc", score);
                        editor.commit();
                    }
                    // Removes the countdown started above, because timerTask now refers to that
                    // new runnable.
                    if (timerTask != null) {
                        handler.removeCallbacks(timerTask);
                    }

                    progressBar.setProgress(0);
                    answerState = 0;

                    resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    resultDialog.setNewScore(score + "");
                    resultDialog.show();
                    score = 0;
                    answerCount++;
                    // The first game over triggers the ad. Resetting to 2 means the next
                    // trigger comes at 10, after eight more game overs on this button. The correct
                    // button uses 5 as its threshold on the same counter.
                    if (answerCount == 1 || answerCount == 10) {
                        answerCount = 2;
                        // A ready ad is shown at once. Otherwise the listener below shows one as
                        // soon as a fresh load completes, and stays attached for later loads.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            return;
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
                        adRequest = new AdRequest.Builder()
                                .build();
                        interstitialAd.loadAd(adRequest);
                    }

                }
            }
        });
        // Mirrors the cross button: the tick is right only when answerState is 0, and the
        // countdown restarts before the answer is judged.
        correctImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timerTask != null) {
                    handler.removeCallbacks(timerTask);
                }
                startProgress();
                progressBar.setProgress(0);
                if (answerState != 0) {
                    int bestScore = scorePrefs.getInt("sc", 0);
                    SharedPreferences.Editor editor = scorePrefs.edit();

                    if (bestScore < score) {

                        editor.putInt("sc", score);
                        editor.commit();
                    }
                    if (timerTask != null) {
                        handler.removeCallbacks(timerTask);
                    }

                    progressBar.setProgress(0);
                    answerState = 0;

                    resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    resultDialog.setNewScore(score + "");
                    resultDialog.show();
                    score = 0;
                    answerCount++;
                    // On the shared counter, the first game over shows the ad. After the reset to
                    // 2, this button triggers again at 5, three game overs later, unless
                    // cross-button game overs have already moved the counter past 5.
                    if (answerCount == 1 || answerCount == 5) {
                        answerCount = 2;
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            return;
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
                        adRequest = new AdRequest.Builder()
                                .build();
                        interstitialAd.loadAd(adRequest);
                    }
                } else {
                    score++;
                    scoreText.setText(score + "");
                    showNextQuestion();
                }
            }
        });

        // Mirrors the cross button's touch handling. On release, the pressed look stays when
        // answerState is not 0, since that tick tap loses.
        correctImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Drawable tickDrawble = getResources().getDrawable(R.drawable.tickw);
                    correctImage.setImageDrawable(tickDrawble);
                    correctImage.setBackgroundResource(R.drawable.border_img_click);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (answerState != 0) {
                        return false;
                    }
                    Drawable tickDrawble = getResources().getDrawable(R.drawable.icon_tick);
                    correctImage.setImageDrawable(tickDrawble);
                    correctImage.setBackgroundResource(R.drawable.border_img);
                }
                return false;
            }
        });

        // setProgressTintList exists only from API 21, so older devices keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList stateList = ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary));
            progressBar.setProgressTintList(stateList);
        }
        // Play again shows 0, stops any countdown and deals a new round; the countdown resumes
        // with the next tap.
        resultDialog.setListener(new GameOverDialog.OnPlayAgainListener() {
            @Override
            public void onPlayAgain() {
                int bestScore = scorePrefs.getInt("sc", 0);
                SharedPreferences.Editor editor = scorePrefs.edit();

                if (bestScore < score) {

                    editor.putInt("sc", score);
                    editor.commit();
                }
                score = 0;
                scoreText.setText("0");
                if (timerTask != null) {
                    handler.removeCallbacks(timerTask);
                }

                progressBar.setProgress(0);
                showNextQuestion();
            }
        });

    }
}
