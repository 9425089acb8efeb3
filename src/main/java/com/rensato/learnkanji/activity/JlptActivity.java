/*
 * Runs a timed 20-question multiple-choice test over the RensaTo list passed as the "list" extra,
 * shuffled once in onCreate. Each question's HTML goes into a WebView, and its answers string is
 * split on periods into the four buttons. A tap grades the question on screen against its stored
 * answer number, records the button text, advances, and counts toward an interstitial ad every 15
 * answers. After the twentieth answer a result dialog offers either to open AnswerActivity with
 * the questions and recorded answers or to close. A non-cancelable loading dialog stays up until
 * either ad loads or fails, and a one-second timer drives the clock.
 */
package com.rensato.learnkanji.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rensato.learnkanji.R;
import com.rensato.learnkanji.dialog.JlptOverDialog;
import com.rensato.learnkanji.model.RensaTo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class JlptActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView questionView;
    TextView titleView, questionCounter, timerView;
    Button answerOneButton, answerTwoButton, answerThreeButton, answerFourButton;
    /**
     * Shuffled questions; only the first 20 are asked.
     */
    ArrayList<RensaTo> questions;
    /**
     * Once showNextQuestion has run, questionIndex is one past the question on screen, which is
     * why onClick grades questions.get(questionIndex - 1).
     */
    int questionIndex =0, correctCount =0, elapsedSeconds =0;
    /**
     * Button texts in the order tapped, so entry k belongs to questions.get(k) when both go to
     * AnswerActivity.
     */
    ArrayList<String> answers = new ArrayList<>();
    /**
     * Answers since the last interstitial attempt; reset to 0 when it reaches 15.
     */
    int answeredCount =0;
    private AdView bannerAd;
    LoadingDialog loadingDialog;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private Timer timer;

    /**
     * A dialog holding only a progress bar, shown while the ads load; only the ad listeners in
     * onCreate dismiss it.
     */
    public static class LoadingDialog extends Dialog {
        private ProgressBar progressBar;

        public LoadingDialog(Context context) {
            super(context, R.style.TransparentProgressDialog);
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            this.getWindow().setAttributes(params);
            this.setTitle(null);
            // With cancelling turned off, the back key and outside taps do nothing, so the dialog
            // stays until dismiss is called.
            this.setCancelable(false);
            this.setOnCancelListener(null);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The bar and its container both use a 50 dp square, converted to pixels by toPixels.
            LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                    JlptActivity.toPixels(getContext(), 50),
                    JlptActivity.toPixels(getContext(), 50));
            progressBar = new ProgressBar(context);
            layout.addView(progressBar, parameters);
            addContentView(layout, parameters);
        }

        @Override
        public void show() {
            super.show();
        }
    }

    /**
     * Converts dp to pixels using the horizontal dpi over the 160 baseline; for example, 50 dp at
     * xdpi 320 gives round(50 * 2.0) = 100 px.
     */
    public static int toPixels(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float xdpi = displayMetrics.xdpi;
        int px = Math.round(dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Turns a count of seconds into minutes and seconds, dropping whole hours and any zero
     * padding; for example, 3725 gives (3725 % 3600) / 60 = 2 and 3725 % 60 = 5, so "2 : 5".
     */
    private String formatTime(int totalSeconds) {
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        return minutes + " : " + seconds;
    }

    // Shows the next of the 20 questions, or the result dialog after the last one.
    private void showNextQuestion() {
        // The index reaches 20 only on the call after the twentieth question was shown, because
        // each call ends with questionIndex++.
        if (questionIndex == 20) {
            JlptOverDialog overDialog = new JlptOverDialog(this, correctCount);
            overDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            overDialog.setListener(new JlptOverDialog.JlptOverListener() {
                @Override
                public void onContinue() {
                    Intent intent = new Intent(JlptActivity.this, AnswerActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole shuffled list and the recorded answers go to AnswerActivity
                    // together, keeping their pairing by position.
                    bundle.putParcelableArrayList("listjlpt", questions);
                    bundle.putStringArrayList("listanswer", answers);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onExit() {
                    finish();
                }
            });
            overDialog.show();
            // The counters are reset once the result dialog is up; the timer is not stopped here.
            questionIndex = 0;
            correctCount = 0;
            elapsedSeconds = 0;
        } else {
            questionView.reload();
            // The question is rendered as UTF-8 HTML in the WebView.
            questionView.loadData(questions.get(questionIndex).getQuestion().trim().toString(), "text/html;charset=UTF-8", null);
            questionCounter.setText((questionIndex + 1) + "/20");
            // split takes a regex, hence the escaped dot, and at least four pieces are needed; for
            // example, "A.B.C.D" fills the buttons with A, B, C and D after trimming and removing
            // ideographic spaces (U+3000).
            String[] options = questions.get(questionIndex).getAnswers().split("\\.");
            answerOneButton.setText(options[0].toString().trim().replace("\u3000", ""));
            answerTwoButton.setText(options[1].toString().trim().replace("\u3000", ""));
            answerThreeButton.setText(options[2].toString().trim().replace("\u3000", ""));
            answerFourButton.setText(options[3].toString().trim().replace("\u3000", ""));
        }
        questionIndex++;
    }

    private void startTimer() {
        timer = new Timer();
        // TimerTask runs on the Timer's background thread, so the view update is posted to the UI
        // thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The count is shown before it is incremented, so the first tick shows "0
                        // : 0".
                        timerView.setText(formatTime(elapsedSeconds));
                        elapsedSeconds++;
                    }
                });
            }
        };
        // First run after one second, then once a second at a fixed rate.
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
    }

    // Every 15 answers, shows the preloaded interstitial ad or loads a new one.
    private void showInterstitialAd() {
        // Called after every answer. The 15th answer since the last reset shows the preloaded
        // interstitial, or starts a new request that is shown when it loads.
        if (answeredCount == 15) {
            answeredCount =0;
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                return;
            }
            // This listener replaces the one set in onCreate, so from here on a finished load
            // shows the ad instead of dismissing the loading dialog.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            // A new request is built for each reload.
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnanswerone:
                // questionIndex was advanced when this question was shown, so index - 1 is the one
                // on screen; correct answers are stored as the strings "1" to "4".
                if (questions.get(questionIndex - 1).getCorrectAnswer().equals("1")) {
                    correctCount++;
                }
                // The text is recorded before showNextQuestion replaces it with the next
                // question's options.
                answers.add(answerOneButton.getText().toString());
                showNextQuestion();
                // Incremented before showInterstitialAd checks it, so the fifteenth tap is the one
                // that reaches 15.
                answeredCount++;
                showInterstitialAd();
                break;
            // The other three buttons grade the same way against "2", "3" and "4".
            case R.id.btnanswertwo:
                if (questions.get(questionIndex - 1).getCorrectAnswer().equals("2")) {
                    correctCount++;
                }
                answers.add(answerTwoButton.getText().toString());
                showNextQuestion();
                answeredCount++;
                showInterstitialAd();
                break;
            case R.id.btnanswerthree:
                if (questions.get(questionIndex - 1).getCorrectAnswer().equals("3")) {
                    correctCount++;
                }
                answers.add(answerThreeButton.getText().toString());
                showNextQuestion();
                answeredCount++;
                showInterstitialAd();
                break;
            case R.id.btnanswerfor:
                if (questions.get(questionIndex - 1).getCorrectAnswer().equals("4")) {
                    correctCount++;
                }
                answers.add(answerFourButton.getText().toString());
                showNextQuestion();
                answeredCount++;
                showInterstitialAd();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jlpt);
        // The interstitial takes its unit id from a string resource, and one request object serves
        // both the first interstitial load and the banner.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        adRequest = new AdRequest.Builder().build();
        Intent intent = getIntent();
        // The list is shuffled in place, so each visit asks the questions in a new order; it must
        // be non-null and hold at least 20 entries.
        questions = intent.getParcelableArrayListExtra("list");
        loadingDialog = new LoadingDialog(this);
        Collections.shuffle(questions);
        questionView=findViewById(R.id.tvQues);
        titleView=findViewById(R.id.tvde);
        questionCounter=findViewById(R.id.tvsumques);
        timerView=findViewById(R.id.tvtime);
        answerOneButton=findViewById(R.id.btnanswerone);
        answerTwoButton=findViewById(R.id.btnanswertwo);
        answerThreeButton=findViewById(R.id.btnanswerthree);
        answerFourButton=findViewById(R.id.btnanswerfor);
        questionView.getSettings().setJavaScriptEnabled(true);
        // getDimension returns a pixel value, which is truncated to int and used as the WebView's
        // default font size.
        questionView.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.tv));
        questionView.setBackgroundColor(Color.TRANSPARENT);
        questionView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        titleView.setText(getIntent().getStringExtra("nameexam"));
        answerOneButton.setOnClickListener(this);
        answerTwoButton.setOnClickListener(this);
        answerThreeButton.setOnClickListener(this);
        answerFourButton.setOnClickListener(this);
        // The clock and the first question start in onCreate, so elapsed time includes any wait
        // behind the loading dialog.
        startTimer();
        showNextQuestion();
        // Each touch listener switches its button to the pressed look on ACTION_DOWN and back on
        // ACTION_UP; returning false leaves the event unconsumed, so the click still reaches
        // onClick.
        answerOneButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        answerOneButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                        answerOneButton.setBackgroundResource(R.drawable.buttonradius);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        answerOneButton.setTextColor(Color.WHITE);
                        answerOneButton.setBackgroundResource(R.drawable.border_img_click);
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });
        answerTwoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        answerTwoButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                        answerTwoButton.setBackgroundResource(R.drawable.buttonradius);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        answerTwoButton.setTextColor(Color.WHITE);
                        answerTwoButton.setBackgroundResource(R.drawable.border_img_click);
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });
        answerThreeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        answerThreeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                        answerThreeButton.setBackgroundResource(R.drawable.buttonradius);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        answerThreeButton.setTextColor(Color.WHITE);
                        answerThreeButton.setBackgroundResource(R.drawable.border_img_click);
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });
        answerFourButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        answerFourButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                        answerFourButton.setBackgroundResource(R.drawable.buttonradius);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        answerFourButton.setTextColor(Color.WHITE);
                        answerFourButton.setBackgroundResource(R.drawable.border_img_click);
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });
        // Shown before the ad loads start; whichever ad listener reports first, loaded or failed,
        // dismisses it.
        loadingDialog.show();
        interstitialAd.loadAd(adRequest);
        // Set after loadAd has started; showInterstitialAd later swaps this listener for one that
        // shows the ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadingDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadingDialog.dismiss();
            }
        });
        bannerAd = findViewById(R.id.banner);
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loadingDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Every error code takes the default branch, which hides the banner and dismisses
                // the loading dialog.
                switch (errorCode) {
                    default:
                        bannerAd.setVisibility(View.GONE);
                        loadingDialog.dismiss();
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
    }

    @Override
    protected void onDestroy() {
        // The clock's thread would otherwise tick on for the closed screen.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
