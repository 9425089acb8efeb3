/*
 * Gives the app read and write access to a prebuilt SQLite file, kanji.sqlite, which is copied
 * from the app's assets into the database directory instead of being built by onCreate. Every
 * query method opens the shared database field through openDatabase, reads all matching rows into
 * model objects and closes it again, so callers get plain lists and never hold a cursor. Study
 * cards carry spaced-repetition fields (intervals, f, allday, learnday), and updateStudyProgress
 * writes them back per kanji. When the version number rises, onUpgrade saves those fields from
 * three tables, replaces the file with the asset copy, then writes them back onto the new rows.
 */
package com.rensato.learnkanji.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rensato.learnkanji.Kanji;
import com.rensato.learnkanji.model.RensaTo;
import com.rensato.learnkanji.model.kanjin5n4;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class KanjiDatabaseHelper extends SQLiteOpenHelper {

    /**
     * One handle shared by all methods; openDatabase reuses it while it is open and closeDatabase
     * closes it.
     */
    private SQLiteDatabase database;
    private Context context;

    public KanjiDatabaseHelper(Context context) {
        // The framework compares version 3 with the stored version, and a higher number here makes
        // it call onUpgrade, which refreshes the file from assets.
        super(context, "kanji.sqlite", null,3);
        this.context =context;


    }

    /**
     * Left empty because the tables come from the asset copy made by copyDatabaseFromAssets, not
     * from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }


    /**
     * Reads only the progress columns of every row in the given table, for onUpgrade to save
     * before the file is replaced; null columns become empty strings, so the later update writes
     * "" rather than null.
     */
    private ArrayList<kanjin5n4> loadStudyCards(String table){

        this.openDatabase();
        String[] cols = {"kanji","intervals","f","allday","learnday"};
        Cursor cursor = this.database.query(table,cols,null,null,null,null,null);
        ArrayList<kanjin5n4> cards = new ArrayList<>();

        while(cursor.moveToNext()){
            kanjin5n4 card = new kanjin5n4();

            card.setKanji(cursor.getString(cursor.getColumnIndex("kanji")));

            card.setInterval(cursor.getString(cursor.getColumnIndex("intervals")) == null ? "" : cursor.getString(cursor.getColumnIndex("intervals")));

            card.setTimeCount(cursor.getString(cursor.getColumnIndex("allday")) == null ? "" : cursor.getString(cursor.getColumnIndex("allday")));
            card.setEaseFactor(cursor.getString(cursor.getColumnIndex("f")) == null ? "" : cursor.getString(cursor.getColumnIndex("f")));

            card.setReviewTime(cursor.getString(cursor.getColumnIndex("learnday")) == null ? "" : cursor.getString(cursor.getColumnIndex("learnday")));
            
            cards.add(card);
        }
        cursor.close();
        this.closeDatabase();

        return cards;
    }

    public int updateStudyProgress(kanjin5n4 card, String table){
        this.openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("intervals",card.getInterval());
        cv.put("allday", card.getTimeCount());
        cv.put("f", card.getEaseFactor());
        cv.put("learnday", card.getReviewTime());




        // Matches the row by its kanji text and returns the number of rows changed, so 0 means the
        // kanji is not in the table.
        int updated =  this.database.update(table,cv,"kanji = ?",new String[]{String.valueOf(card.getKanji())});
        this.database.close();
        return updated;

    }
    /**
     * Joins each kanji to its JLPT level by code and keeps rows whose level equals the bound
     * argument, which is passed as a parameter rather than concatenated into the SQL.
     */
    String kanjiQuery = "SELECT ka.meaning, ka.stroke_paths,ka.radicals,ka.code,ka.translation,ka.kun_reading,ka.on_reading FROM kanji ka INNER JOIN jlpt_level j ON j.code = ka.code WHERE j.level = ?" ;

    public ArrayList<Kanji> loadKanjiByLevel(String level){
        this.openDatabase();

        Cursor cursor = this.database.rawQuery(kanjiQuery,new String[]{level});
        ArrayList<Kanji> kanji = new ArrayList<>();
        while (cursor.moveToNext()){
            Kanji k = new Kanji();
            // The character itself comes from the code column, the same value used for the join.
            k.character = cursor.getString(cursor.getColumnIndex("code"));
            k.meaning = cursor.getString(cursor.getColumnIndex("meaning"));
            k.strokePaths = cursor.getString(cursor.getColumnIndex("stroke_paths"));
            k.radicals = cursor.getString(cursor.getColumnIndex("radicals"));
            k.localMeaning = cursor.getString(cursor.getColumnIndex("translation"));
            k.onReading = cursor.getString(cursor.getColumnIndex("on_reading"));
            k.kunReading = cursor.getString(cursor.getColumnIndex("kun_reading"));

            kanji.add(k);
        }
        cursor.close();
        this.closeDatabase();
        return kanji;
    }


    /**
     * Scans the whole kanjijlpt table and filters in Java: level "5" keeps rows whose N is "4" or
     * "5", so asking for 5 returns both N5 and N4 questions, while any other level keeps only
     * exact matches, e.g. "3" keeps only rows with N = "3".
     */
    public ArrayList<RensaTo> loadJlptTests(String level){
        this.openDatabase();
        String[] cols = {"N","answer","question","correct"};
        RensaTo test;

        Cursor cursor = this.database.query("kanjijlpt",cols,null,null,null,null,null);
        ArrayList<RensaTo>  tests = new ArrayList<>();
        while (cursor.moveToNext()){
            if(level.equals("5")){
                 if(!cursor.getString(cursor.getColumnIndex("N")).equals("4") &&
                         !cursor.getString(cursor.getColumnIndex("N")).equals("5")) continue;

                    else test = new RensaTo();

            }else {
                if(!cursor.getString(cursor.getColumnIndex("N")).equals(level)) continue;
                else test = new RensaTo();
            }


            test.setLevel(cursor.getString(cursor.getColumnIndex("N")));
            test.setCorrectAnswer(cursor.getString(cursor.getColumnIndex("correct")));
            test.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
            test.setAnswers(cursor.getString(cursor.getColumnIndex("answer")));

            tests.add(test);
        }
        cursor.close();
        this.closeDatabase();
        return tests;

    }

    public void openDatabase(){
        String dbPath = context.getDatabasePath("kanji.sqlite").getPath();
        // Returns early when the handle is already open, so a second call reuses the same
        // connection.
        if(this.database != null && this.database.isOpen()){
            return;
        }
        // Opens the file by path in read-write mode without a create flag, so the asset copy must
        // already exist.
        this.database = SQLiteDatabase.openDatabase(dbPath,null,SQLiteDatabase.OPEN_READWRITE);

    }
    /**
     * Overwrites the database file with the bundled asset and returns true on success or false on
     * any exception.
     */
    public boolean copyDatabaseFromAssets(Context con){
        try (InputStream input = con.getAssets().open("databases/kanji.sqlite");
             OutputStream output = new FileOutputStream(con.getDatabasePath("kanji.sqlite"))) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop, and only the bytes
            // actually read are written.
            while ((length = input.read(buffer))>0){
                output.write(buffer,0,length);
            }
            output.flush();
            output.close();

            Log.w("MainActivity","DB copied");
            return  true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loads full study cards with meanings, readings, examples and progress; reading and progress
     * columns that are null become empty strings, while meaning and example columns are passed on
     * as read and may be null.
     */
    public ArrayList<kanjin5n4> loadKanjiCards(String table){
        this.openDatabase();

        String[] columns = {"kanji","meanvn","meanvn2","meanen","onjomi","kunjomi","r_onjomi","r_kunjomi","examplevn","exampleen","intervals","f","allday","learnday"};
        Cursor cursor = this.database.query(table,columns,null,null,null,null,null);
        ArrayList<kanjin5n4> cards = new ArrayList<kanjin5n4>();

        while (cursor.moveToNext()){

            kanjin5n4 card = new kanjin5n4();

            card.setKanji(cursor.getString(cursor.getColumnIndex("kanji")));

            card.setVietnameseMeaning(cursor.getString(cursor.getColumnIndex("meanvn")));
            card.setVietnameseExtra(cursor.getString(cursor.getColumnIndex("meanvn2")));

            card.setMeaning(cursor.getString(cursor.getColumnIndex("meanen")));

            card.setOnReading(cursor.getString(cursor.getColumnIndex("onjomi")) == null ? "" : cursor.getString(cursor.getColumnIndex("onjomi")));

            card.setKunReading(cursor.getString(cursor.getColumnIndex("kunjomi")) == null ? "" : cursor.getString(cursor.getColumnIndex("kunjomi")));

            card.setRKunjomi(cursor.getString(cursor.getColumnIndex("r_kunjomi")) == null ?"" : cursor.getString(cursor.getColumnIndex("r_kunjomi")));

            card.setROnjomi(cursor.getString(cursor.getColumnIndex("r_onjomi")) == null ?"" : cursor.getString(cursor.getColumnIndex("r_onjomi")));

            card.setInterval(cursor.getString(cursor.getColumnIndex("intervals")) == null ? "" : cursor.getString(cursor.getColumnIndex("intervals")));

            card.setTimeCount(cursor.getString(cursor.getColumnIndex("allday")) == null ? "" : cursor.getString(cursor.getColumnIndex("allday")));
            card.setEaseFactor(cursor.getString(cursor.getColumnIndex("f")) == null ? "" : cursor.getString(cursor.getColumnIndex("f")));

            card.setReviewTime(cursor.getString(cursor.getColumnIndex("learnday")) == null ? "" : cursor.getString(cursor.getColumnIndex("learnday")));
            card.setExampleVn(cursor.getString(cursor.getColumnIndex("examplevn")));
            card.setExample(cursor.getString(cursor.getColumnIndex("exampleen")));

            cards.add(card);

        }
        cursor.close();
        this.closeDatabase();

        return cards;
    }


    public void closeDatabase() {
        if (this.database != null) {
            this.database.close();
        }
    }

    /**
     * Returns the vietnamese_reading for the code: the last row's value if several rows match, or
     * an empty string if none do.
     */
    public String getVietnameseReading(String code){
        String r = "";
        this.openDatabase();
        String[] cols = {"vietnamese_reading"};
        Cursor cursor = this.database.query("additional_readings",cols,"code=?",new String[]{code},null,null,null);
        while (cursor.moveToNext()){
            r = cursor.getString(cursor.getColumnIndex("vietnamese_reading"));
        }
        cursor.close();
        this.closeDatabase();
        return r;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         // Progress has to be read before the copy below overwrites the file, or it would be lost.
         ArrayList<kanjin5n4> n5n4Cards = this.loadStudyCards("kanjin5n4");
         ArrayList<kanjin5n4> n3Cards = this.loadStudyCards("kanjin3");
         ArrayList<kanjin5n4> n2Cards = this.loadStudyCards("kanjin2");
         // Replaces the whole file with the asset version, discarding the old rows.
         this.copyDatabaseFromAssets(context);

        // Writes each saved card's progress back onto the new row with the same kanji; a kanji
        // missing from the new table matches no row and is skipped.
        for(int i=0; i< n5n4Cards.size();i++){

            this.updateStudyProgress(n5n4Cards.get(i),"kanjin5n4");

        }

        for(int i=0;i<n2Cards.size(); i++){

            this.updateStudyProgress(n2Cards.get(i),"kanjin2");
        }

        for(int i=0;i<n3Cards.size(); i++){

            this.updateStudyProgress(n3Cards.get(i),"kanjin3");
        }


    }
}
