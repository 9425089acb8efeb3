/*
 * Shows one study card in a dialog: the kanji, a meaning, a second meaning line, an example and
 * the on and kun readings. The caller sets the card and a language code before showing it, and
 * onCreate binds the views and fills them in one pass through updateViews.
 */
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

public class DetailDialog extends Dialog {

    TextView kanjiText;
    TextView meaningText;
    TextView onText;
    TextView kunText;
    TextView meanVn2Text;
    TextView exampleText;


    /**
     * Must be set through setCard before the dialog is shown, because onCreate reads it at once.
     */
    kanjin5n4 card;
    Activity activity;

    Locale locale;
    /**
     * An empty code means there is no explicit choice, so the system locale's country decides the
     * language instead.
     */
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
     * Uses the Vietnamese fields when the language is "vi" or "vn" and the English ones otherwise;
     * the explicit code takes priority over the locale.
     */
    private void updateViews(){
        kanjiText.setText(card.getKanji());
        if(!languageCode.toLowerCase().equals("")){
            if(!languageCode.toLowerCase().equals("vi") && !languageCode.toLowerCase().equals("vn")){
                // The English example is parsed as HTML, while the Vietnamese example is set as
                // plain text.
                exampleText.setText(Html.fromHtml(card.getExample()));
                // When the English meaning contains a comma, the first line shows only the part
                // before it and the second line the whole string, e.g. "sun, day" gives "sun" and
                // "sun, day"; without a comma the second line is hidden but keeps its space.
                if(card.getMeaning().indexOf(",") != -1){
                    meanVn2Text.setVisibility(View.VISIBLE);
                    meaningText.setText(card.getMeaning().substring(0,card.getMeaning().indexOf(",") ));
                    meanVn2Text.setText(card.getMeaning());
                }else {
                    meaningText.setText(card.getMeaning());
                    meanVn2Text.setVisibility(View.INVISIBLE);
                }
            }else {
                exampleText.setText(card.getExampleVn());
                meaningText.setText(card.getVietnameseMeaning());
                meanVn2Text.setText(card.getVietnameseExtra());
            }
        }else {
            if(!locale.getCountry().toLowerCase().equals("vi") && !locale.getCountry().toLowerCase().equals("vn")){
                exampleText.setText(Html.fromHtml(card.getExample()));
                if(card.getMeaning().indexOf(",") != -1){
                    meanVn2Text.setVisibility(View.VISIBLE);
                    meaningText.setText(card.getMeaning().substring(0,card.getMeaning().indexOf(",") ));
                    meanVn2Text.setText(card.getMeaning());
                }else {
                    meaningText.setText(card.getMeaning());
                    meanVn2Text.setVisibility(View.INVISIBLE);
                }
            }else {
                exampleText.setText(card.getExampleVn());
                meaningText.setText(card.getVietnameseMeaning());
                meanVn2Text.setText(card.getVietnameseExtra());
            }
        }

        // An empty reading hides its line with GONE so the layout closes the gap; cards from
        // loadKanjiCards hold "" rather than null for missing readings.
        if(!card.getOnReading().equals("")){
            onText.setVisibility(View.VISIBLE);
            onText.setText("On: " + card.getOnReading());
        }else{
            onText.setVisibility(View.GONE);
            onText.setText("");
        }
        if(!card.getKunReading().equals("")){
            kunText.setVisibility(View.VISIBLE);
            kunText.setText("Kun: " + card.getKunReading());
        }else {
            kunText.setVisibility(View.GONE);
            kunText.setText("");
        }

    }
}
