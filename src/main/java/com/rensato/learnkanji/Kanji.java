/*
 * Holds one kanji's text fields and carries them between screens as a Parcelable, which is how
 * lists of them travel in the "kanji" intent extra. writeToParcel and the Parcel constructor move
 * the seven strings in one fixed order. CREATOR is what the platform calls to rebuild an object
 * from that stream.
 */
package com.rensato.learnkanji;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One kanji for drawing, read from the kanji table. The selection made in the chooser is not
 * parcelled.
 */
public class Kanji implements Parcelable {
    public String meaning;
    /** Path data of each stroke, separated by "|". */
    public String strokePaths;
    public String radicals;
    /** Column code. */
    public String character;
    /** Column translation. */
    public String localMeaning;
    public String onReading;
    public String kunReading;
    private boolean selected;

    public Kanji() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. A field added to one method
     * must go at the same place in the other, or every later field shifts by one. selected keeps
     * its default, false.
     */
    protected Kanji(Parcel in) {
        meaning = in.readString();
        strokePaths = in.readString();
        radicals = in.readString();
        character = in.readString();
        localMeaning = in.readString();
        onReading = in.readString();
        kunReading = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meaning);
        dest.writeString(strokePaths);
        dest.writeString(radicals);
        dest.writeString(character);
        dest.writeString(localMeaning);
        dest.writeString(onReading);
        dest.writeString(kunReading);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds this through the public static field named CREATOR when unparcelling.
     * newArray serves typed arrays of Kanji.
     */
    public static final Creator<Kanji> CREATOR = new Creator<Kanji>() {
        @Override
        public Kanji createFromParcel(Parcel in) {
            return new Kanji(in);
        }

        @Override
        public Kanji[] newArray(int size) {
            return new Kanji[size];
        }
    };

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
