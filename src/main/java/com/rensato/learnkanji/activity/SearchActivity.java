/*
 * Searches every kanji card across the three stored level tables as the user types, and shows a
 * detail dialog for a tapped result. onCreate loads all cards into allKanji once. It picks "vi" or
 * "en" display mode from the saved "country" preference or, when that is empty, from the device
 * locale, and attaches a SearchAdapter. Each text change calls filterKanji, which scans allKanji
 * with the same language rule and hands the matches to the adapter. It also replaces the click
 * listener so that tapped positions index the new result list.
 */
package com.rensato.learnkanji.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.adapter.SearchAdapter;
import com.rensato.learnkanji.database.KanjiDatabaseHelper;
import com.rensato.learnkanji.dialog.DetailDialog;
import com.rensato.learnkanji.model.kanjin5n4;

import java.util.ArrayList;
import java.util.Locale;

public class SearchActivity extends AppCompatActivity {

    RecyclerView resultList;
    EditText searchInput;
    KanjiDatabaseHelper database;
    /**
     * Every card from all three tables, in load order; filterKanji reads it but never changes it.
     */
    ArrayList<kanjin5n4> allKanji;
    SearchAdapter searchAdapter;
    ImageView backButton;
    SharedPreferences preferences;
    /**
     * Saved language preference, where empty means fall back to the device locale. It is read in
     * onCreate and reused by filterKanji and the detail dialog.
     */
    String country = "";
    Locale locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        resultList = findViewById(R.id.rySearch);
        searchInput = findViewById(R.id.tvSearch);
        backButton = findViewById(R.id.imgBack);
        allKanji = new ArrayList<>();
        database = new KanjiDatabaseHelper(this);
        // As in HomeMenu: on first run the database is opened and closed once, then copied from
        // the assets, so search works before any level has been opened.
        if(!getApplicationContext().getDatabasePath("kanji.sqlite").exists()){
            database.getReadableDatabase();
            database.close();
            // If the copy fails, onCreate returns here, before the cards are loaded and before any
            // adapter, text watcher or back-button handler is attached.
            if(!database.copyDatabaseFromAssets(this))
                return;
        }
        // Cards are appended from the kanjin2, then kanjin3, then kanjin5n4 tables, which fixes
        // their order in the unfiltered list.
        allKanji.addAll(database.loadKanjiCards("kanjin2"));
        allKanji.addAll(database.loadKanjiCards("kanjin3"));
        allKanji.addAll(database.loadKanjiCards("kanjin5n4"));
        preferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        country = preferences.getString("country", "");
        locale = this.getResources().getConfiguration().locale;
        // A non-empty saved country decides the language: "vi" or "vn" in any case selects
        // Vietnamese, and any other value selects English. Only when it is empty is the locale
        // country tested the same way, so a saved "en" wins over a device whose locale country is
        // "VN".
        if (!country.toLowerCase().equals("")) {
            Log.d("dev", "onCreate: ");
            if (country.toLowerCase().equals("vi") || country.toLowerCase().equals("vn")) {
                searchAdapter = new SearchAdapter(this, allKanji, "vi");
            } else {
                searchAdapter = new SearchAdapter(this, allKanji, "en");
            }
        } else {
            if (locale.getCountry().toLowerCase().equals("vi") || locale.getCountry().toLowerCase().equals("vn")) {
                searchAdapter = new SearchAdapter(this, allKanji, "vi");
                Log.d("dev", "onCreateen: " + locale.getCountry().toLowerCase());
            } else {
                searchAdapter = new SearchAdapter(this, allKanji, "en");
            }
        }
        // This first listener indexes allKanji, which matches the rows only until the first filter
        // runs; filterKanji installs a replacement.
        searchAdapter.setClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DetailDialog detailDialog = new DetailDialog(SearchActivity.this);
                detailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                detailDialog.setCard(allKanji.get(position));
                // Passes the saved preference, which is empty when the language came from the
                // device locale rather than from the stored setting.
                detailDialog.setLanguageCode(country);
                detailDialog.show();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(linearLayoutManager);
        resultList.setItemAnimator(new DefaultItemAnimator());
        resultList.setAdapter(searchAdapter);
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInputFromInputMethod(view.getWindowToken(), 0);
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, so each keystroke rescans the whole card list.
            @Override
            public void afterTextChanged(Editable s) {

                filterKanji(s.toString());
                Log.d("dev", "afterTextChanged: " + s);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    /**
     * Rebuilds the match list from scratch for text, comparing lowercase forms by substring
     * containment. An empty query matches every card, since every string contains the empty
     * string. The language test mirrors the one in onCreate.
     */
    private void filterKanji(String text) {
        // Declared final because the click listener set below captures it.
        final ArrayList<kanjin5n4> results = new ArrayList<>();
        for (int i = 0; i < allKanji.size(); i++) {
            if (!country.toLowerCase().equals("")) {
                if (country.toLowerCase().equals("vi") || country.toLowerCase().equals("vn")) {
                    // Vietnamese mode: a card matches if the query occurs in the kanji, Vietnamese
                    // meaning, Vietnamese extra, kun or on reading, or example.
                    if (allKanji.get(i).getKanji().toLowerCase().contains(text.toLowerCase()) ||
                            allKanji.get(i).getVietnameseMeaning().toLowerCase().contains(text.toLowerCase()) ||
                            allKanji.get(i).getVietnameseExtra().toLowerCase().contains(text.toLowerCase()) ||
                            allKanji.get(i).getKunReading().toLowerCase().contains(text.toLowerCase()) ||
                            allKanji.get(i).getOnReading().toLowerCase().contains(text.toLowerCase()) ||
                            allKanji.get(i).getExample().toLowerCase().contains(text.toLowerCase())

                            ) {
                        results.add(allKanji.get(i));
                    }
                } else {
                    // English mode: when the meaning holds a comma, only the text before the first
                    // comma is searched. For "eat, food", the query "food" does not match the
                    // meaning, though it may still match another field. Without a comma the whole
                    // meaning is searched. The Vietnamese extra field is searched in this mode
                    // too.
                    if (allKanji.get(i).getMeaning().toLowerCase().indexOf(",") != -1) {
                        if (allKanji.get(i).getKanji().toLowerCase().contains(text.toLowerCase()) || allKanji.get(i).getMeaning().toLowerCase().substring(0, allKanji.get(i).getMeaning().indexOf(",")).toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getVietnameseExtra().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getKunReading().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getOnReading().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getExample().toLowerCase().contains(text.toLowerCase())

                                ) {
                            results.add(allKanji.get(i));
                        }
                    } else {
                        if (allKanji.get(i).getKanji().toLowerCase().contains(text.toLowerCase()) || allKanji.get(i).getMeaning().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getVietnameseExtra().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getKunReading().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getOnReading().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getExample().toLowerCase().contains(text.toLowerCase())

                                ) {
                            results.add(allKanji.get(i));
                        }
                    }
                }

            } else {
                // No saved preference, so the device locale country picks between the same two
                // rule sets.
                if (locale.getCountry().toLowerCase().equals("vi") || locale.getCountry().toLowerCase().equals("vn")) {
                    if (allKanji.get(i).getKanji().toLowerCase().contains(text.toLowerCase()) ||
                            allKanji.get(i).getVietnameseMeaning().toLowerCase().contains(text.toLowerCase()) ||
                            allKanji.get(i).getVietnameseExtra().toLowerCase().contains(text.toLowerCase()) ||
                            allKanji.get(i).getKunReading().toLowerCase().contains(text.toLowerCase()) ||
                            allKanji.get(i).getOnReading().toLowerCase().contains(text.toLowerCase()) ||
                            allKanji.get(i).getExample().toLowerCase().contains(text.toLowerCase())

                            ) {
                        results.add(allKanji.get(i));
                    }
                } else {
                    if (allKanji.get(i).getMeaning().toLowerCase().indexOf(",") != -1) {
                        if (allKanji.get(i).getKanji().toLowerCase().contains(text.toLowerCase()) || allKanji.get(i).getMeaning().toLowerCase().substring(0, allKanji.get(i).getMeaning().indexOf(",")).toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getVietnameseExtra().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getKunReading().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getOnReading().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getExample().toLowerCase().contains(text.toLowerCase())

                                ) {
                            results.add(allKanji.get(i));
                        }
                    } else {
                        if (allKanji.get(i).getKanji().toLowerCase().contains(text.toLowerCase()) || allKanji.get(i).getMeaning().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getVietnameseExtra().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getKunReading().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getOnReading().toLowerCase().contains(text.toLowerCase()) ||
                                allKanji.get(i).getExample().toLowerCase().contains(text.toLowerCase())

                                ) {
                            results.add(allKanji.get(i));
                        }
                    }
                }
            }
        }
        // The adapter now shows results, so the listener must be replaced to index the same list.
        // With results holding two cards, tapping row 1 opens the second match, not allKanji's
        // second card.
        searchAdapter.setItems(results);
        searchAdapter.setClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DetailDialog dialog = new DetailDialog(SearchActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCard(results.get(position));
                dialog.setLanguageCode(country);
                dialog.show();
            }
        });
    }

}
