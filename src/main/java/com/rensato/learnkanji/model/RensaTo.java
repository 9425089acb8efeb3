/*
 * Carries one question between screens as a Parcelable of four strings, written and read in the
 * order level, answers, question, correctAnswer. Getters and setters store and return the strings
 * unchanged. Nothing here splits the options or turns correctAnswer into a number.
 */
package com.rensato.learnkanji.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One JLPT question of the kanjijlpt table.
 */
public class RensaTo implements Parcelable {
    /** Column N. */
    private String level;
    /** Column answer: the four options separated by ".". */
    private String answers;
    /** Column question, in HTML. */
    private String question;
    /** Column correct: "1" to "4". */
    private String correctAnswer;

    public RensaTo() {
    }

    /**
     * The read order must mirror writeToParcel exactly; swapping two reads would, for example,
     * silently put the question text into answers.
     */
    protected RensaTo(Parcel in) {
        level = in.readString();
        answers = in.readString();
        question = in.readString();
        correctAnswer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string and read back as null, so unset columns survive
        // a round trip.
        dest.writeString(level);
        dest.writeString(answers);
        dest.writeString(question);
        dest.writeString(correctAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds this through the public static field named CREATOR when rebuilding a
     * RensaTo from a parcel.
     */
    public static final Creator<RensaTo> CREATOR = new Creator<RensaTo>() {
        @Override
        public RensaTo createFromParcel(Parcel in) {
            return new RensaTo(in);
        }

        @Override
        public RensaTo[] newArray(int size) {
            return new RensaTo[size];
        }
    };

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    /**
     * Example: with answers "a.b.c.d" and correctAnswer "2", the right option is "b", found by
     * splitting on "\\." (Java's split takes a regex, so the dot must be escaped) and using index
     * 2 - 1 = 1.
     */
    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
}
