/*
 * A mutable holder pairing a name with its RensaTo questions. getItems returns the stored list
 * itself, so changes to that list show in the group, and items is null until setItems is called.
 */
package com.rensato.learnkanji.model;

import java.util.ArrayList;

/**
 * One entry of the JLPT test list: a name and its questions.
 */
public class JlptGroup {
    private String name;
    private ArrayList<RensaTo> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<RensaTo> getItems() {
        return items;
    }

    public void setItems(ArrayList<RensaTo> items) {
        this.items = items;
    }
}
