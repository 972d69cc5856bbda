package grammar;

import java.util.Locale;

/** A grammar sample sentence with its translation; its language is kept as a Locale. */
public class GrammarItem {

    private final int id;
    private final String text, translation;
    private final Locale language;

    public GrammarItem(int id, String text, String translation, Locale language) {
        this.id = id;
        this.text = text;
        this.translation = translation;
        this.language = language;
    }

    public int getId() { return id; }
    public String getText() { return text; }
    public String getTranslation() { return translation; }
    public Locale getLanguage() { return language; }
}
