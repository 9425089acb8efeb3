/*
 * Shows JLPT test sets as a two-column grid with an N5/N4 toggle and starts JlptActivity with the
 * items of the set picked. loadGroups must run before the dialog is shown, because onCreate reads
 * category and builds its adapters from n4Groups and n5Groups, all of which loadGroups sets. For
 * the "kanjin5n4" category the tests are split by level into ten sets of twenty per level. Other
 * categories leave both lists empty, and setGroups can supply an adapter for a list the caller
 * builds. Each click listener opens JlptActivity and then closes the dialog.
 */
package com.rensato.learnkanji.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.activity.JlptActivity;
import com.rensato.learnkanji.adapter.DialogAdapter;
import com.rensato.learnkanji.database.KanjiDatabaseHelper;
import com.rensato.learnkanji.model.JlptGroup;
import com.rensato.learnkanji.model.RensaTo;

import java.util.ArrayList;

public class RensaToDialog extends Dialog {
    RecyclerView recyclerView;
    RadioGroup levelGroup;
    Activity activity;
    RadioButton n5Button, n4Button;
    View n5View, n4View;
    /**
     * currentGroups points at whichever list was last handed to n5Adapter by loadGroups or
     * setGroups; n4Groups and n5Groups are replaced on each loadGroups call.
     */
    ArrayList<JlptGroup> n4Groups, n5Groups, currentGroups;
    DialogAdapter n4Adapter, n5Adapter;
    String category;

    public RensaToDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private int dpToPx(int dp) {
        Resources r = this.getContext().getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public void loadGroups(String cat) {
        this.category = cat;
        n4Groups = new ArrayList<>();
        n5Groups = new ArrayList<>();
        KanjiDatabaseHelper helper = new KanjiDatabaseHelper(this.getContext());
        // Only this category fills the lists; for any other value both stay empty.
        if (cat.equals("kanjin5n4")) {
            ArrayList<RensaTo> list = helper.loadJlptTests("5");
            ArrayList<RensaTo> n4 = new ArrayList<>();
            ArrayList<RensaTo> n5 = new ArrayList<>();
            // Rows whose level is neither "5" nor "4" are dropped.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLevel().equals("5")) {
                    n5.add(list.get(i));
                }
                if (list.get(i).getLevel().equals("4")) {
                    n4.add(list.get(i));
                }
            }
            // Builds ten sets from the first 200 N4 rows, twenty consecutive rows each. Fewer than
            // 200 rows makes n4.get throw IndexOutOfBoundsException. For i = 40 the set's name
            // ends in 3 and it holds rows 40 to 59.
            for (int i = 0; i < 200; i += 20) {
                JlptGroup group = new JlptGroup();
                ArrayList<RensaTo> testGroup = new ArrayList<>();
                group.setName(activity.getResources().getString(R.string.tv_jlpt) + " " + ((i / 20) + 1));
                for (int j = i; j < i + 20; j++) {
                    testGroup.add(n4.get(j));
                }
                group.setItems(testGroup);
                n4Groups.add(group);
            }
            // Same slicing for the N5 rows, so both levels get matching set names 1 to 10.
            for (int i = 0; i < 200; i += 20) {
                JlptGroup group = new JlptGroup();
                ArrayList<RensaTo> testGroup = new ArrayList<>();
                group.setName(activity.getResources().getString(R.string.tv_jlpt) + " " + ((i / 20) + 1));
                for (int j = i; j < i + 20; j++) {
                    testGroup.add(n5.get(j));
                }
                group.setItems(testGroup);
                n5Groups.add(group);
            }
            currentGroups = n5Groups;

            // This is the adapter that onCreate attaches first. onCreate then builds a new
            // n5Adapter over n5Groups, and the grid shows that one only after the N5 button is
            // clicked.
            n5Adapter = new DialogAdapter(this.getContext(), currentGroups);
            n5Adapter.setListener(new DialogAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    Intent intent = new Intent(getContext(), JlptActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", n5Groups.get(index).getItems());
                    bundle.putString("nameexam", n5Groups.get(index).getName());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    dismiss();
                }
            });
        }
    }

    /**
     * Replaces currentGroups and n5Adapter with a list the caller supplies and leaves n4Groups and
     * n5Groups as they were. The adapter built here is the one onCreate first attaches, and its
     * click index is read from this list.
     */
    public void setGroups(final ArrayList<JlptGroup> jlptGroups) {
        currentGroups = jlptGroups;
        n5Adapter = new DialogAdapter(this.getContext(), jlptGroups);
        n5Adapter.setListener(new DialogAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                Intent intent = new Intent(getContext(), JlptActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", jlptGroups.get(index).getItems());
                bundle.putString("nameexam", jlptGroups.get(index).getName());
                intent.putExtras(bundle);
                activity.startActivity(intent);
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_jlpt_test);
        recyclerView = findViewById(R.id.rejlpt);
        n5Button = findViewById(R.id.rdn5);
        n4Button = findViewById(R.id.rdn4);
        levelGroup = findViewById(R.id.gr);
        n4View = findViewById(R.id.vn4);
        n5View = findViewById(R.id.vn5);

        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new JlptGridSpacingDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Attaches the adapter built by loadGroups or setGroups, before the two new adapters below
        // are created.
        recyclerView.setAdapter(n5Adapter);

        // The dialog opens on the N5 level, with the N5 marker view visible.
        n5Button.setChecked(true);
        n5View.setVisibility(View.VISIBLE);

        n4Adapter = new DialogAdapter(this.getContext(), n4Groups);
        n5Adapter = new DialogAdapter(this.getContext(), n5Groups);

        n4Adapter.setListener(new DialogAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                Intent intent = new Intent(getContext(), JlptActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", n4Groups.get(index).getItems());
                bundle.putString("nameexam", n4Groups.get(index).getName());
                intent.putExtras(bundle);
                activity.startActivity(intent);
                dismiss();
            }
        });

        n5Adapter.setListener(new DialogAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                Intent intent = new Intent(getContext(), JlptActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", n5Groups.get(index).getItems());
                bundle.putString("nameexam", n5Groups.get(index).getName());
                intent.putExtras(bundle);
                activity.startActivity(intent);
                dismiss();
            }
        });

        // Each level button swaps the grid's adapter and shows its own marker view while hiding
        // the other. INVISIBLE rather than GONE keeps the hidden marker's layout space.
        n4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setAdapter(n4Adapter);
                recyclerView.invalidate();
                n4View.setVisibility(View.VISIBLE);
                n5View.setVisibility(View.INVISIBLE);
            }
        });

        n5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setAdapter(n5Adapter);
                recyclerView.invalidate();
                n5View.setVisibility(View.VISIBLE);
                n4View.setVisibility(View.INVISIBLE);
            }
        });

        // The level toggle appears only for "kanjin5n4". category comes from loadGroups, which
        // must run first or this call fails on a null category.
        levelGroup.setVisibility(category.equals("kanjin5n4") ? View.VISIBLE : View.GONE);
    }

    /**
     * Same offset rule as the grid in the learning dialog. With includeEdge false, spanCount 2 and
     * spacing 10, column 0 gets left 0 and right 5, column 1 gets left 5 and right 0, and every
     * row after the first gets top 10.
     */
    private class JlptGridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        //Constructor
        public JlptGridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) // top edge
                    outRect.top = spacing;
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
