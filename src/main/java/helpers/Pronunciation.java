package helpers;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import languages.Language;

/** Phonetic spellings of words, from assets/pronunciation_<code>.tsv. */
public final class Pronunciation {

    private static final String[] SUPPORTED = {"de", "en"};
    private static final HashMap<String, HashMap<String, String>> tables = new HashMap<>();

    public static boolean isSupported(String code) {
        for (String supported : SUPPORTED) if (supported.equals(code)) return true;
        return false;
    }

    /** The spelling of the word, or null when the file has none. */
    public static String get(Context context, String word, Language language) {
        return lookUp(context, "pronunciation_" + language.getCode() + ".tsv", word);
    }

    /** The value after the tab on the word's line of an asset file "word<TAB>value". */
    public static String lookUp(Context context, String file, String word) {
        HashMap<String, String> table = tables.get(file);
        if (table == null) {
            table = new HashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] fields = line.split("\t");
                    if (fields.length == 2) table.put(fields[0], fields[1]);
                }
            } catch (IOException e) {
                Analytics.logError("Pronunciation.lookUp", e);
            }
            tables.put(file, table);
        }
        return table.get(word);
    }
}
