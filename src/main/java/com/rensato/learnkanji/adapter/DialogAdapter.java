/*
 * Lists JLPT groups by name and reports which row's title was tapped through an ItemClickListener.
 * The listener is set after construction with setListener and must be in place before any title is
 * tapped, since the click handler calls it directly.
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
import com.rensato.learnkanji.model.JlptGroup;

import java.util.ArrayList;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.DialogViewHolder> {

    private ArrayList<JlptGroup> items;

    private ItemClickListener listener;

    private Context context;

    /**
     * Receives the adapter position of the tapped title.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    public DialogAdapter(Context context, ArrayList<JlptGroup> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull DialogViewHolder dialogViewHolder, int i) {
        bindItem(dialogViewHolder, i);
    }

    @Override
    public int getItemCount() {
        // The items list is read directly, so it must not be null.
        return items.size();
    }

    public void bindItem(DialogViewHolder holder, final int pos) {
        holder.titleView.setText(items.get(pos).getName());
        // Only the title view is clickable, and the position is captured when the row is bound
        // rather than read at click time.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(pos);
            }
        });
    }

    public void setListener(ItemClickListener l) {
        listener = l;
    }

    class DialogViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public DialogViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvtitle);
        }
    }

    public DialogViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_recyclerview, parent, false);
        return new DialogViewHolder(view);
    }
}
