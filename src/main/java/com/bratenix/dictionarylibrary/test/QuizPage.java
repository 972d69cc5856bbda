/*
 * The constructor builds the question list for the type and shows the first question; each
 * question then passes through onVerify(), which closes it and shows Next, and onNext(), which
 * shows the following one. After the last, onNext() counts right answers, saves a TestResult and
 * swaps the quiz views for the results text and the clear button. Options are not shuffled: each
 * question's wrong options are the answers of the entries after it, wrapping round the list.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import common.Palette;
import common.Prefs;
import grammar.GrammarItem;
import grammar.GrammarRepository;
import helpers.TextToSpeechHelper;
import pages.BasePage;
import symbols.SymbolButton;
import words.Word;
import words.WordRepository;

/**
 * A quiz of the dictionary. Type 0 asks the learned word's meaning, type 1 the missing word of a
 * grammar sentence, type 2 the meaning of a word that is only heard. At the end the result is
 * saved and shown with the best point and the earlier results of the type.
 */
public class QuizPage extends BasePage implements BaseQuestionView.QuestionListener, NavigationButtons.NavigationListener {

    /**
     * At most this many questions; fewer when the source has fewer entries.
     */
    static final int QUESTION_COUNT = 5;

    private final int type;
    private final ArrayList<WordQuestion> questions = new ArrayList<>();
    private final QuestionView questionView;
    private final NavigationButtons navigation;
    private final TextView results;
    private final SymbolButton clearButton;
    /**
     * Taken when the page is built; the saved time runs from here to the last Next.
     */
    private final long startTime = System.currentTimeMillis();
    /**
     * Position of the shown question in questions.
     */
    private int index;

    public QuizPage(Activity activity, int type) {
        super(activity, false, true, false);
        this.type = type;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        getContentLayout().addView(layout, -1, -1);
        questionView = new QuestionView(context, type == 2, type == 1);
        questionView.setListener(this);
        layout.addView(questionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        navigation = new NavigationButtons(context, this);
        layout.addView(navigation);
        results = new TextView(context);
        results.setTextSize(18);
        results.setTextColor(Palette.textColor);
        results.setVisibility(View.GONE);
        layout.addView(results);
        clearButton = new SymbolButton(context);
        clearButton.setText("Clear results");
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(v -> {
            // Only reachable after the quiz ends, since the button is shown then.
            TestResultsDatabase.getInstance(context).clearResults();
            showResults();
        });
        layout.addView(clearButton);

        // Grammar quiz: the missing word is the longest word of each sentence, and the translation
        // becomes the title.
        if (type == 1) {
            ArrayList<GrammarItem> items = GrammarRepository.getInstance(context).all();
            ArrayList<String> answers = new ArrayList<>();
            // Answers are made for every item, not only the first five, so wrong options can come
            // from later items.
            for (GrammarItem item : items) answers.add(longestWord(item.getText()));
            for (int i = 0; i < items.size() && i < QUESTION_COUNT; i++)
                add(items.get(i).getTranslation(), items.get(i).getText().replace(answers.get(i), "_____"), answers, i);
        } else {
            // A word in the first language of the pair asks for its translation; any other word
            // asks for its text.
            String learned = getLanguages().getFirstLanguage().getCode();
            ArrayList<String> texts = new ArrayList<>(), answers = new ArrayList<>();
            for (Word word : WordRepository.getInstance(context).all()) {
                boolean forward = learned.equals(word.getLanguage());
                texts.add(forward ? word.getText() : word.getTranslation());
                answers.add(forward ? word.getTranslation() : word.getText());
            }
            // Types 0 and 2 build the same questions here.
            for (int i = 0; i < texts.size() && i < QUESTION_COUNT; i++) add(null, texts.get(i), answers, i);
        }
        // Needs at least one question: with no entries, questions.get(0) throws.
        start();
    }

    /** A question whose wrong options are the next answers of the others, in order. */
    private void add(String title, String text, ArrayList<String> answers, int i) {
        int optionCount = Prefs.getOptionCount();
        String[] options = new String[optionCount];
        // With 5 answers, 3 options and i = 4, the options are answers 0, 1 and 2.
        for (int k = 0; k < optionCount; k++) options[k] = answers.get((i + 1 + k) % answers.size());
        // The index given to WordQuestion cycles with i: with 3 options it is i mod 4, giving 0,
        // 1, 2, 3, 0 for the five questions.
        questions.add(new WordQuestion(title, text, answers.get(i), i % (optionCount + 1), options));
    }

    private static String longestWord(String sentence) {
        String longest = "";
        for (String word : sentence.split("[ .,!?]+")) if (word.length() > longest.length()) longest = word;
        return longest;
    }

    private void start() {
        questionView.setQuestion(questions.get(index));
        navigation.setVerifyVisibility(View.VISIBLE);
        navigation.setNextVisibility(View.GONE);
    }

    @Override
    public void onVerify() {
        questionView.verify();
        navigation.setVerifyVisibility(View.GONE);
        navigation.setNextVisibility(View.VISIBLE);
    }

    @Override
    public void onNext() {
        // The index moves on before the check, so after the last question it equals the size.
        if (++index < questions.size()) {
            start();
            return;
        }
        int right = 0;
        // An unanswered question counts as wrong, as isRight compares the answer with a null
        // selection.
        for (Question question : questions) if (question.isRight()) right++;
        TestResult result = new TestResult();
        result.setTestType(type);
        result.setQuestionCount(questions.size());
        result.setRightAnswers(right);
        result.setWrongAnswers(questions.size() - right);
        // Percent right, e.g. 3 of 5 gives 60.
        result.setPoint(right * 100f / questions.size());
        // Whole seconds since the page was built.
        result.setTime((int) ((System.currentTimeMillis() - startTime) / 1000));
        // The date is stored as the int of its yyyyMMdd digits.
        result.setDate(Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())));
        TestResultsDatabase.getInstance(context).saveResult(result);
        questionView.setVisibility(View.GONE);
        navigation.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);
        showResults();
    }

    /** The best point of the type, then its results, the newest first. */
    private void showResults() {
        TestResultsDatabase database = TestResultsDatabase.getInstance(context);
        // Points are shown rounded to whole numbers.
        StringBuilder text = new StringBuilder(String.format(Locale.US, "Best: %.0f", database.getBestPoint(type)));
        for (TestResult result : database.getResultsByType(type)) {
            // Each line holds the date, right of count, point and seconds.
            text.append(String.format(Locale.US, "\n%d   %d/%d   %.0f   %ds", result.getDate(), result.getRightAnswers(), result.getQuestionCount(), result.getPoint(), result.getTime()));
        }
        results.setText(text);
        results.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnswered(Question question) {
    }

    @Override
    public void onListenRequested(Question question, boolean slow) {
        // Speaks the question text in the first language of the pair, for every quiz type.
        TextToSpeechHelper.apply(question.getText(), getLanguages().getFirstLanguage().getCode());
    }
}
