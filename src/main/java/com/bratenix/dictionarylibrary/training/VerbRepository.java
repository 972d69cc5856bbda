/*
 * Reads the "verbs" table through WordRepository and builds each row as a Verb, which is why
 * findById can cast its result; one instance is shared and the context is ignored.
 */
package com.bratenix.dictionarylibrary.training;

import android.content.Context;

import words.Word;
import words.WordRepository;

public class VerbRepository extends WordRepository {

    private static final VerbRepository instance = new VerbRepository();

    private VerbRepository() {
        super("verbs");
    }

    public static VerbRepository getInstance(Context context) { return instance; }

    @Override
    public Verb findById(int id) { return (Verb) super.findById(id); }

    @Override
    protected Word create(int id, String text, String translation, String language) {
        return new Verb(id, text, translation, language);
    }
}
