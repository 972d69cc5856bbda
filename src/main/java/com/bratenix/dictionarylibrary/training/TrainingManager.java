package com.bratenix.dictionarylibrary.training;

import android.content.Context;

import java.util.ArrayList;

import words.Word;
import words.WordRepository;

/** The training's place in the dictionary: it starts at the first word. */
public class TrainingManager {

    private final Context context;

    private TrainingManager(Context context) {
        this.context = context;
    }

    public static TrainingManager of(Context context) { return new TrainingManager(context); }

    /** The word the training stands at, or null for an empty dictionary. */
    public TrainingItem currentItem() {
        ArrayList<Word> words = WordRepository.getInstance(context).all();
        return words.isEmpty() ? null : new TrainingItem(words.get(0));
    }
}
