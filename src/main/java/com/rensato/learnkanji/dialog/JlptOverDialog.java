/*
 * Reports a JLPT quiz score out of 20 and asks whether to continue or exit, handing either choice
 * to a JlptOverListener. Because it is not cancelable, neither the back key nor a tap outside
 * closes it, and one of the two buttons is the only way out.
 */
package com.rensato.learnkanji.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.activity.JlptActivity;

public class JlptOverDialog extends Dialog {
    TextView resultText;
    int score;
    Button continueButton;
    Button exitButton;
    JlptActivity activity;
    JlptOverListener listener;

    public JlptOverDialog(Activity activity, int score) {
        super(activity);
        // The cast means the host must be a JlptActivity.
        this.activity = (JlptActivity) activity;
        this.score = score;

    }

    public void setListener(JlptOverListener listener){
        this.listener = listener;
    }
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //to set dialog with out title bar.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_jlpt_over);

    //above two lines are to set layout for custom dialog
    setCancelable(false);

    resultText = findViewById(R.id.tvkq);
    exitButton = findViewById(R.id.btnback);
    continueButton = findViewById(R.id.btnda);


    // The total is fixed at 20, so a score of 14 shows as "14/20".
    resultText.setText(score+"/20");
    continueButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Both buttons dismiss before calling the listener, which must be set beforehand.
          JlptOverDialog.this.dismiss();
            listener.onContinue();
        }
    });

    exitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JlptOverDialog.this.dismiss();
            listener.onExit();
        }
    });

}

    public interface JlptOverListener{
        void onContinue();
        void onExit();
    }
}
