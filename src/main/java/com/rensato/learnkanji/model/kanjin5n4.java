/*
 * Carries one study card between screens as a Parcelable of fourteen strings, written and read in
 * one fixed order. Every value is kept as text, including the four columns at the end that look
 * numeric, so any arithmetic needs parsing by the caller and the result must be stored back as a
 * string. Getters and setters pass values through unchanged.
 */
package com.rensato.learnkanji.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One card of the kanjin5n4, kanjin3 and kanjin2 tables, one field per column. All values are
 * kept as the strings read from the database.
 */
public class kanjin5n4 implements Parcelable {
    private String kanji;
    private String vietnameseMeaning;
    private String vietnameseExtra;
    private String meaning;
    private String onReading;
    private String kunReading;
    private String rOnjomi;
    private String rKunjomi;
    private String exampleVn;
    private String example;
    /**
     * These four fields are stored with no validation; a value such as "" or "abc" is kept here
     * and only fails where a caller parses it.
     */
    private String interval;
    private String timeCount;
    private String easeFactor;
    private String reviewTime;

    public kanjin5n4() {
    }

    /**
     * Reads in the same order writeToParcel writes, fourteen strings in all. rOnjomi and rKunjomi
     * travel through the parcel too, even though the class gives them only setters. A field added
     * here must be added at the same position in writeToParcel, or every later field shifts.
     */
    protected kanjin5n4(Parcel in) {
        kanji = in.readString();
        vietnameseMeaning = in.readString();
        vietnameseExtra = in.readString();
        meaning = in.readString();
        onReading = in.readString();
        kunReading = in.readString();
        rOnjomi = in.readString();
        rKunjomi = in.readString();
        exampleVn = in.readString();
        example = in.readString();
        interval = in.readString();
        timeCount = in.readString();
        easeFactor = in.readString();
        reviewTime = in.readString();
    }

    /**
     * Writes all fourteen fields, including nulls. Parcel writes a null string as null and reads
     * it back as null, so columns that were never set stay null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kanji);
        dest.writeString(vietnameseMeaning);
        dest.writeString(vietnameseExtra);
        dest.writeString(meaning);
        dest.writeString(onReading);
        dest.writeString(kunReading);
        dest.writeString(rOnjomi);
        dest.writeString(rKunjomi);
        dest.writeString(exampleVn);
        dest.writeString(example);
        dest.writeString(interval);
        dest.writeString(timeCount);
        dest.writeString(easeFactor);
        dest.writeString(reviewTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this public static field by the name CREATOR to rebuild a kanjin5n4.
     * newArray serves typed arrays of kanjin5n4.
     */
    public static final Creator<kanjin5n4> CREATOR = new Creator<kanjin5n4>() {
        @Override
        public kanjin5n4 createFromParcel(Parcel in) {
            return new kanjin5n4(in);
        }

        @Override
        public kanjin5n4[] newArray(int size) {
            return new kanjin5n4[size];
        }
    };

    /** Column kanji. */
    public String getKanji() {
        return kanji;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    /** Column meanvn. */
    public String getVietnameseMeaning() {
        return vietnameseMeaning;
    }

    public void setVietnameseMeaning(String vietnameseMeaning) {
        this.vietnameseMeaning = vietnameseMeaning;
    }

    /** Column meanvn2. */
    public String getVietnameseExtra() {
        return vietnameseExtra;
    }

    public void setVietnameseExtra(String vietnameseExtra) {
        this.vietnameseExtra = vietnameseExtra;
    }

    /** Column meanen. */
    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    /** Column onjomi. */
    public String getOnReading() {
        return onReading;
    }

    public void setOnReading(String onReading) {
        this.onReading = onReading;
    }

    /** Column kunjomi. */
    public String getKunReading() {
        return kunReading;
    }

    public void setKunReading(String kunReading) {
        this.kunReading = kunReading;
    }

    /** Column r_onjomi. */
    public void setROnjomi(String rOnjomi) {
        this.rOnjomi = rOnjomi;
    }

    /** Column r_kunjomi. */
    public void setRKunjomi(String rKunjomi) {
        this.rKunjomi = rKunjomi;
    }

    /** Column examplevn. */
    public String getExampleVn() {
        return exampleVn;
    }

    public void setExampleVn(String exampleVn) {
        this.exampleVn = exampleVn;
    }

    /** Column exampleen. */
    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    /** Column intervals. */
    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    /** Column allday. */
    public String getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    /** Column f. */
    public String getEaseFactor() {
        return easeFactor;
    }

    public void setEaseFactor(String easeFactor) {
        this.easeFactor = easeFactor;
    }

    /** Column learnday. */
    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }
}
