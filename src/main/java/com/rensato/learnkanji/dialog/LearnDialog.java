/*
 * Shows a two-column grid of study parts in a fixed-height dialog, with each part cut down to its
 * new or due cards, and opens LearnActivity for the part picked. setGroups must run before the
 * dialog is shown, because it builds both the filtered list and the adapter that onCreate attaches
 * and wires listeners onto. The full groups list and the filtered learnGroups share indices, so
 * one grid position picks the matching entry in both. The reset action edits the full list and
 * writes each card back through the database helper under the current category.
 */
package com.rensato.learnkanji.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.activity.LearnActivity;
import com.rensato.learnkanji.adapter.LearnDialogAdapter;
import com.rensato.learnkanji.database.KanjiDatabaseHelper;
import com.rensato.learnkanji.model.KanjiPart;
import com.rensato.learnkanji.model.kanjin5n4;

import java.util.ArrayList;
import java.util.Calendar;

public class LearnDialog extends Dialog {

    RecyclerView recyclerView;
    Activity activity;
    LearnDialogAdapter learnAdapter;
    KanjiDatabaseHelper database;
    /**
     * groups holds the parts as passed in; learnGroups holds one filtered copy per part in the
     * same order, so index j in one matches index j in the other.
     */
    ArrayList<KanjiPart> groups, learnGroups;
    String category;

    /**
     * Converts density-independent pixels to whole screen pixels with rounding; at density 2.0, 10
     * dp becomes 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = this.getContext().getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public LearnDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Appends to learnGroups, so it needs the fresh list that setGroups creates. Each part yields
     * a new KanjiPart with the same title, only its new and due cards, and both counts stored as
     * strings.
     */
    private void buildLearnGroups(ArrayList<KanjiPart> groups) {
        for (int j = 0; j < groups.size(); j++) {
            KanjiPart kanjiPart = new KanjiPart();
            kanjiPart.setTitle(groups.get(j).getTitle());
            ArrayList<kanjin5n4> cardArrayList = new ArrayList<>();
            int needLearn = 0;
            int needReview = 0;
            for (int i = 0; i < groups.get(j).getCards().size(); i++) {
                //Check if a word needs to be learned
                if (groups.get(j).getCards().get(i).getInterval().equals("")) {
                    cardArrayList.add(groups.get(j).getCards().get(i));
                    needLearn += 1;
                } else {
                    //Check if a word needs to be reviewed
                    long difference = 1000L * 60 * 60 * 24 * Integer.parseInt(groups.get(j).getCards().get(i).getInterval());
                    long date = Long.parseLong(groups.get(j).getCards().get(i).getReviewTime()) + difference;
                    // A card is due once its last review time in epoch milliseconds plus the
                    // interval is at or before now; reviewed at 1,000,000 with interval "1", it is
                    // due from 87,400,000 on.
                    if (date <= Calendar.getInstance().getTimeInMillis()) {
                        cardArrayList.add(groups.get(j).getCards().get(i));
                        needReview += 1;
                    }
                }
            }

            kanjiPart.setDueCount("" + needReview);
            kanjiPart.setNewCount("" + needLearn);
            kanjiPart.setCards(cardArrayList);

            learnGroups.add(kanjiPart);
        }
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String cat) {
        category = cat;
    }

    public void setGroups(final ArrayList<KanjiPart> storeGroups) {
        groups = storeGroups;
        learnGroups = new ArrayList<>();
        buildLearnGroups(groups);
        learnAdapter = new LearnDialogAdapter(learnGroups, this.getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_learn);
        // The inflated root replaces the content set just above and is kept so the Snackbar below
        // can anchor to it.
        final View root = getLayoutInflater().inflate(R.layout.dialog_learn, null);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(350));
        this.setContentView(root);
        database = new KanjiDatabaseHelper(this.getContext());
        recyclerView = findViewById(R.id.ren5n4);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LearnGridSpacingDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // learnAdapter is created in setGroups, so that call has to come before the dialog is
        // shown.
        recyclerView.setAdapter(learnAdapter);
        learnAdapter.setResetListener(new LearnDialogAdapter.ResetListener() {
            @Override
            public void onResetClick(final int pos) {
                AlertDialog.Builder choose = new AlertDialog.Builder(LearnDialog.this.getContext());
                // The prompt numbers parts from one, so position 0 reads as part 1.
                choose.setMessage(activity.getResources().getString(R.string.tv_reset) + " " + activity.getResources().getString(R.string.btn_name_part) + " " + (pos + 1));
                choose.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                choose.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reset works on the full groups list and clears all four scheduling
                        // fields, so the next build counts every card of the part as new. Each
                        // card is saved under the current category before the whole dialog closes.
                        for (int i = 0; i < groups.get(pos).getCards().size(); i++) {
                            groups.get(pos).getCards().get(i).setTimeCount("");
                            groups.get(pos).getCards().get(i).setEaseFactor("");
                            groups.get(pos).getCards().get(i).setInterval("");
                            groups.get(pos).getCards().get(i).setReviewTime("");
                            database.updateStudyProgress(groups.get(pos).getCards().get(i), category);
                        }
                        dismiss();
                    }
                });
                choose.show();
            }
        });
        learnAdapter.setClickListener(new LearnDialogAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // An empty filtered part has nothing new or due, so only a message is shown and
                // the dialog stays open.
                if (learnGroups.get(index).getCards().size() == 0) {
                    Snackbar snackbar = Snackbar.make(root,
                            activity.getResources().getText(R.string.tv_over_word),
                            Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    Intent intent = new Intent(getContext(), LearnActivity.class);
                    Bundle bundle = new Bundle();
                    // LearnActivity receives the due cards as "list", the whole part as "listall",
                    // the category as "tbName" and the index as a string under "phan".
                    bundle.putParcelableArrayList("list", learnGroups.get(index).getCards());
                    bundle.putParcelableArrayList("listall", groups.get(index).getCards());
                    bundle.putString("tbName", getCategory());
                    bundle.putString("phan", "" + index);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    dismiss();
                }
            }
        });
    }

    /**
     * Pads grid cells. With includeEdge, spanCount 2 and spacing 10, column 0 gets left 10 and
     * right 5, and column 1 gets left 5 and right 10. The outer edges and the middle gap all come
     * to 10, and only the first row gets top padding.
     */
    private class LearnGridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public LearnGridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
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

                if (position < spanCount)
                    outRect.top = spacing;
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
