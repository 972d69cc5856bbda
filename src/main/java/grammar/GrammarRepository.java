/*
 * Reads the "grammar" table through an anonymous WordRepository and turns each row into a
 * GrammarItem, parsing the stored language text as a locale tag. One instance is shared and the
 * context is ignored.
 */
package grammar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import words.Word;
import words.WordRepository;

/** Grammar sentences, whose rows keep a locale tag such as "de-DE" in place of a language. */
public class GrammarRepository {

    private static final GrammarRepository instance = new GrammarRepository();
    private final WordRepository rows = new WordRepository("grammar") {};

    public static GrammarRepository getInstance(Context context) { return instance; }

    public GrammarItem findById(int id) {
        Word row = rows.findById(id);
        // Returns null when no row has that id.
        return row == null ? null : item(row);
    }

    public ArrayList<GrammarItem> all() {
        ArrayList<GrammarItem> items = new ArrayList<>();
        for (Word row : rows.all()) items.add(item(row));
        return items;
    }

    private static GrammarItem item(Word row) {
        // Locale.forLanguageTag does not throw on an ill-formed tag; "de-DE" gives language de
        // with country DE.
        return new GrammarItem(row.getId(), row.getText(), row.getTranslation(), Locale.forLanguageTag(row.getLanguage()));
    }
}
