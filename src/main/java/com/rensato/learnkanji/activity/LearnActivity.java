/*
 * Runs a kanji flashcard study session on a spaced-repetition schedule. Cards arrive as parcelable
 * lists in the intent extras. showCard shuffles the session deck and shows whatever lands at index
 * 0, and every answer handler acts on that same card. Revealing the answer picks one of three
 * answer panels from the card's stored interval string. Each button then either re-queues the card
 * in the deck or calls applyRating, which computes a new interval, count and ease factor through
 * computeInterval, saves them through the database helper and drops the card, ending with a
 * completion dialog when the deck runs out; counted answers feed maybeShowAd.
 */
package com.rensato.learnkanji.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rensato.learnkanji.R;
import com.rensato.learnkanji.database.KanjiDatabaseHelper;
import com.rensato.learnkanji.dialog.CompleteDialog;
import com.rensato.learnkanji.model.kanjin5n4;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * A card's interval, count and ease factor are kept as strings: an empty interval marks a card
 * never studied, "0" one sent back by Again, and any other number a review interval shown in days.
 */
public class LearnActivity extends AppCompatActivity {


    TextView kanjiText, meanText, againText, hardText, goodText, easySpText, easyText,
            oneDayLaText, oneMinLaText, oneDayLfText, oneMinLfText, showButton, meanVnText, onText, kunText, thenMinLfText;

    TextView exampleText;


    LinearLayout easyLayout, thenMinLfLayout, oneDayLfLayout, oneMinLfLayout, oneDayLaLayout, oneMinLaLayout, easySpLayout,
            goodLayout, hardLayout, againLayout;

    LinearLayout learnFirstLayout, learnAgainLayout, sampleLayout;

    /**
     * Writes each card's progress into the table named by tableName.
     */
    KanjiDatabaseHelper store;


    com.google.android.gms.ads.AdView adBanner;
    /**
     * Preloaded in onCreate so maybeShowAd can show it at once; adRequest is replaced whenever
     * maybeShowAd asks for a new one.
     */
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;

    Locale locale;
    String country;
    SharedPreferences prefs;
    /**
     * Language read from the "language" preferences; while it is empty the device locale's country
     * in country decides instead. Either one equal to vi or vn selects Vietnamese text and makes
     * the re-queue buttons count toward the ad counter.
     */
    String savedCountry = "";

    /**
     * Cards re-queued from the first-learn panel; being in this list swaps which first-learn
     * button is shown for that card.
     */
    ArrayList<kanjin5n4> thenMinList = new ArrayList<>();
    ArrayList<kanjin5n4> againList = new ArrayList<>();
    /**
     * cards is the session deck, shrinking as cards are rated, and index 0 is always the card on
     * screen; allCards is the whole set, used only by resetAll.
     */
    ArrayList<kanjin5n4> cards, allCards = new ArrayList<>();


    /**
     * Answers counted since the last interstitial; maybeShowAd resets it.
     */
    int answerCount = 0;

    ImageView settingIcon;
    String tableName;
    ConstraintLayout meanLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn2);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // The banner gets its own local request; the field keeps the interstitial's.
        AdRequest adRequest = new AdRequest.Builder().build();
        adBanner = findViewById(R.id.banner);
        adBanner.loadAd(adRequest);

        adBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Every error code takes the default branch, so any failed load hides the banner,
                // and GONE also frees its layout space.
                switch (errorCode) {
                    default:
                        adBanner.setVisibility(View.GONE);
                        break;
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
        easyLayout = findViewById(R.id.layouteasy);

        thenMinLfLayout = findViewById(R.id.layoutthenminlf);
        oneDayLfLayout = findViewById(R.id.layoutonedaylf);
        oneMinLfLayout = findViewById(R.id.layoutoneminlf);

        oneDayLaLayout = findViewById(R.id.layoutonedayla);
        oneMinLaLayout = findViewById(R.id.layoutoneminla);

        easySpLayout = findViewById(R.id.layouteasysp);

        goodLayout = findViewById(R.id.layoutgood);

        hardLayout = findViewById(R.id.layouthard);
        againLayout = findViewById(R.id.layoutagain);

        settingIcon = findViewById(R.id.icSetting);

        kanjiText = findViewById(R.id.tvKanji);
        meanText = findViewById(R.id.tvMean);
        againText = findViewById(R.id.tvAgain);
        hardText = findViewById(R.id.tvHard);
        goodText = findViewById(R.id.tvGood);
        easySpText = findViewById(R.id.tvEasySP);
        oneMinLfText = findViewById(R.id.tvOneMinLF);
        oneDayLfText = findViewById(R.id.tvOneDayLF);
        easyText = findViewById(R.id.tvEasy);
        oneDayLaText = findViewById(R.id.tvOneDayLA);
        oneMinLaText = findViewById(R.id.tvOneMinLA);
        showButton = findViewById(R.id.tvShow);

        sampleLayout = findViewById(R.id.layoutSample);
        learnAgainLayout = findViewById(R.id.layoutLearnAgain);
        learnFirstLayout = findViewById(R.id.layoutLearnFirst);


        meanVnText = findViewById(R.id.tvMeanVn2);
        onText = findViewById(R.id.tvOn);
        kunText = findViewById(R.id.tvkun);
        thenMinLfText = findViewById(R.id.tvThenMinLF);
        exampleText = findViewById(R.id.tvexampleContent);

        store = new KanjiDatabaseHelper(this);

        locale = getResources().getConfiguration().locale;


        meanLayout = findViewById(R.id.layoutmean);

        meanLayout.setVisibility(View.GONE);
        // Lowercased so the later comparisons with "vn" and "vi" ignore case.
        country = this.locale.getCountry().toLowerCase();

        if (getIntent() != null) {

            // tbName names the progress table, list is the session deck and listall the full set;
            // the deck must not be empty, because showCard reads index 0 straight away.
            Bundle bundle = this.getIntent().getExtras();
            tableName = bundle.getString("tbName");
            cards = bundle.getParcelableArrayList("list");
            allCards = bundle.getParcelableArrayList("listall");

            // Read before the first showCard, which picks the language from savedCountry.
            prefs = getSharedPreferences("language", MODE_PRIVATE);
            savedCountry = prefs.getString("country", "");
            showCard();

            showButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showButton.setVisibility(View.INVISIBLE);
                    meanLayout.setVisibility(View.VISIBLE);

                    // An empty interval means the card was never studied, so the first-learn panel
                    // is shown. Its easy label is computeInterval(0, 0, 4, 0): the Hard value
                    // max(0, 1) = 1, Good max(0, 2) = 2, Easy max(0, 3) = 3, so it reads 3 days.
                    if (cards.get(0).getInterval().equals("")) {
                        learnFirstLayout.setVisibility(View.VISIBLE);
                        learnAgainLayout.setVisibility(View.INVISIBLE);
                        sampleLayout.setVisibility(View.INVISIBLE);

                        easyText.setText(computeInterval(0, 0, 4, 0) + " " + getResources().getString(R.string.tv_day));

                        // A card already re-queued once gets the one-day button instead of the
                        // re-queue button, so a second pass through this panel can schedule it.
                        boolean lowest = false;

                        for (int i = 0; i < thenMinList.size(); i++) {
                            if (thenMinList.get(i).equals(cards.get(0))) {
                                lowest = true;
                                break;
                            }
                        }
                        if (lowest) {
                            oneDayLfLayout.setVisibility(View.VISIBLE);
                            thenMinLfLayout.setVisibility(View.INVISIBLE);
                        } else {
                            oneDayLfLayout.setVisibility(View.INVISIBLE);
                            thenMinLfLayout.setVisibility(View.VISIBLE);
                        }

                        if (thenMinList.size() == 0) {
                            oneDayLfLayout.setVisibility(View.INVISIBLE);
                            thenMinLfLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (cards.get(0).getInterval().equals("0")) {
                        learnFirstLayout.setVisibility(View.INVISIBLE);
                        learnAgainLayout.setVisibility(View.VISIBLE);
                        sampleLayout.setVisibility(View.INVISIBLE);
                    } else if (!cards.get(0).getInterval().equals("") && !cards.get(0).getInterval().equals("0")) {
                        learnFirstLayout.setVisibility(View.INVISIBLE);
                        learnAgainLayout.setVisibility(View.INVISIBLE);
                        sampleLayout.setVisibility(View.VISIBLE);
                        // Previews use the same arguments applyRating will use, so the days shown
                        // match what is saved. Example: interval 5, ease 2500, count 8 gives Hard
                        // 8, Good 18 and Easy 33 days.
                        hardText.setText(computeInterval(Integer.parseInt(cards.get(0).getInterval()), Integer.parseInt(cards.get(0).getEaseFactor()), 2, Integer.parseInt(cards.get(0).getTimeCount())) + " " + getResources().getString(R.string.tv_day));
                        goodText.setText(computeInterval(Integer.parseInt(cards.get(0).getInterval()), Integer.parseInt(cards.get(0).getEaseFactor()), 3, Integer.parseInt(cards.get(0).getTimeCount())) + " " + getResources().getString(R.string.tv_day));
                        easySpText.setText(computeInterval(Integer.parseInt(cards.get(0).getInterval()), Integer.parseInt(cards.get(0).getEaseFactor()), 4, Integer.parseInt(cards.get(0).getTimeCount())) + " " + getResources().getString(R.string.tv_day));
                    }
                }
            });
        }

        againLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-queue buttons count toward the ad only in Vietnamese; the rating buttons
                // below count in any language.
                if (!savedCountry.equals("")) {
                    if (savedCountry.toLowerCase().equals("vi") || savedCountry.toLowerCase().equals("vn")) {
                        answerCount++;
                    }
                } else {
                    if (country.equals("vn") || country.toLowerCase().equals("vi")) {
                        answerCount++;
                    }
                }

                maybeShowAd();
                // Again zeroes the interval and count and lowers the ease by 200, floored at zero
                // (2500 becomes 2300, 100 becomes 0). The card is saved at once but stays in the
                // deck, so it returns with interval "0" and the learn-again panel.
                againList.add(cards.get(0));
                showButton.setVisibility(View.VISIBLE);
                learnFirstLayout.setVisibility(View.INVISIBLE);
                learnAgainLayout.setVisibility(View.INVISIBLE);
                sampleLayout.setVisibility(View.INVISIBLE);
                cards.get(0).setTimeCount("0");
                cards.get(0).setInterval("0");
                cards.get(0).setEaseFactor("" + Math.max(0, Integer.parseInt(cards.get(0).getEaseFactor()) - 200));
                store.updateStudyProgress(cards.get(0), tableName);
                // The reshuffle may show the same card again straight away.
                showCard();
            }
        });

        oneMinLfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!savedCountry.equals("")) {
                    if (savedCountry.toLowerCase().equals("vi") || savedCountry.toLowerCase().equals("vn")) {
                        answerCount++;
                    }
                } else {
                    if (country.equals("vn") || country.toLowerCase().equals("vi")) {
                        answerCount++;
                    }
                }

                maybeShowAd();
                // Removes only the first equal entry, so the card goes back to offering the
                // re-queue button; nothing is saved and the card stays in the deck.
                for (int i = 0; i < thenMinList.size(); i++) {
                    if (thenMinList.get(i).equals(cards.get(0))) {
                        thenMinList.remove(cards.get(0));
                        break;
                    }
                }

                showButton.setVisibility(View.VISIBLE);
                learnFirstLayout.setVisibility(View.INVISIBLE);
                learnAgainLayout.setVisibility(View.INVISIBLE);
                sampleLayout.setVisibility(View.INVISIBLE);
                showCard();
            }
        });

        thenMinLfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!savedCountry.equals("")) {
                    if (savedCountry.toLowerCase().equals("vi") || savedCountry.toLowerCase().equals("vn")) {
                        answerCount++;
                    }
                } else {
                    if (country.equals("vn") || country.toLowerCase().equals("vi")) {
                        answerCount++;
                    }
                }

                maybeShowAd();
                // The card stays in the deck; from now on its first-learn panel offers the one-day
                // button. Hiding the panels after showCard is harmless, because showCard never
                // touches them.
                thenMinList.add(cards.get(0));
                showCard();

                showButton.setVisibility(View.VISIBLE);
                learnFirstLayout.setVisibility(View.INVISIBLE);
                learnAgainLayout.setVisibility(View.INVISIBLE);
                sampleLayout.setVisibility(View.INVISIBLE);
            }
        });

        oneDayLfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first-learn card has empty fields, and Integer.parseInt("") throws
                // NumberFormatException, so they are set to "0" before rating. Result: interval 1,
                // count 1, ease max(0, -150) = 0.
                cards.get(0).setInterval("0");
                cards.get(0).setTimeCount("0");
                cards.get(0).setEaseFactor("0");
                applyRating(2);
                // Counted after applyRating, which may already have shown the completion dialog.
                answerCount++;
                maybeShowAd();
            }
        });

        easyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a card on the first-learn panel has blank fields to fill. From there the
                // result is interval 3, count 3 and ease 150.
                if (learnFirstLayout.getVisibility() == View.VISIBLE) {
                    cards.get(0).setInterval("0");
                    cards.get(0).setTimeCount("0");
                    cards.get(0).setEaseFactor("0");
                }
                applyRating(4);
                answerCount++;
                maybeShowAd();
            }
        });

        oneMinLaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!savedCountry.equals("")) {
                    if (savedCountry.toLowerCase().equals("vi") || savedCountry.toLowerCase().equals("vn")) {
                        answerCount++;
                    }
                } else {
                    if (country.equals("vn") || country.toLowerCase().equals("vi")) {
                        answerCount++;
                    }
                }
                maybeShowAd();
                // Nothing is saved and the card keeps interval "0", so it comes back on the
                // learn-again panel after a later shuffle.
                showButton.setVisibility(View.VISIBLE);
                learnFirstLayout.setVisibility(View.INVISIBLE);
                learnAgainLayout.setVisibility(View.INVISIBLE);
                sampleLayout.setVisibility(View.INVISIBLE);
                showCard();
            }
        });

        oneDayLaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right after Again the interval and count are 0, so this schedules max(0 * 1.2,
                // 1) = 1 day and lowers the ease by 150 more, floored at zero.
                applyRating(2);
                answerCount++;
                maybeShowAd();
            }
        });

        hardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRating(2);
                answerCount++;
                maybeShowAd();
            }
        });

        goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Good keeps the ease factor as it is; Hard lowers it by 150 and the spaced Easy
                // raises it by 150.
                applyRating(3);
                answerCount++;
                maybeShowAd();
            }
        });

        easySpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRating(4);
                answerCount++;
                maybeShowAd();
            }
        });

        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener ignores which item was picked: any item opens the reset
                // confirmation, with the "phan" extra named in the message.
                PopupMenu popupMenu = new PopupMenu(LearnActivity.this, settingIcon);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.menu_reset, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(LearnActivity.this);
                        alertDialog.setMessage(getResources().getString(R.string.tv_reset) + " " + getResources().getString(R.string.btn_name_part) + " " + getIntent().getExtras().getString("phan"));
                        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The progress is wiped and saved before the screen closes.
                                resetAll();
                                LearnActivity.this.finish();
                            }
                        });
                        alertDialog.show();
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Returns a whole number of days for a button value: 1 for Again, 2 for Hard, 3 for Good, 4
     * for Easy. Each tier is at least one more than the tier below, and any other value gives 0.
     */
    private int computeInterval(int prevInterval, int easeFactor, int buttonVal, int timeCount) {
        // Always 0, whatever the previous interval.
        double oneMinInterval = prevInterval * 0;
        // Example: interval 5, count 8 gives max((5 + 2) * 1.2, 6) = 8.4, cast down to 8; count /
        // 4 is integer division.
        double oneDayInterval = Math.max((prevInterval + (timeCount / 4)) * 1.2, prevInterval + 1);
        // easeFactor / 1000 is integer division, so 2500 gives 2 and any ease below 1000 gives 0,
        // which leaves Good at the Hard value plus one.
        double thenMinInterval = Math.max((prevInterval + (timeCount / 2)) * (easeFactor / 1000), oneDayInterval + 1);
        // With interval 5, count 8 and ease 2500: (5 + 8) * 2 * 1.3 = 33.8, above Good's 19, cast
        // down to 33.
        double easyInterval = Math.max((prevInterval + timeCount) * (easeFactor / 1000) * 1.3, thenMinInterval + 1);


        if (buttonVal == 1) {
            return (int) oneMinInterval;
        } else if (buttonVal == 2) {
            return (int) oneDayInterval;
        } else if (buttonVal == 3) {
            return (int) thenMinInterval;
        } else if (buttonVal == 4) {
            return (int) easyInterval;
        }
        return 0;
    }

    /**
     * Rates the current card: stores the interval computeInterval gives for the rating, adds that
     * interval to the running count, adjusts the ease and stamps the review time. It then saves
     * the card, drops it from the deck and shows the next card or the completion dialog. Callers
     * must make sure all three fields parse as integers.
     */
    private void applyRating(int rating) {

        int timeCount = Integer.parseInt(cards.get(0).getTimeCount()) + computeInterval(Integer.parseInt(cards.get(0).getInterval()), Integer.parseInt(cards.get(0).getEaseFactor()), rating, Integer.parseInt(cards.get(0).getTimeCount()));
        cards.get(0).setInterval("" + computeInterval(Integer.parseInt(cards.get(0).getInterval()), Integer.parseInt(cards.get(0).getEaseFactor()), rating, Integer.parseInt(cards.get(0).getTimeCount())));
        cards.get(0).setTimeCount(timeCount + "");

        // Ease change per rating: -200 or -150 floored at zero, unchanged, or +150. Example:
        // rating 4 on ease 0 gives 150.
        int newEF = 0;
        if (rating == 1) {
            newEF = Math.max(0, Integer.parseInt(cards.get(0).getEaseFactor()) - 200);
        } else if (rating == 2) {
            newEF = Math.max(0, Integer.parseInt(cards.get(0).getEaseFactor()) - 150);
        } else if (rating == 3) {
            newEF = Integer.parseInt(cards.get(0).getEaseFactor());
        } else if (rating == 4) {
            newEF = Math.max(0, Integer.parseInt(cards.get(0).getEaseFactor()) + 150);
        }

        cards.get(0).setEaseFactor(newEF + "");
        // Stored as the current epoch time in milliseconds, as a string.
        cards.get(0).setReviewTime(Calendar.getInstance().getTimeInMillis() + "");

        store.updateStudyProgress(cards.get(0), tableName);
        // The card leaves this session's deck for good once its rating is saved.
        cards.remove(0);

        // An empty deck must not reach showCard, which reads index 0.
        if (cards.size() == 0) {
            CompleteDialog completeDialog = new CompleteDialog(LearnActivity.this);
            // A transparent window background, so only the dialog's own layout shows.
            completeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            completeDialog.show();
        } else {
            showButton.setVisibility(View.VISIBLE);
            learnFirstLayout.setVisibility(View.INVISIBLE);
            learnAgainLayout.setVisibility(View.INVISIBLE);
            sampleLayout.setVisibility(View.INVISIBLE);
            showCard();
        }
    }


    /**
     * Blanks all four progress fields of every card in allCards and saves each one, so every card
     * counts as never studied next time.
     */
    private void resetAll() {

        for (int i = 0; i < allCards.size(); i++) {
            allCards.get(i).setTimeCount("");
            allCards.get(i).setEaseFactor("");
            allCards.get(i).setInterval("");
            allCards.get(i).setReviewTime("");

            store.updateStudyProgress(allCards.get(i), tableName);
        }
    }

    /**
     * Shuffles the whole deck and shows index 0 as the current card, with the meaning collapsed
     * until the reveal button is tapped again.
     */
    private void showCard() {
        showButton.setVisibility(View.VISIBLE);
        meanLayout.setVisibility(View.GONE);

        Collections.shuffle(cards);
        kanjiText.setText(cards.get(0).getKanji());

        // A saved language takes priority; the device locale is used only when none was saved.
        if (!savedCountry.equals("")) {
            if (savedCountry.toLowerCase().equals("vi") || savedCountry.toLowerCase().equals("vn")) {

                exampleText.setText(Html.fromHtml(cards.get(0).getExampleVn()));
                meanText.setText(cards.get(0).getVietnameseMeaning());
                meanVnText.setText(cards.get(0).getVietnameseExtra());
            } else {
                exampleText.setText(Html.fromHtml(cards.get(0).getExample()));
                // Example: "one, single" shows "one" as the main meaning and the full text
                // underneath; a meaning without a comma hides the second line.
                if (cards.get(0).getMeaning().indexOf(",") != -1) {
                    this.meanVnText.setVisibility(View.VISIBLE);
                    meanText.setText(cards.get(0).getMeaning().substring(0, cards.get(0).getMeaning().indexOf(",")));
                    this.meanVnText.setText(cards.get(0).getMeaning());
                } else {
                    meanText.setText(cards.get(0).getMeaning());
                    this.meanVnText.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Same display choice as above, made from the device locale's country.
            if (country.equals("vn") || country.toLowerCase().equals("vi")) {

                exampleText.setText(Html.fromHtml(cards.get(0).getExampleVn()));
                meanText.setText(cards.get(0).getVietnameseMeaning());
                meanVnText.setText(cards.get(0).getVietnameseExtra());
            } else {
                exampleText.setText(Html.fromHtml(cards.get(0).getExample()));
                if (cards.get(0).getMeaning().indexOf(",") != -1) {
                    this.meanVnText.setVisibility(View.VISIBLE);
                    meanText.setText(cards.get(0).getMeaning().substring(0, cards.get(0).getMeaning().indexOf(",")));
                    this.meanVnText.setText(cards.get(0).getMeaning());
                } else {
                    meanText.setText(cards.get(0).getMeaning());
                    this.meanVnText.setVisibility(View.INVISIBLE);
                }
            }
        }

        String on = "";
        String kun = "";
        // An empty reading hides its line, and the text is still set to "" so the previous card's
        // reading never lingers.
        if (!cards.get(0).getOnReading().equals("")) {
            this.onText.setVisibility(View.VISIBLE);
            on = "On: " + cards.get(0).getOnReading();
        } else {
            this.onText.setVisibility(View.GONE);
        }
        this.onText.setText(on);

        if (!cards.get(0).getKunReading().equals("")) {
            this.kunText.setVisibility(View.VISIBLE);
            kun = "Kun: " + cards.get(0).getKunReading();
        } else {
            this.kunText.setVisibility(View.GONE);
        }
        this.kunText.setText(kun);
    }

    private void maybeShowAd() {
        // Once more than 15 answers are counted (the 16th), the count restarts and the preloaded
        // interstitial is shown, or a new one is requested and shown when it loads.
        if (answerCount > 15) {
            answerCount = 0;
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                return;
            }
            // Reached only when the preloaded ad isn't ready: the listener shows the new ad as
            // soon as it has loaded.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    //hien thi
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // khong nhan duoc quang cao
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            //tai
            adRequest = new AdRequest.Builder().build();
            //load
            interstitialAd.loadAd(adRequest);
        }
    }
}
