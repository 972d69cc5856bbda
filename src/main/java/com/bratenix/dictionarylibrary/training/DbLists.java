/*
 * Reads every row of the dictionary's "lists" table into Items, one per row, through a single
 * shared instance.
 */
package com.bratenix.dictionarylibrary.training;

import android.database.Cursor;

import java.util.ArrayList;

import words.DictionaryDatabase;

/** The word lists of the dictionary. */
public class DbLists {

    private static final DbLists instance = new DbLists();

    public static DbLists instance() { return instance; }

    public ArrayList<Item> items() {
        ArrayList<Item> items = new ArrayList<>();
        // Joins column 0 (id) and column 1 (name) as "id|name" for Item to split again, so 3 and
        // "Verbs" give "3|Verbs".
        try (Cursor c = DictionaryDatabase.get().rows("lists", null, null)) {
            while (c.moveToNext()) items.add(new Item(c.getInt(0) + "|" + c.getString(1)));
        }
        // An empty table gives an empty list, never null.
        return items;
    }

    /** A list as "id|name". */
    public static class Item {

        private final int id;
        private final String name;

        public Item(String idAndName) {
            // Splits at the first bar only, so "3|a|b" gives id 3 and name "a|b".
            int bar = idAndName.indexOf('|');
            id = Integer.parseInt(idAndName.substring(0, bar));
            name = idAndName.substring(bar + 1);
        }

        public int id() { return id; }

        @Override
        public String toString() { return name; }
    }
}
