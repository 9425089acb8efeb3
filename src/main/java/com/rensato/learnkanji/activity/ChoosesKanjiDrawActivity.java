/*
 * Lets the user pick kanji from the list passed in the intent, then starts DrawKanjiActivity with
 * only the picked ones. The display language is resolved first, from the stored preference or else
 * the device locale, and passed to ChooseDrawAdapter. The start button reads the isSelected flags
 * of the same Kanji objects given to the adapter. It forwards the "key" extra, which also titles
 * this screen.
 */
package com.rensato.learnkanji.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensato.learnkanji.Kanji;
import com.rensato.learnkanji.R;
import com.rensato.learnkanji.adapter.ChooseDrawAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChoosesKanjiDrawActivity extends AppCompatActivity {
    private List<Kanji> kanjiList;
    private RecyclerView listView;
    private RecyclerView.Adapter listAdapter;
    ImageView backView;
    TextView titleView;
    ArrayList<Kanji> selectedKanjis;
    TextView startView;
    /**
     * Empty until onCreate resolves it to the stored code, or to "vi" or "en".
     */
    String language="";
    Locale locale;
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooses_kanji_draw);
        preferences=getSharedPreferences("language", Context.MODE_PRIVATE);
        language=preferences.getString("country","");

        locale=getResources().getConfiguration().locale;
        // A stored value is used as it is. An empty preference falls back to the device locale's
        // country: "vi" or "vn" selects "vi", and any other country, such as "us", selects "en".
        if(language.toLowerCase().equals("")){
            if ((locale.getCountry().toLowerCase().equals("vi"))||(locale.getCountry().toLowerCase().equals("vn"))){
                language="vi";

            } else {
                language="en";
            }
        }
        kanjiList = getIntent().getParcelableArrayListExtra("kanji");
        listView = findViewById(R.id.listChooseDraw);
        titleView = findViewById(R.id.tvtitle);
        backView = findViewById(R.id.back);
        startView = findViewById(R.id.start);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every click from the current flags, so changes made to the choices
                // between clicks are picked up.
                selectedKanjis=new ArrayList<>();
                for(Kanji kanji:kanjiList){
                    if(kanji.isSelected()){
                        selectedKanjis.add(kanji);
                    }
                }
                // At least one kanji is needed. With none selected, a toast is shown and the
                // screen stays open.
                if(selectedKanjis.size()>0){
                    Intent intent = new Intent(ChoosesKanjiDrawActivity.this, DrawKanjiActivity.class);
                    intent.putParcelableArrayListExtra("kanji", selectedKanjis);
                    intent.putExtra("key",getIntent().getStringExtra("key"));
                    startActivity(intent);
                    // Because this chooser finishes here, going back from the drawing screen does
                    // not return to it.
                    ChoosesKanjiDrawActivity.this.finish();
                }
                else {
                    Toast.makeText(ChoosesKanjiDrawActivity.this,R.string.not_item,Toast.LENGTH_SHORT).show();
                }

            }
        });
        titleView.setText(getIntent().getStringExtra("key"));
        Log.d("alex", "onCreate: "+language);
        listAdapter = new ChooseDrawAdapter(kanjiList, this,language);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        listView.setHasFixedSize(true);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(listAdapter);
    }
}
