/*
 * Shows one multiple-choice word question: an optional title, the question text in a rounded box,
 * a scrollable column of OptionViews, and an optional listen button. refreshOptions fills the
 * options from the inherited question, putting the correct answer at getCorrectIndex and the
 * distractors from getOptions around it. A user check stores the answer, unchecks the other
 * options and calls onAnswered. setIsEnable(false) reveals the result by marking the correct
 * option and any wrongly checked one, and in prompt mode it writes the answer into the question's
 * blank.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.controls.ListenButton;

import common.Prefs;
import common.Palette;
import common.Dimens;

public class QuestionView  extends BaseQuestionView  {


    //region Fields

    private final boolean showPrompt;
    private final TextView questionView;
    private final OptionView[] optionViews;
    /**
     * Null unless the wide prompt is used, which is why refreshOptions checks it before setting
     * the title.
     */
    private TextView titleView;

    //endregion Fields

    //region Events

    private final OptionView.OptionListener optionListener = new OptionView.OptionListener(){

        @Override
        public void onOptionChanged(OptionView view) {
            refreshState();
        }

        @Override
        public void onOptionChecked(OptionView view, boolean checked,boolean fromUser) {
            // answers the question
            if (checked && question != null &&  view.getValue() != null && !view.getValue().isEmpty()) {
                // Only user checks record an answer. Checks made with fromUser false, such as
                // restoring a saved selection, leave the answer and the other options as they are.
                if(fromUser) {
                    ((WordQuestion) question).setAnswer(view.getValue());

                    // Unchecking every other option keeps at most one option checked after a user
                    // choice.
                    for (OptionView v : optionViews)
                        if (view != v)
                            v.setChecked(false);
                    onAnswered();
                }
            }
        }
    };

    //endregion Events

    //region Public methods

    public QuestionView(Context context) {
        this(context, false);
    }

    public QuestionView(Context context,boolean enableListen) {
        this(context, enableListen,false);
    }

    public QuestionView(Context context, boolean enableListen, boolean useWidePrompt) {
        // One slot holds the correct answer and the rest hold distractors; for example, a
        // preference of 3 gives 4 option views. getOptions must then have at least optionCount - 1
        // entries.
        this(context, enableListen, useWidePrompt, Prefs.getOptionCount() + 1);
    }

    public QuestionView(Context context, boolean enableListen, boolean useWidePrompt, int optionCount) {
        super(context);

        final int padding = Dimens.dpToPx(context, 5);
        final int smallPadding = Dimens.dpToPx(context, 3);

        // Prompt mode adds the title and makes the disabled state show the question with its blank
        // filled in.
        showPrompt = useWidePrompt;


        //region Question prompt

        if (showPrompt) {
            // local layout
            LinearLayout.LayoutParams promptParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            promptParams.setMargins(padding, 0, padding, 0);
            promptParams.width = Dimens.dpToPx(context, 300);
            promptParams.gravity = Gravity.CENTER_HORIZONTAL;

            // title view
            titleView = new TextView(context);
            titleView.setTextSize(Prefs.fontSize() - 2);
            titleView.setTextColor(Palette.textColor);
            titleView.setTypeface(null, Typeface.NORMAL);
            titleView.setLayoutParams(promptParams);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);

            // title view add
            addView(titleView);
        }

        //endregion Question prompt

        GradientDrawable rounded = new GradientDrawable();
        rounded.setColor(Palette.backColor());
        rounded.setCornerRadius(padding);

        LinearLayout.LayoutParams questionViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        questionViewParams.setMargins(padding, padding, padding, padding+smallPadding);
        questionViewParams.width = Dimens.dpToPx(context, 300);
        questionViewParams.gravity = Gravity.CENTER_HORIZONTAL;

        // question text
        questionView = new TextView(context);
        // In prompt mode the question is plain text 1 above the font size; otherwise it is bold
        // accent-coloured text 5 above it.
        questionView.setTextSize(showPrompt ? Prefs.fontSize() + 1 : Prefs.fontSize() + 5);
        questionView.setTextColor(showPrompt ? Palette.textColor : Palette.accentColor);
        questionView.setTypeface(null, showPrompt ? Typeface.NORMAL : Typeface.BOLD);
        questionView.setLayoutParams(questionViewParams);
        questionView.setBackground(rounded);
        questionView.setPadding(smallPadding,smallPadding,smallPadding,smallPadding);
        questionView.setGravity(Gravity.CENTER_HORIZONTAL);
        questionView.setElevation(padding);

        // When listen is enabled, the question text view is still filled by refreshOptions but
        // never added to the layout, so the question is only offered through the listen button.
        if(!enableListen) addView(questionView);

        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Weight 1 with MATCH_PARENT height lets the scroll view take the space left over by its
        // siblings, so a long option list scrolls inside it.
        scrollViewParams.weight = 1;

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollViewParams);
        addView(scrollView);

        //region Answer options

        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = Dimens.dpToPx(context, 280);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setLayoutParams(layoutParams);
        scrollView.addView(list);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(smallPadding, smallPadding, smallPadding, padding);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // The number of option views is fixed here and never changes for this view.
        optionViews = new OptionView[optionCount];

            for (int i = 0; i < optionViews.length; i++) {
                optionViews[i] = new OptionView(context);
                optionViews[i].setLayoutParams(params);
                optionViews[i].setOptionListener(optionListener);
                list.addView(optionViews[i]);
            }

        //endregion Answer options

            if(enableListen) {
                LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonLayout.gravity = Gravity.CENTER_HORIZONTAL;
                ListenButton listenButton = new ListenButton(context);
                listenButton.setLayoutParams(buttonLayout);
                // The listen button's flag is passed on together with the current question.
                listenButton.setOnListenRequested(value -> requestListen(value));
                addView(listenButton);
            }
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void requestListen(boolean value) {
        if (listener != null)
            listener.onListenRequested(question, value);
    }

    @Override
    protected void setIsEnable(final boolean value) {
        // Returns early on an unchanged state so the answer marks and question text are not
        // rebuilt again.
        if (enabled == value)
            return;

        enabled = value;

        // The blank is filled only when disabling in prompt mode and a question is loaded.
        if(showPrompt && !value && question != null)
            questionView.setText(getSpannableString());

        for (OptionView view : optionViews) {
            view.setEnabled(enabled);
            // Example: with answer "cat" and "dog" checked, the "cat" option is marked Correct,
            // "dog" is marked Wrong, and the other options keep their state.
            if(!enabled && question != null) { // shows the results of the answers
                if(question.getAnswer().equals(view.getValue())) {
                    view.setAnswerState(AnswerState.Correct);
                } else if(view.isChecked()){
                    view.setAnswerState(AnswerState.Wrong);
                }
            }
        }
    }

    @Override
    protected void  refreshOptions() {

        // No question means nothing to show, so the views keep their current contents.
        if(question == null) return;

        // Clearing the checks first stops a selection from the previous question from staying on
        // the option that now holds the same slot.
        for (OptionView view : optionViews)
            view.setChecked(false);

        if(showPrompt && !enabled)
            questionView.setText(getSpannableString());
        else {
            questionView.setText(question.getText());
        }

        // A null title clears the text, so a title from the previous question never remains.
        if(titleView != null) {
            String title = ((WordQuestion)question).getTitle();
            if (title != null)
                titleView.setText(title);
            else
                titleView.setText("");
        }

        // After the correct slot is passed, each view reads the option one index lower. Example:
        // correctIndex 1, four views and options {A, B, C} give A, answer, B, C.
        boolean replaced = false;

        for (int i = 0; i < optionViews.length; i++) {
                if (((WordQuestion)question).getCorrectIndex() == i) {
                    replaced = true;
                    optionViews[i].setValue(question.getAnswer());
                } else
                    optionViews[i].setValue(replaced? ((WordQuestion)question).getOptions()[i-1] : ((WordQuestion)question).getOptions()[i]);

                // Restores a saved selection by matching its text, so every option whose value
                // equals that text is checked.
                if (question.getSelectedAnswer() != null && !question.getSelectedAnswer().isEmpty() && question.getSelectedAnswer().equals(optionViews[i].getValue()))
                    optionViews[i].setChecked(true);

                // A disabled view redraws the result marks, matching what setIsEnable applies when
                // disabling.
                if (!enabled) {
                    if (question.getAnswer().equals(optionViews[i].getValue()))
                        optionViews[i].setAnswerState(AnswerState.Correct);
                    else if (optionViews[i].isChecked())
                        optionViews[i].setAnswerState(AnswerState.Wrong);
                }
        }
    }

    private SpannableString getSpannableString() {
        final int start = question.getText().indexOf("_____");
        // replace fills every blank, but the spans below colour and bold only the first one.
        SpannableString span = new SpannableString(question.getText().replace("_____",question.getAnswer()));
        span.setSpan( new ForegroundColorSpan(Palette.accentColor),start,start+question.getAnswer().length(),0);
        span.setSpan( new StyleSpan(Typeface.BOLD),start,start+question.getAnswer().length(),0);
        return span;
    }

    //endregion Public methods

}
