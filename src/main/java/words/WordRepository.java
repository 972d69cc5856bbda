/*
 * Reads Word objects from one table of DictionaryDatabase. The shared instance reads "words",
 * while subclasses can pass another table and override create. find turns each matching row,
 * ordered by id, into a Word through create.
 */
package words;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class WordRepository {

    private static final WordRepository instance = new WordRepository("words");
    private final String table;

    protected WordRepository(String table) {
        this.table = table;
    }

    /**
     * The context is ignored: this always returns the one "words" instance.
     */
    public static WordRepository getInstance(Context context) { return instance; }

    public Word findById(int id) {
        ArrayList<Word> found = find("id", String.valueOf(id));
        // id is the primary key, so there is at most one match, and the result is null when there
        // is none.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every entry, by id. */
    public ArrayList<Word> all() { return find(null, null); }

    protected ArrayList<Word> find(String column, String value) {
        ArrayList<Word> found = new ArrayList<>();
        // DictionaryDatabase.open must have run first. Columns are read by position: id, text,
        // translation, language, which is the order that CREATE TABLE words declares. The try
        // block closes the cursor.
        try (Cursor c = DictionaryDatabase.get().rows(table, column, value)) {
            while (c.moveToNext()) found.add(create(c.getInt(0), c.getString(1), c.getString(2), c.getString(3)));
        }
        return found;
    }

    protected Word create(int id, String text, String translation, String language) {
        return new Word(id, text, translation, language);
    }
}
