/*
 * Shows the end-of-game result with the stored best score and the new score, and starts loading a
 * full-screen ad when the dialog is created. Play again goes through the OnPlayAgainListener set
 * by the caller, while the back button and the back key close both the dialog and the game
 * activity.
 */
package com.rensato.learnkanji.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rensato.learnkanji.R;
import com.rensato.learnkanji.activity.GameActivity;

public class GameOverDialog extends Dialog {
    TextView newScoreText;
    TextView bestScoreText;
    String newScore;
    SharedPreferences prefs;
    ImageView againButton;
    ImageView backButton;
    GameActivity activity;
    OnPlayAgainListener listener;

    private InterstitialAd ad;
    private AdRequest adRequest;
    public GameOverDialog(Activity activity) {
        super(activity);
        // The cast means the dialog must be opened from a GameActivity; any other activity throws
        // ClassCastException.
        this.activity = (GameActivity) activity;

    }

@Override
public void onBackPressed() {
    dismiss();
    activity.finish(); // dismiss dialog after back button pressed
}

    public String getNewScore() {
        return newScore;
    }

    public void setListener(OnPlayAgainListener listener){
        this.listener = listener;
    }


    /**
     * Can be called before or after the dialog is created: before onCreate the text views are
     * still null, so the value is only stored and onCreate shows it, while afterwards both labels
     * are refreshed at once.
     */
    public void setNewScore(String newScore) {
        this.newScore = newScore;
        this.prefs = activity.getSharedPreferences("score", Context.MODE_PRIVATE);
        if(this.newScoreText != null && this.bestScoreText != null){
            // The best score is read from the "score" preferences under the key "sc" and is 0 when
            // nothing is stored.
            bestScoreText.setText(activity.getString(R.string.tv_hight_score) + "      " + prefs.getInt("sc",0));
            newScoreText.setText(activity.getString(R.string.tv_new_score) + "      " + getNewScore());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //to set dialog with out title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_game_over);

        //above two lines are to set layout for custom dialog
        setCancelable(false);

        // Starts loading an interstitial ad for the unit id in the string resource full as the
        // dialog is built.
        ad = new InterstitialAd(getContext());
        ad.setAdUnitId(activity.getString(R.string.full));
        adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);

        againButton = findViewById(R.id.imgAgain);
        backButton = findViewById(R.id.imgBack);
        newScoreText = findViewById(R.id.tvnew);
        bestScoreText = findViewById(R.id.tvbest);


        prefs = activity.getSharedPreferences("score", Context.MODE_PRIVATE);
        bestScoreText.setText(activity.getString(R.string.tv_hight_score) + "      " + prefs.getInt("sc",0));
        newScoreText.setText(activity.getString(R.string.tv_new_score) + "      " + getNewScore());
        // set the function for dialog layout


        againButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               GameOverDialog.this.dismiss();
               // Dismisses first, then lets the listener restart the game, so a listener must have
               // been set.
               listener.onPlayAgain();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                      GameOverDialog.this.dismiss();
                      activity.finish();
            }
        });
    }

    public interface OnPlayAgainListener{
        void onPlayAgain();
    }
}
