package com.bratenix.dictionarylibrary.test;

/** A question: its text, the right answer and the answer the user picked. */
public class Question {

    private final String text, answer;
    protected String selectedAnswer;

    public Question(String text, String answer) {
        this.text = text;
        this.answer = answer;
    }

    public String getText() { return text; }
    public String getAnswer() { return answer; }
    public String getSelectedAnswer() { return selectedAnswer; }

    public boolean isRight() { return answer.equals(selectedAnswer); }
}
