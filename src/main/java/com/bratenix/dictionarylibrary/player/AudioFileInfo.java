/*
 * Holds the word list of a generated sound file and converts it to and from the text layout
 * described below. parse() reads the first two lines as name and type and each later line as an
 * item; serialize() writes the same layout, so writing a parsed file back keeps its ids and full
 * items.
 */
package com.bratenix.dictionarylibrary.player;

import java.util.ArrayList;

/**
 * The words of a sound file, saved beside it as text: its name, its type (0 verbs, 1 words,
 * 2 grammar), then a line an item, "id" or "id<TAB>word<TAB>meaning<TAB>language".
 */
public class AudioFileInfo {

    private final String name;
    private final int type;
    private final ArrayList<Item> items = new ArrayList<>();

    public AudioFileInfo(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }
    public int getType() { return type; }
    public ArrayList<Item> getItems() { return items; }

    public static AudioFileInfo parse(String text) {
        // Trimming drops a trailing newline, so no empty last line becomes an item; text of fewer
        // than two lines, or a type that is not a number, throws.
        String[] lines = text.trim().split("\n");
        AudioFileInfo info = new AudioFileInfo(lines[0], Integer.parseInt(lines[1].trim()));
        for (int i = 2; i < lines.length; i++) {
            String[] fields = lines[i].split("\t");
            Item item = new Item(Integer.parseInt(fields[0].trim()));
            // A line with any other field count keeps only its id; e.g. "12<TAB>cat" gives an item
            // with id 12 and no word.
            if (fields.length == 4) {
                item.setWord(fields[1]);
                item.setMeaning(fields[2]);
                item.setLanguage(fields[3]);
            }
            info.items.add(item);
        }
        return info;
    }

    public String serialize() {
        StringBuilder text = new StringBuilder(name).append('\n').append(type);
        for (Item item : items) {
            text.append('\n').append(item.id);
            // An item with no word is written as its bare id; meaningLanguage is not part of the
            // text.
            if (item.word != null) text.append('\t').append(item.word).append('\t').append(item.meaning).append('\t').append(item.language);
        }
        return text.toString();
    }

    public static class Item {

        private final int id;
        private String word, meaning, language, meaningLanguage;

        public Item(int id) {
            this.id = id;
        }

        public int getId() { return id; }
        public String getWord() { return word; }
        public void setWord(String word) { this.word = word; }
        public String getMeaning() { return meaning; }
        public void setMeaning(String meaning) { this.meaning = meaning; }
        public String getLanguage() { return language; }
        public void setLanguage(String language) { this.language = language; }
        public void setMeaningLanguage(String meaningLanguage) { this.meaningLanguage = meaningLanguage; }
    }
}
