/*
 * Shows the start menu: three level buttons each open HomeMenu with a "key" extra naming a kanji
 * table, and a search button opens SearchActivity. Button labels and the app locale follow the
 * code stored under "country" in the "language" preferences. Picking a language in LanguageDialog
 * applies it and relaunches this screen, so onCreate runs again and relabels everything.
 */
package com.rensato.learnkanji.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.dialog.LanguageDialog;
import com.rensato.learnkanji.util.LocaleHelper;

public class HomeActivity extends AppCompatActivity {
    Button kanjiN5N4Button, kanjiN2Button, kanjiN3Button, searchButton;
    LanguageDialog languageDialog;
    SharedPreferences prefs;
    TextView titleText;

    /**
     * Gives the dialog a transparent window background so only its own layout is drawn, then shows
     * it.
     */
    public void bang(View view) {
        languageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        languageDialog.show();
    }

    /**
     * Relaunches this screen with its own intent. The zero transitions and the NO_ANIMATION flag
     * suppress the animations, so the language switch looks like an in-place redraw.
     */
    public void restartActivity () {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        kanjiN5N4Button = findViewById(R.id.btnn5n4);
        kanjiN2Button = findViewById(R.id.btnn2);
        kanjiN3Button = findViewById(R.id.btnnn3);
        searchButton = findViewById(R.id.btnsearch);
        titleText = findViewById(R.id.tvTitle);
        prefs = getSharedPreferences("language", MODE_PRIVATE);

        // With nothing stored, the layout's own labels stay and the locale is left alone; "vi" or
        // "vn" gives Vietnamese labels, and any other code gives English.
        if (!prefs.getString("country", "").equals("")) {
            if (prefs.getString("country", "").equals("vi") || prefs.getString("country", "").equals("vn")) {
                kanjiN5N4Button.setText("HÁN TỰ N5-N4");
                kanjiN3Button.setText("HÁN TỰ N3");
                kanjiN2Button.setText("HÁN TỰ N2");
                searchButton.setText("TÌM KIẾM");
                titleText.setText("Học Kanji");
            } else {
                kanjiN5N4Button.setText("KANJI N5-N4");
                kanjiN3Button.setText("KANJI N3");
                kanjiN2Button.setText("KANJI N2");
                searchButton.setText("SEARCH");

                titleText.setText("Learn Kanji");
            }
            LocaleHelper.setLocale(prefs.getString("country", ""), getResources());

        }

        languageDialog = new LanguageDialog(this);
        kanjiN5N4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent kanjiN5N4Intent = new Intent(getApplicationContext(), HomeMenu.class);
                // The key strings are the three table names GameActivity.loadKanjiList accepts.
                kanjiN5N4Intent.putExtra("key", "kanjin5n4");
                HomeActivity.this.startActivity(kanjiN5N4Intent);
            }
        });
        kanjiN2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent kanjiN2intent = new Intent(getApplicationContext(), HomeMenu.class);
                kanjiN2intent.putExtra("key", "kanjin2");
                HomeActivity.this.startActivity(kanjiN2intent);
            }
        });
        kanjiN3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent kanjiN3intent = new Intent(getApplicationContext(), HomeMenu.class);
                kanjiN3intent.putExtra("key", "kanjin3");
                HomeActivity.this.startActivity(kanjiN3intent);
            }
        });
        languageDialog.setListener(new LanguageDialog.OnLanguageChangedListener() {
            @Override
            public void onLanguageChanged() {
                // A missing code defaults to "en" here, whereas onCreate treats a missing code as
                // no choice.
                LocaleHelper.setLocale(prefs.getString("country", "en"), getResources());
                Log.d("bang", "onCreate: "+prefs.getString("country", "en"));
                restartActivity();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens search with no extras, so it does not depend on the chosen level.
                Intent searchIntent = new Intent(getApplication(), SearchActivity.class);
                HomeActivity.this.startActivity(searchIntent);
            }
        });
    }
}
