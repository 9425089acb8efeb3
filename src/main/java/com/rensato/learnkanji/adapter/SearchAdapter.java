/*
 * Shows kanji search results with the character, a short meaning and up to two on and kun
 * readings. The result list can be swapped with setItems, which also refreshes the whole list. A
 * tap on a row reports its current adapter position through an ItemClickListener set with
 * setClickListener.
 */
package com.rensato.learnkanji.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.model.kanjin5n4;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    ArrayList<kanjin5n4> items;

    private ItemClickListener clickListener;

    Context context;

    /**
     * Only the exact code "vi" selects the Vietnamese meaning; any other value shows the English
     * meaning cut at its first comma.
     */
    String language;

    public SearchAdapter(Context context, ArrayList<kanjin5n4> items, String language) {
        this.context = context;
        this.items = items;
        this.language = language;
    }

    /**
     * Replaces the shown list by reference and redraws every row; no diffing is done.
     */
    public void setItems(ArrayList<kanjin5n4> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder searchViewHolder, int i) {
        bindItem(searchViewHolder, i);
    }

    public void bindItem(SearchViewHolder holder, final int pos) {
        if (language.equals("vi")) {
            holder.meaningView.setText(items.get(pos).getVietnameseMeaning());
        } else {
            if (items.get(pos).getMeaning().indexOf(",") != -1) {
                holder.meaningView.setText(items.get(pos).getMeaning().substring(0, items.get(pos).getMeaning().indexOf(",")));
            } else {
                holder.meaningView.setText(items.get(pos).getMeaning());
            }
        }

        holder.kanjiView.setText(items.get(pos).getKanji());
        // show at most the first two readings
        if (items.get(pos).getOnReading().indexOf("・", (items.get(pos).getOnReading().indexOf("・") + 1)) != -1) {
            // The cut is at the second "・", found by searching from just after the first: "A・B・C"
            // gives "On: A・B", while "A・B" or "A" has no second dot and is shown whole.
            holder.onView.setText("On: " + items.get(pos).getOnReading().substring(0, items.get(pos).getOnReading().indexOf("・", (items.get(pos).getOnReading().indexOf("・") + 1))));
        } else {
            holder.onView.setText("On: " + items.get(pos).getOnReading());
        }
        // Kun readings are shortened the same way.
        if (items.get(pos).getKunReading().indexOf("・", (items.get(pos).getKunReading().indexOf("・") + 1)) != -1) {
            holder.kunView.setText("Kun: " + items.get(pos).getKunReading().substring(0, items.get(pos).getKunReading().indexOf("・", (items.get(pos).getKunReading().indexOf("・") + 1))));
        } else {
            holder.kunView.setText("Kun: " + items.get(pos).getKunReading());
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView kanjiView;
        TextView meaningView;
        TextView onView;
        TextView kunView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            kanjiView = itemView.findViewById(R.id.tvKanji);
            meaningView = itemView.findViewById(R.id.tvMean);
            onView = itemView.findViewById(R.id.tvOn);
            kunView = itemView.findViewById(R.id.tvKun);
            // The click handler is attached once per holder and reads the position at click time,
            // so it stays correct when rows are moved or reused; the click listener must be set
            // before the first tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public SearchViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new SearchViewHolder(view);
    }
}
