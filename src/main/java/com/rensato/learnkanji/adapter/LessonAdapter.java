/*
 * Lists kanji lesson groups with a title and a count summary, and splits each row into two tap
 * targets. The title reports a draw action through DrawListener, and the content area reports a
 * study action through StudyListener. Both listeners are set with their setters after construction
 * and must be set before the rows are tapped. Each callback receives the position captured when
 * the row was bound.
 */
package com.rensato.learnkanji.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.model.KanjiGroup;

import java.util.ArrayList;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {

    /**
     * Lesson groups, read by position; each one supplies the title and count text.
     */
    private ArrayList<KanjiGroup> items;

    private StudyListener studyListener;
    private DrawListener drawListener;

    private Context context;

    public void setDrawListener(DrawListener l){
        drawListener = l;
    }
    public void setStudyListener(StudyListener l){
        studyListener = l;
    }

    public interface DrawListener {
        void onDrawClick(int pos);
    }

    public interface StudyListener {
        void onStudyClick(int pos);
    }

    public LessonAdapter(Context context, ArrayList<KanjiGroup> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull LessonViewHolder lessonViewHolder, int i) {
        bindItem(lessonViewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(LessonViewHolder holder, final int pos) {
        holder.title.setText(items.get(pos).title);
        holder.summary.setText(items.get(pos).count);
        // A tap on the title goes to the draw callback, and a tap elsewhere in the content area
        // goes to the study callback.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawListener.onDrawClick(pos);
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                studyListener.onStudyClick(pos);
            }
        });
    }

    class LessonViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView summary;
        LinearLayout contentLayout;

        public LessonViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            summary = itemView.findViewById(R.id.tvsumlearn);
            contentLayout = itemView.findViewById(R.id.contentStudy);
        }
    }

    public LessonViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        // Rows use the draw item layout, which must contain the title, summary and content ids
        // looked up by the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draw, parent, false);
        return new LessonViewHolder(view);
    }
}
