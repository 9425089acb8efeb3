/*
 * Lists the kanji of the level chosen by the launching screen as lessons of up to 20 cards each,
 * and opens a study or drawing screen for a tapped lesson. onCreate wires a RecyclerView with a
 * LessonAdapter over kanjiGroups, then calls loadKanjiGroups. That method reads the "key" intent
 * extra, loads the cards for the matching level or levels from KanjiDatabaseHelper and appends one
 * KanjiGroup per chunk. Both click listeners look up kanjiGroups by the clicked position and pass
 * that group's cards and title on as the "kanji" and "key" extras.
 */
package com.rensato.learnkanji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.adapter.LessonAdapter;
import com.rensato.learnkanji.database.KanjiDatabaseHelper;
import com.rensato.learnkanji.model.KanjiGroup;

import java.util.ArrayList;

public class ListKanjiActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Lesson groups in display order; filled only by loadKanjiGroups and indexed by the clicked
     * position in both click listeners.
     */
    ArrayList<KanjiGroup> kanjiGroups;
    LessonAdapter kanjiAdapter;
    KanjiDatabaseHelper database;
    TextView titleView;

    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kanji);
        recyclerView = findViewById(R.id.listLearn);
        kanjiGroups = new ArrayList<>();
        database = new KanjiDatabaseHelper(this);
        // The adapter is built over kanjiGroups before any group exists; rows appear as
        // loadKanjiGroups adds groups and calls notifyDataSetChanged.
        kanjiAdapter = new LessonAdapter(this, kanjiGroups);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(kanjiAdapter);
        kanjiAdapter.setStudyListener(new LessonAdapter.StudyListener() {
            @Override
            public void onStudyClick(int position) {
                Intent intent = new Intent(ListKanjiActivity.this, DrawKanjiActivity.class);
                // The group's cards and title travel as "kanji" and "key", so DrawKanjiActivity
                // receives the lesson title, not the level key this screen was started with.
                intent.putParcelableArrayListExtra("kanji", kanjiGroups.get(position).kanjis);
                intent.putExtra("key", kanjiGroups.get(position).title);
                startActivity(intent);
            }
        });

        kanjiAdapter.setDrawListener(new LessonAdapter.DrawListener() {
            @Override
            public void onDrawClick(int position) {
                // Same extras as the study path, but the drawing-choice screen is opened instead.
                Intent intent = new Intent(ListKanjiActivity.this, ChoosesKanjiDrawActivity.class);
                intent.putParcelableArrayListExtra("kanji", kanjiGroups.get(position).kanjis);
                intent.putExtra("key", kanjiGroups.get(position).title);
                startActivity(intent);
            }
        });
        titleView = findViewById(R.id.tvtitle);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Must run after titleView is found, because each case sets the title text.
        loadKanjiGroups();

    }

    /**
     * Splits each level's cards into consecutive chunks of 20, and the last chunk takes the
     * remainder. With 45 cards, i takes 0, 20 and 40, giving titles ending 1, 2 and 3 and counts
     * "20", "20" and "5". A level with no cards adds no group. The count is stored as a string.
     */
    private void loadKanjiGroups() {
        ArrayList cards = new ArrayList<>();
        // The caller must supply the "key" extra, because switching on a null String throws
        // NullPointerException. An unrecognised key leaves the list empty and the title unchanged.
        switch (getIntent().getStringExtra("key")) {
                // This key combines two levels: level 5 groups come first, then level 4 groups,
                // and each level is numbered again from 1 under its own title prefix.
                case "kanjin5n4":
                    titleView.setText("KANJI N5-N4");
                    cards = database.loadKanjiByLevel("5");
                    for (int i = 0; i < cards.size(); i = i + 20) {
                        KanjiGroup kanjiGroup = new KanjiGroup();
                        ArrayList items = new ArrayList<>();
                        kanjiGroup.title = getString(R.string.n5_draw)+ (i / 20 + 1);
                        // Fewer than 20 cards remain from i, so this chunk runs to the end of the
                        // list; otherwise it takes exactly 20.
                        if (cards.size() - i < 20) {
                            kanjiGroup.count = cards.size() - i + "";
                            for (int i1 = i; i1 < cards.size(); i1++) {
                                items.add(cards.get(i1));
                            }
                        } else {
                            kanjiGroup.count = 20 + "";
                            for (int i1 = i; i1 < i + 20; i1++) {
                                items.add(cards.get(i1));
                            }
                        }
                        kanjiGroup.kanjis = items;
                        kanjiGroups.add(kanjiGroup);
                        // Called once per added group, so the list refreshes after every chunk
                        // rather than once at the end.
                        kanjiAdapter.notifyDataSetChanged();
                    }
                    // Each group keeps its own items list of copied references, so clearing the
                    // level 5 cards here does not empty the groups already added.
                    cards.clear();
                    cards = database.loadKanjiByLevel("4");
                    for (int i = 0; i < cards.size(); i = i + 20) {
                        KanjiGroup kanjiGroup = new KanjiGroup();
                        ArrayList items = new ArrayList<>();
                        kanjiGroup.title = getString(R.string.n4_draw)+ (i / 20 + 1);
                        if (cards.size() - i < 20) {
                            kanjiGroup.count = cards.size() - i + "";
                            for (int i1 = i; i1 < cards.size(); i1++) {
                                items.add(cards.get(i1));
                            }
                        } else {
                            kanjiGroup.count = 20 + "";
                            for (int i1 = i; i1 < i + 20; i1++) {
                                items.add(cards.get(i1));
                            }
                        }
                        kanjiGroup.kanjis = items;
                        kanjiGroups.add(kanjiGroup);
                        kanjiAdapter.notifyDataSetChanged();
                    }
                    break;
                // The single-level cases repeat the same chunking with their own level number and
                // title prefix.
                case "kanjin3":
                    titleView.setText("KANJI N3");
                    cards = database.loadKanjiByLevel("3");
                    for (int i = 0; i < cards.size(); i = i + 20) {
                        KanjiGroup kanjiGroup = new KanjiGroup();
                        ArrayList items = new ArrayList<>();
                        kanjiGroup.title = getString(R.string.n3_draw)+ (i / 20 + 1);
                        if (cards.size() - i < 20) {
                            kanjiGroup.count = cards.size() - i + "";
                            for (int i1 = i; i1 < cards.size(); i1++) {
                                items.add(cards.get(i1));
                            }
                        } else {
                            kanjiGroup.count = 20 + "";
                            for (int i1 = i; i1 < i + 20; i1++) {
                                items.add(cards.get(i1));
                            }
                        }
                        kanjiGroup.kanjis = items;
                        kanjiGroups.add(kanjiGroup);
                        kanjiAdapter.notifyDataSetChanged();
                    }
                    break;
                case "kanjin2":
                    titleView.setText("KANJI N2");
                    cards = database.loadKanjiByLevel("2");
                    for (int i = 0; i < cards.size(); i = i + 20) {
                        KanjiGroup kanjiGroup = new KanjiGroup();
                        ArrayList items = new ArrayList<>();
                        kanjiGroup.title =  getString(R.string.n2_draw)+ (i / 20 + 1);
                        if (cards.size() - i < 20) {
                            kanjiGroup.count = cards.size() - i + "";
                            for (int i1 = i; i1 < cards.size(); i1++) {
                                items.add(cards.get(i1));
                            }
                        } else {
                            kanjiGroup.count = 20 + "";
                            for (int i1 = i; i1 < i + 20; i1++) {
                                items.add(cards.get(i1));
                            }
                        }
                        kanjiGroup.kanjis = items;
                        kanjiGroups.add(kanjiGroup);
                        kanjiAdapter.notifyDataSetChanged();
                    }
                    break;
        }
    }
}
