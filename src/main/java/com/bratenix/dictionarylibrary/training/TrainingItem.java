package com.bratenix.dictionarylibrary.training;

import words.Word;

/** The entry that the training stands at. */
public class TrainingItem {

    private final Word word;

    TrainingItem(Word word) {
        this.word = word;
    }

    public String plainText() { return word.getText(); }

    public String langCode() { return word.getLanguage(); }

    /** The entry in the other language of the pair. */
    public String localizedText() { return word.getTranslation(); }
}
