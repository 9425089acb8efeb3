/*
 * Renders a review list of answered test questions, one row per entry in the tests list, with the
 * four options labelled A to D. The answers list is read in parallel with tests by position, so it
 * must hold at least as many entries. In each row the user's chosen option text is shown in red
 * and the option numbered by the correct-answer field in green. Views are inflated in
 * createItemViewHolder and filled in bindItem, and the RecyclerView callbacks simply forward to
 * these two methods.
 */
package com.rensato.learnkanji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.model.RensaTo;

import java.util.ArrayList;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {

    /**
     * Questions shown, one row each; its size sets the item count.
     */
    ArrayList<RensaTo> tests;

    /**
     * The user's chosen answer text for each question, matched to tests by index.
     */
    ArrayList<String> answers;

    Context context;

    public AnswerAdapter(Context context, ArrayList<RensaTo> jlptTests, ArrayList<String> answers) {
        this.tests = jlptTests;
        this.context = context;
        this.answers = answers;
    }

    @Override
    public int getItemCount() {
        return tests.size();
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder answerViewHolder, int i) {
        bindItem(answerViewHolder, i);
    }

    public void bindItem(AnswerViewHolder holder, final int pos) {
        holder.question.setText(Html.fromHtml(tests.get(pos).getQuestion()));
        // The options string is split on every period, and at least four pieces are needed, e.g.
        // "cat. dog. sun. sky" gives "cat", " dog", " sun", " sky"; trimming and dropping the
        // full-width space happen on each use below.
        String[] options = tests.get(pos).getAnswers().split("\\.");
        // answer
        holder.optionA.setText("A." + options[0].toString().trim().replace("　", ""));
        holder.optionB.setText("B." + options[1].toString().trim().replace("　", ""));
        holder.optionC.setText("C." + options[2].toString().trim().replace("　", ""));
        holder.optionD.setText("D." + options[3].toString().trim().replace("　", ""));
        // Only the first option whose cleaned text equals the chosen answer turns red; if none
        // matches, no option is marked.
        if (options[0].toString().trim().replace("　", "").equals(answers.get(pos))) {
            holder.optionA.setTextColor(Color.RED);
        } else if (options[1].toString().trim().replace("　", "").equals(answers.get(pos))) {
            holder.optionB.setTextColor(Color.RED);
        } else if (options[2].toString().trim().replace("　", "").equals(answers.get(pos))) {
            holder.optionC.setTextColor(Color.RED);
        } else if (options[3].toString().trim().replace("　", "").equals(answers.get(pos))) {
            holder.optionD.setTextColor(Color.RED);
        }
        // Green is applied after red, so when the chosen option is also the correct one it ends up
        // green, e.g. a correct answer of "2" with option B chosen; the correct answer is a
        // 1-based option number.
        if (tests.get(pos).getCorrectAnswer().toString().trim().equals("1")) {
            holder.optionA.setTextColor(Color.GREEN);
        } else if (tests.get(pos).getCorrectAnswer().toString().trim().equals("2")) {
            holder.optionB.setTextColor(Color.GREEN);
        } else if (tests.get(pos).getCorrectAnswer().toString().trim().equals("3")) {
            holder.optionC.setTextColor(Color.GREEN);
        } else if (tests.get(pos).getCorrectAnswer().toString().trim().equals("4")) {
            holder.optionD.setTextColor(Color.GREEN);
        }
    }

    public AnswerViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer, parent, false);
        return new AnswerViewHolder(view);
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {

        TextView question;
        TextView optionA;
        TextView optionB;
        TextView optionC;
        TextView optionD;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.tvques);
            optionA = itemView.findViewById(R.id.tva);
            optionB = itemView.findViewById(R.id.tvb);
            optionC = itemView.findViewById(R.id.tvc);
            optionD = itemView.findViewById(R.id.tvd);
        }
    }
}
