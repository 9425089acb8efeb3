/*
 * Lists study parts as buttons with their new and due counts, and forwards two kinds of user
 * action to the owner. A tap on a button goes to the ItemClickListener, and a long press opens a
 * popup menu whose selection goes to the ResetListener. Both listeners are set after construction
 * and must be set before the matching gesture, as the handlers call them without checks. Each
 * callback receives the row position captured at bind time.
 */
package com.rensato.learnkanji.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.model.KanjiPart;

import java.util.ArrayList;

public class LearnDialogAdapter extends RecyclerView.Adapter<LearnDialogAdapter.LearnViewHolder> {

    private ArrayList<KanjiPart> items;

    ItemClickListener clickListener;
    ResetListener resetListener;

    Context context;

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Called when any entry of the long-press menu is chosen, with the row's position.
     */
    public interface ResetListener {
        void onResetClick(int pos);
    }

    public LearnDialogAdapter(ArrayList<KanjiPart> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public LearnViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull LearnViewHolder learnViewHolder, int i) {
        bindItem(learnViewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(final LearnViewHolder holder, final int pos) {
        holder.itemButton.setText(items.get(pos).getTitle());
        holder.itemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(pos);
            }
        });
        holder.itemButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The menu is built fresh on each long press from the reset menu resource and
                // anchored to the pressed button.
                PopupMenu popup = new PopupMenu(context, holder.itemButton);
                popup.getMenuInflater().inflate(R.menu.menu_reset, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // Every menu item leads to the same reset callback; the chosen item is not
                    // inspected.
                    public boolean onMenuItemClick(MenuItem item) {
                        resetListener.onResetClick(pos);
                        return true;
                    }
                });

                popup.show();
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }
        });
        // The due count fills the second summary view and the new count the first, following the
        // ids the holder looks up.
        holder.dueCountView.setText(items.get(pos).getDueCount());
        holder.newCountView.setText(items.get(pos).getNewCount());
    }

    public void setClickListener(ItemClickListener l) {
        clickListener = l;
    }

    public void setResetListener(ResetListener l) {
        resetListener = l;
    }

    public class LearnViewHolder extends RecyclerView.ViewHolder {

        Button itemButton;
        TextView newCountView;
        TextView dueCountView;

        public LearnViewHolder(View itemView) {
            super(itemView);
            itemButton = itemView.findViewById(R.id.item);
            newCountView = itemView.findViewById(R.id.tvsumlearn1);
            dueCountView = itemView.findViewById(R.id.tvsumlearn2);
        }
    }

    public LearnViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_learn, parent, false);
        return new LearnViewHolder(view);
    }
}
