package com.rensato.learnkanji.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.model.kanjin5n4;

import java.util.Locale;

/**
 * Call setCard and setLanguageCode before showing, because onCreate reads both immediately.
 */
public class DetailDialog extends Dialog {

    TextView kanjiText;
    TextView meaningText;
    TextView onText;
    TextView kunText;
    TextView meanVn2Text;
    TextView exampleText;


    kanjin5n4 card;
    Activity activity;

    Locale locale;
    String languageCode;

    public DetailDialog(Activity activity) {
        super(activity);
        this.activity = activity;

    }

    public void setCard(kanjin5n4 card){ this.card = card; }

    public  void setLanguageCode(String code){  this.languageCode = code; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //to set dialog with out title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_detail);
        //above two lines are to set layout for custom dialog
        kanjiText = findViewById(R.id.tvKanji);
        meaningText = findViewById(R.id.tvMean);
        meanVn2Text = findViewById(R.id.tvMeanVn2);
        onText = findViewById(R.id.tvOn);
        kunText = findViewById(R.id.tvkun);
        exampleText = findViewById(R.id.tvexampleContent);

        locale = activity.getResources().getConfiguration().locale;


        updateViews();
    }

    /**
     * An empty languageCode falls back to the system locale country. "vi" or "vn" selects the
     * other set of card fields. Any other code uses the English branch.
     */
    private void updateViews(){
        kanjiText.setText(card.a());
        if(!languageCode.toLowerCase().equals("")){
            if(!languageCode.toLowerCase().equals("vi") && !languageCode.toLowerCase().equals("vn")){
                // Only this example text is parsed as HTML.
                exampleText.setText(Html.fromHtml(card.j()));
                // The text before the first comma is the main meaning, and the full string goes on
                // the second line. For example, "water, river" shows "water" and then "water,
                // river".
                if(card.h().indexOf(",") != -1){
                    meanVn2Text.setVisibility(View.VISIBLE);
                    meaningText.setText(card.h().substring(0,card.h().indexOf(",") ));
                    meanVn2Text.setText(card.h());
                }else {
                    meaningText.setText(card.h());
                    meanVn2Text.setVisibility(View.INVISIBLE);
                }
            }else {
                exampleText.setText(card.i());
                meaningText.setText(card.b());
                meanVn2Text.setText(card.c());
            }
        }else {
            if(!locale.getCountry().toLowerCase().equals("vi") && !locale.getCountry().toLowerCase().equals("vn")){
                exampleText.setText(Html.fromHtml(card.j()));
                if(card.h().indexOf(",") != -1){
                    meanVn2Text.setVisibility(View.VISIBLE);
                    meaningText.setText(card.h().substring(0,card.h().indexOf(",") ));
                    meanVn2Text.setText(card.h());
                }else {
                    meaningText.setText(card.h());
                    meanVn2Text.setVisibility(View.INVISIBLE);
                }
            }else {
                exampleText.setText(card.i());
                meaningText.setText(card.b());
                meanVn2Text.setText(card.c());
            }
        }

        // An empty reading hides its line with GONE, so it takes no space.
        if(!card.d().equals("")){
            onText.setVisibility(View.VISIBLE);
            onText.setText("On: " + card.d());
        }else{
            onText.setVisibility(View.GONE);
            onText.setText("");
        }
        if(!card.e().equals("")){
            kunText.setVisibility(View.VISIBLE);
            kunText.setText("Kun: " + card.e());
        }else {
            kunText.setVisibility(View.GONE);
            kunText.setText("");
        }

    }
}
