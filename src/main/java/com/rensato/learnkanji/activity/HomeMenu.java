/*
 * Shows the menu for one kanji level, chosen by the "key" string in the starting intent, and
 * passes that key on to each screen or dialog it opens. When kanji.sqlite is absent, onCreate sets
 * the file up from the app's assets before it wires the four buttons. Each onResume reloads the
 * level's kanji from the database and cuts them into parts of 20 for the learn dialog. For N3 and
 * N2 it also cuts 200 tests into ten JLPT sections for the other dialog. The click handlers read
 * partList and jlptSections when tapped, so they see what the latest onResume built.
 */
package com.rensato.learnkanji.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.database.KanjiDatabaseHelper;
import com.rensato.learnkanji.dialog.RensaToDialog;
import com.rensato.learnkanji.dialog.LearnDialog;
import com.rensato.learnkanji.model.JlptGroup;
import com.rensato.learnkanji.model.RensaTo;
import com.rensato.learnkanji.model.KanjiPart;
import com.rensato.learnkanji.model.kanjin5n4;

import java.io.File;
import java.util.ArrayList;

public class HomeMenu extends AppCompatActivity {
    /**
     * Cards of the current category, replaced by buildParts on each resume.
     */
    ArrayList<kanjin5n4> kanjiList;
    ArrayList<RensaTo> testList;
    /**
     * Sections handed to the RensaToDialog; filled only for the N3 and N2 keys.
     */
    ArrayList<JlptGroup> jlptSections;
    /**
     * Parts of at most 20 kanji each, handed to the LearnDialog.
     */
    ArrayList<KanjiPart> partList;
    KanjiDatabaseHelper dbHelper;
    Button drawButton, trainingButton, testButton, jlptButton;
  TextView titleView;

    /**
     * Level taken from the intent's "key" extra; in onResume it selects the title, the category
     * and the JLPT level.
     */
    String levelKey = "";

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_menu);
         dbHelper = new KanjiDatabaseHelper(this);
         // The database file sits at the app's database path; its absence marks a first run.
         File f = getApplicationContext().getDatabasePath("kanji.sqlite");
         if(!f.exists()){
             // Opening a readable database through the helper and closing it creates the file
             // before the copy step.
             dbHelper.getReadableDatabase();
             dbHelper.close();
             // If the copy returns false, onCreate stops here and no button gets a listener.
             if(!dbHelper.copyDatabaseFromAssets(this))
                 return;
         }
        titleView=findViewById(R.id.tvtitle);
        trainingButton=findViewById(R.id.btntraning);
        testButton=findViewById(R.id.btntest);
        jlptButton=findViewById(R.id.btnjlpt);
        drawButton=findViewById(R.id.btndraw);
        drawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HomeMenu.this,ListKanjiActivity.class);
                // The level key is passed on unchanged, so the list screen shows the same
                // category.
                intent.putExtra("key",getIntent().getStringExtra("key"));
                startActivity(intent);
            }
        });
        levelKey = getIntent().getStringExtra("key");
        trainingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LearnDialog learnDialog=new LearnDialog(HomeMenu.this);
                learnDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                learnDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT);
                // partList is read at tap time, so it holds the parts built by the latest
                // onResume.
                learnDialog.setGroups(partList);
                learnDialog.setCategory(getIntent().getStringExtra("key"));
                learnDialog.show();
            }
        });
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HomeMenu.this,GameActivity.class);
                intent.putExtra("key",getIntent().getStringExtra("key"));
                startActivity(intent);
            }
        });
        jlptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RensaToDialog rensaToDialog=new RensaToDialog(HomeMenu.this);
                rensaToDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rensaToDialog.loadGroups(getIntent().getStringExtra("key"));
                // The N5-N4 level has no JLPT sections, so only other keys hand over the prebuilt
                // list; loadGroups gets the key in every case.
                if(!getIntent().getStringExtra("key").equals("kanjin5n4")) {
                    rensaToDialog.setGroups(jlptSections);
                }
                rensaToDialog.show();
            }
        });

    }

    // Splits the kanji of a category into parts of 20; the last part takes the remainder.
    private void buildParts(String category, String prefix) {
        // An empty result skips the loop and leaves partList empty.
        kanjiList = dbHelper.loadKanjiCards(category);
        int i = 0;
        while (i < kanjiList.size()) {
            KanjiPart part = new KanjiPart();
            // The part number comes from the start index; for example, i = 40 gives 40 / 20 + 1 =
            // 3.
            part.setTitle(prefix + getString(R.string.btn_name_part) + " " + (i / 20 + 1));
            ArrayList<kanjin5n4> group = new ArrayList<>();
            // A full part takes the next 20 cards; with 45 cards, parts start at 0 and 20 and the
            // remainder starts at 40.
            if (kanjiList.size() - i >= 20) {
                int end = i + 20;
                for (int j = i; j < end; j++) group.add(kanjiList.get(j));
                part.setCards(group);
                partList.add(part);
                i = end;
            } else {
                int start = i, end = kanjiList.size() + start;
                // end - start equals kanjiList.size(), so this copies from i to the last card;
                // with 45 cards and i = 40 that is indices 40 to 44.
                for (int j = start; j < end - start; j++) group.add(kanjiList.get(j));
                part.setCards(group);
                partList.add(part);
                break;
            }
        }
    }

    // Builds ten JLPT sections of 20 questions each for levels N3 and N2.
    private void loadJlptSections() {
        // Any other key, including kanjin5n4, leaves jlptSections empty.
        switch (levelKey) {
            case "kanjin3":
                testList = dbHelper.loadJlptTests("3");
                // Reads indices 0 to 199, so loadJlptTests must return at least 200 tests; i = 180
                // gives section 10 with tests 180 to 199.
                for (int i = 0; i < 200; i += 20) {
                    JlptGroup group = new JlptGroup();
                    group.setName(getResources().getString(R.string.tv_jlpt) + " " + (i / 20 + 1));
                    ArrayList<RensaTo> testGroup = new ArrayList<>();
                    int end = i + 20;
                    for (int k = i; k < end; k++) testGroup.add(testList.get(k));
                    group.setItems(testGroup);
                    jlptSections.add(group);
                }
                break;
            case "kanjin2":
                testList = dbHelper.loadJlptTests("2");
                for (int i = 0; i < 200; i += 20) {
                    JlptGroup group = new JlptGroup();
                    group.setName(getResources().getString(R.string.tv_jlpt) + " " + (i / 20 + 1));
                    ArrayList<RensaTo> testGroup = new ArrayList<>();
                    int end = i + 20;
                    for (int k = i; k < end; k++) testGroup.add(testList.get(k));
                    group.setItems(testGroup);
                    jlptSections.add(group);
                }
                break;
        }
    }

    /**
     * Sets the level's title and builds its parts; a key that matches none of the three cases
     * leaves the title as it is and builds nothing.
     */
    private void setupLevel() {
        String category = "";
        String prefix = "";
        switch (levelKey) {
            case "kanjin5n4":
                titleView.setText(R.string.titile_n5n4);
                category = "kanjin5n4";
                prefix = "N5-N4 ";
                break;
            case "kanjin3":
                titleView.setText(R.string.title_n3);
                category = "kanjin3";
                prefix = "N3 ";
                break;
            case "kanjin2":
                titleView.setText(R.string.title_n2);
                category = "kanjin2";
                prefix = "N2 ";
                break;
        }
        if (!category.isEmpty()) {
            buildParts(category, prefix);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // New lists on each resume keep the parts and sections from being appended a second time
        // when the user comes back to this screen.
        kanjiList = new ArrayList<>();
        partList = new ArrayList<>();
        testList =new ArrayList<>();
        jlptSections=new ArrayList<>();
        // Must run after the lists are recreated, because buildParts adds to partList.
        setupLevel();
        loadJlptSections();
}
}
