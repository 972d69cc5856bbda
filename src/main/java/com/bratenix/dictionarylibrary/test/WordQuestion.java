package com.bratenix.dictionarylibrary.test;

/**
 * A multiple-choice question: the answer goes in the correct slot and the wrong options fill
 * the others in order. The title is an optional prompt above the text.
 */
public class WordQuestion extends Question {

    private final String title;
    private final int correctIndex;
    private final String[] options;

    public WordQuestion(String title, String text, String answer, int correctIndex, String[] options) {
        super(text, answer);
        this.title = title;
        this.correctIndex = correctIndex;
        this.options = options;
    }

    public void setAnswer(String answer) { selectedAnswer = answer; }
    public String getTitle() { return title; }
    public int getCorrectIndex() { return correctIndex; }
    public String[] getOptions() { return options; }
}
