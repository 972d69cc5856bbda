package words;

/** A dictionary entry: its text in its language and its translation. */
public class Word {

    private final int id;
    private final String text, translation, language;

    public Word(int id, String text, String translation, String language) {
        this.id = id;
        this.text = text;
        this.translation = translation;
        this.language = language;
    }

    public int getId() { return id; }
    public String getText() { return text; }
    public String getTranslation() { return translation; }
    public String getLanguage() { return language; }
}
