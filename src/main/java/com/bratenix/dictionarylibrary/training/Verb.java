package com.bratenix.dictionarylibrary.training;

import words.Word;

/** A verb of the dictionary, its text in the infinitive. */
public class Verb extends Word {

    public Verb(int id, String text, String translation, String language) {
        super(id, text, translation, language);
    }
}
