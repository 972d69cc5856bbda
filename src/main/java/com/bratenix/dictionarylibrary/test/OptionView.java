/*
 * A tap on an enabled option checks it and reports the change as coming from the user, while the
 * public setChecked() reports it as not. The look comes from two states, the answer mark set after
 * verifying and the checked flag, and updateLook() redraws after each change of value, check or
 * mark.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import common.Dimens;
import common.Palette;
import common.Prefs;

/** One answer option: a tap checks it; after verifying it shows right or wrong. */
public class OptionView extends TextView {

    public interface OptionListener {
        void onOptionChanged(OptionView view);
        void onOptionChecked(OptionView view, boolean checked, boolean fromUser);
    }

    /**
     * One drawable kept and recolored, rather than a new one per change.
     */
    private final GradientDrawable background = new GradientDrawable();
    private String value;
    private boolean checked;
    private AnswerState answerState = AnswerState.None;
    private OptionListener optionListener;

    public OptionView(Context context) {
        super(context);
        int pad = Dimens.dpToPx(context, 10);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextSize(Prefs.fontSize());
        // Corners rounded by the same 10 dp as the padding.
        background.setCornerRadius(pad);
        setBackground(background);
        setOnClickListener(v -> {
            // A tap never unchecks: tapping a checked option reports checked true again.
            if (isEnabled()) setChecked(true, true);
        });
        updateLook();
    }

    public void setOptionListener(OptionListener listener) { optionListener = listener; }

    public String getValue() { return value; }

    /** A new value clears the answer mark. */
    public void setValue(String value) {
        this.value = value;
        setText(value);
        // Clears the mark but keeps the checked flag.
        answerState = AnswerState.None;
        updateLook();
        if (optionListener != null) optionListener.onOptionChanged(this);
    }

    public boolean isChecked() { return checked; }

    public void setChecked(boolean checked) { setChecked(checked, false); }

    private void setChecked(boolean checked, boolean fromUser) {
        this.checked = checked;
        updateLook();
        if (optionListener != null) optionListener.onOptionChecked(this, checked, fromUser);
    }

    public AnswerState getAnswerState() { return answerState; }

    public void setAnswerState(AnswerState state) {
        answerState = state;
        updateLook();
    }

    private void updateLook() {
        // The mark wins over the check, with a fixed color each for Correct and Wrong; without a
        // mark, accent when checked, else the background color.
        int color = answerState == AnswerState.Correct ? 0xFF2E7D32 : answerState == AnswerState.Wrong ? 0xFFC62828 : checked ? Palette.accentColor : Palette.backColor();
        background.setColor(color);
        // A 2 px border in the secondary text color in every state.
        background.setStroke(2, Palette.secondaryTextColor);
        // Marked options use white text over their fixed colors.
        setTextColor(answerState != AnswerState.None ? 0xFFFFFFFF : checked ? Palette.accentTextColor : Palette.textColor);
    }
}
