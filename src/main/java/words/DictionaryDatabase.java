package words;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The dictionary: word lists, words, verbs and grammar sentences, filled on creation from the
 * seed file assets/dictionary.tsv. In that file a line "@table<TAB>column..." names the table
 * and columns of the rows below it.
 */
public class DictionaryDatabase extends SQLiteOpenHelper {

    private static DictionaryDatabase instance;
    private final Context context;

    /** Opened once from the start with the application context. */
    public static void open(Context context) {
        instance = new DictionaryDatabase(context);
    }

    public static DictionaryDatabase get() {
        return instance;
    }

    private DictionaryDatabase(Context context) {
        super(context, "dictionary.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE lists (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE words (id INTEGER PRIMARY KEY, text TEXT, translation TEXT, language TEXT, list_id INTEGER)");
        db.execSQL("CREATE TABLE verbs (id INTEGER PRIMARY KEY, text TEXT, translation TEXT, language TEXT)");
        db.execSQL("CREATE TABLE grammar (id INTEGER PRIMARY KEY, text TEXT, translation TEXT, locale TEXT)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("dictionary.tsv"), "UTF-8"))) {
            String table = null;
            String[] columns = null;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.isEmpty()) continue;
                String[] fields = line.split("\t");
                if (line.startsWith("@")) {
                    table = fields[0].substring(1);
                    columns = fields;
                    continue;
                }
                ContentValues values = new ContentValues();
                for (int i = 0; i < fields.length; i++) values.put(columns[i + 1], fields[i]);
                db.insertOrThrow(table, null, values);
            }
        } catch (IOException e) {
            throw new IllegalStateException("The dictionary seed file cannot be read.", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The rows of a table whose column has that value, or all rows for a null column. */
    public Cursor rows(String table, String column, String value) {
        return getReadableDatabase().query(table, null, column == null ? null : column + " = ?", column == null ? null : new String[]{value}, null, null, "id");
    }
}
