/*
 * A plain data holder with public fields. count is text and is never computed from kanjis, so both
 * must be set together.
 */
package com.rensato.learnkanji.model;

import com.rensato.learnkanji.Kanji;

import java.util.ArrayList;

/**
 * A drawing lesson: its title, the number of kanji as text, and the kanji.
 */
public class KanjiGroup {
    public String title;
    public String count;
    public ArrayList<Kanji> kanjis;
}
