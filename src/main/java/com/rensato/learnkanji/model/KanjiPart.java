/*
 * A mutable holder for one training part, where each getter returns the stored reference and every
 * field stays null until its setter runs. The two counts are strings, so a caller must parse them
 * before doing arithmetic. Nothing here keeps the counts in step with cards.
 */
package com.rensato.learnkanji.model;

import java.util.ArrayList;

/**
 * A training part: up to 20 cards with the counts of new and due cards, kept as strings.
 */
public class KanjiPart {
    private String title;
    private ArrayList<kanjin5n4> cards;
    private String newCount;
    private String dueCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<kanjin5n4> getCards() {
        return cards;
    }

    public void setCards(ArrayList<kanjin5n4> cards) {
        this.cards = cards;
    }

    public String getNewCount() {
        return newCount;
    }

    public void setNewCount(String newCount) {
        this.newCount = newCount;
    }

    public String getDueCount() {
        return dueCount;
    }

    public void setDueCount(String dueCount) {
        this.dueCount = dueCount;
    }
}
