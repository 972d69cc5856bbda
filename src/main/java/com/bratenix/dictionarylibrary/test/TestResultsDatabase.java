/*
 * Stores test results in one SQLite table through a single, lazily created SQLiteOpenHelper.
 * saveResult inserts a row, clearResults deletes all rows, and getBestPoint and getResultsByType
 * read the rows of one test type. The methods open the database per call and close it afterwards.
 * The columns array supplies the names used when writing, and its positions match the cursor
 * indexes used when reading.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class TestResultsDatabase extends SQLiteOpenHelper {

    //region Db

    private static TestResultsDatabase instance;
    /**
     * The order must match both the cursor indexes and the table definition: index 1 is the type,
     * 5 the point and 7 the date. Reordering it breaks every read.
     */
    private static final String[] columns = {"id", "testtype", "questioncount", "rightanswers", "wronganswers", "point", "time", "date"};


    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static TestResultsDatabase getInstance(Context context) {
        if (instance == null)
            instance = new TestResultsDatabase(context);
        return instance;
    }

    //endregion Db

    //region Queries

    public void saveResult(TestResult result) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id column is left out so AUTOINCREMENT assigns it.
        values.put(columns[1], result.getTestType());
        values.put(columns[2], result.getQuestionCount());
        values.put(columns[3], result.getRightAnswers());
        values.put(columns[4], result.getWrongAnswers());
        values.put(columns[5], result.getPoint());
        values.put(columns[6], result.getTime());
        values.put(columns[7], result.getDate());

        db.insert("testresults", null, values);
        db.close();
    }

    public void clearResults() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row but keeps the table.
        db.delete("testresults", null, null);
        db.close();
    }

    /**
     * Returns the highest point for the type, starting from 0. With no rows, or with only negative
     * points, it returns 0.
     */
    public float getBestPoint(int type) {

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("testresults", columns, " testtype = ?", new String[]{String.valueOf(type)}, null, null, null, null);
        float result = 0;

        if (cursor != null) {
            if(cursor.moveToFirst())
                do {
                    // Keeps a running maximum. Example: points 40, 75 and 60 leave result at 75.
                    if(cursor.getInt(1) == type && cursor.getFloat(5) > result) {
                        result = cursor.getFloat(5);
                    }
                } while (cursor.moveToNext());
            cursor.close();
        }

        db.close();

        return result;
    }

     /**
      * Returns the TestResult objects of the type. Adding at index 0 reverses the order the cursor
      * returns.
      */
     ArrayList<TestResult> getResultsByType(int type){
        // An unknown type, or a null cursor, gives an empty list rather than null.
        ArrayList<TestResult> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("testresults", columns, " testtype = ?", new String[]{String.valueOf(type)}, null, null, null, null);

        if (cursor != null) {

            if(cursor.moveToFirst())
                do {

                    // The row is built from the same column positions that saveResult wrote, so
                    // the columns array order must stay fixed.
                    if(cursor.getInt(1) == type) {
                        TestResult testResult = new TestResult();
                        testResult.setTestType(cursor.getInt(1));
                        testResult.setQuestionCount(cursor.getInt(2));
                        testResult.setRightAnswers(cursor.getInt(3));
                        testResult.setWrongAnswers(cursor.getInt(4));
                        testResult.setPoint(cursor.getFloat(5));
                        testResult.setTime(cursor.getInt(6));
                        testResult.setDate(cursor.getInt(7));
                        result.add(0, testResult);
                    }

                } while (cursor.moveToNext());

            cursor.close();
            db.close();
        }
        return result;
    }

    //endregion Queries

    //region Factory

    private TestResultsDatabase(Context context) {
        // Version 1 of the database file; raising it runs onUpgrade, which leaves the schema
        // unchanged.
        super(context,"testresultsdb" ,null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, so changes here do not reach
        // databases that were already created.
        db.execSQL("CREATE TABLE testresults ( id INTEGER PRIMARY KEY AUTOINCREMENT, testtype INTEGER, questioncount INTEGER, rightanswers INTEGER, wronganswers INTEGER, point REAL, time INTEGER, date INTERGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //endregion Factory
}
