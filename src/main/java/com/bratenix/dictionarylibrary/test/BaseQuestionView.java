package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.widget.LinearLayout;

/** A vertical view of one question at a time; the page hears of answers and listen requests. */
public abstract class BaseQuestionView extends LinearLayout {

    public interface QuestionListener {
        void onAnswered(Question question);
        void onListenRequested(Question question, boolean slow);
    }

    protected Question question;
    protected QuestionListener listener;
    protected boolean enabled = true;

    public BaseQuestionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setListener(QuestionListener listener) { this.listener = listener; }

    /** Shows a new question, open for an answer. */
    public void setQuestion(Question question) {
        this.question = question;
        setIsEnable(true);
        refreshOptions();
    }

    /** Closes the question and marks the right and the wrong options. */
    public void verify() { setIsEnable(false); }

    protected void onAnswered() {
        if (listener != null) listener.onAnswered(question);
    }

    /** An option changed its value: redraw. */
    protected void refreshState() { invalidate(); }

    protected abstract void setIsEnable(boolean value);

    protected abstract void refreshOptions();
}
