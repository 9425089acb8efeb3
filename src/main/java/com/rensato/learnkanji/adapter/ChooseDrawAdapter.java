/*
 * Shows a selectable list of kanji, each row with its stroke outline drawn in a vector view, its
 * on and kun readings and a short meaning. Tapping a row flips the selected flag stored on the
 * Kanji object itself, so the selection lives with the data rather than with the view and can be
 * read back from the same list by whoever owns it. The meaning comes from the kanji's own text, or
 * from a database lookup when the language code is "vi" or "vn".
 */
package com.rensato.learnkanji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.learnkanji.Kanji;
import com.rensato.learnkanji.R;
import com.rensato.learnkanji.database.KanjiDatabaseHelper;
import com.rensato.learnkanji.myvector.VectorMasterView;
import com.rensato.learnkanji.myvector.model.VectorElement;

import java.util.List;

public class ChooseDrawAdapter extends RecyclerView.Adapter<ChooseDrawAdapter.ChooseDrawViewHolder> {

    private List<Kanji> items;

    String language;
    Context context;
    /**
     * Database helper created once per adapter and used only for the Vietnamese meaning lookup.
     */
    KanjiDatabaseHelper kanjiRepository;

    public ChooseDrawAdapter(List<Kanji> items, Context context, String language) {
        this.items = items;
        this.kanjiRepository = new KanjiDatabaseHelper(context);
        this.language = language;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ChooseDrawViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseDrawViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final ChooseDrawViewHolder holder, final int pos) {
        final Kanji kanji = items.get(pos);
        bindDetails(kanji, holder, language);
        // The background is set on every bind, not just on click, because a recycled row would
        // otherwise keep the previous item's colour.
        holder.itemView.setBackgroundColor(kanji.isSelected() ? context.getResources().getColor(R.color.colorSelect) : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kanji.setSelected(!kanji.isSelected());
                holder.itemView.setBackgroundColor(kanji.isSelected() ? context.getResources().getColor(R.color.colorSelect) : Color.WHITE);
            }
        });
        // The layout's vector must contain an element named "outline"; its path data is replaced
        // by the kanji's stroke paths with every "|" turned into ",", then the view is updated and
        // redrawn to show it.
        VectorElement element = holder.vectorView.getElementByName("outline");
        element.setPathData(kanji.strokePaths.replace("|", ","));
        Log.d("dev", "onBindViewHolder: " + kanji.strokePaths);
        element.setVisible(true);
        holder.vectorView.update();
        holder.vectorView.redraw();
    }

    private void bindDetails(Kanji kanji, ChooseDrawViewHolder holder, String language) {
        String on = "";
        String kun = "";
        // readings marked with "*" are skipped
        if (kanji.onReading != null) {
            // Readings are comma-separated; the kept ones lose every period and are rejoined with
            // commas, e.g. "a.b,c*,d" becomes "ab,d".
            String[] kanjiOn = kanji.onReading.split(",");
            for (int i = 0; i < kanjiOn.length; i++) {
                if (!kanjiOn[i].contains("*")) {
                    if (on.equals("")) {
                        on += kanjiOn[i].replace(".", "");
                    } else {
                        on += "," + kanjiOn[i].replace(".", "");
                    }
                }
            }
        }
        if (kanji.kunReading != null) {
            String[] kanjiKun = kanji.kunReading.split(",");
            for (int i = 0; i < kanjiKun.length; i++) {
                if (!kanjiKun[i].contains("*")) {
                    if (kun.equals("")) {
                        kun += kanjiKun[i].replace(".", "");
                    } else {
                        kun += "," + kanjiKun[i].replace(".", "");
                    }
                }
            }
        }
        // An empty result, from a null field or from every reading being starred, hides the view
        // instead of showing a blank line.
        if (on.equals("")) {
            holder.onView.setVisibility(View.GONE);
        } else {
            holder.onView.setVisibility(View.VISIBLE);
            holder.onView.setText(on);
        }
        if (kun.equals("")) {
            holder.kunView.setVisibility(View.GONE);
        } else {
            holder.kunView.setVisibility(View.VISIBLE);
            holder.kunView.setText(kun);
        }
        // With an empty language code the meaning view is left as it was.
        if (!language.toLowerCase().equals("")) {
            if (language.toLowerCase().equals("vi") || language.toLowerCase().equals("vn")) {
                holder.meaningView.setText(kanjiRepository.getVietnameseReading(kanji.character));
            } else {
                // For other languages the meaning is cut short: first at the first comma, then, if
                // a semicolon exists, replaced by the text before the first semicolon, so "tree,
                // wood; forest" shows "tree, wood" while "tree, wood" shows "tree".
                if (kanji.meaning.indexOf(",") == -1 && kanji.meaning.indexOf(";") == -1) {
                    holder.meaningView.setText(kanji.meaning);
                } else {
                    if (kanji.meaning.indexOf(",") != -1) {
                        holder.meaningView.setText(kanji.meaning.substring(0, kanji.meaning.indexOf(",")));
                    }
                    if (kanji.meaning.indexOf(";") == -1)
                        return;
                    holder.meaningView.setText(kanji.meaning.substring(0, kanji.meaning.indexOf(";")));
                }
            }
        }
    }

    public ChooseDrawViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_draw, parent, false);
        return new ChooseDrawViewHolder(view);
    }

    public class ChooseDrawViewHolder extends RecyclerView.ViewHolder {

        TextView meaningView;
        TextView onView;
        TextView kunView;
        View itemView;
        VectorMasterView vectorView;

        private ChooseDrawViewHolder(View view) {
            super(view);
            itemView = view;
            vectorView = view.findViewById(R.id.heart_vector_hide);
            meaningView = view.findViewById(R.id.tvMean);
            onView = view.findViewById(R.id.tvOn);
            kunView = view.findViewById(R.id.tvKun);
        }
    }
}
