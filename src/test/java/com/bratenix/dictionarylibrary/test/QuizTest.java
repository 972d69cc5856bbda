/*
 * Runs quiz types 0, 1 and 2 through Ui.quiz against the seed dictionary, reading choices through
 * the OptionView rows in tree order. Type 0 asks a word with four options, 1 fills the blank in a
 * sentence, and 2 hides the word and speaks it on request. The last test plays two whole type-0
 * runs and checks the scores stored in TestResultsDatabase and shown on the result page.
 */
package com.bratenix.dictionarylibrary.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.Ui;
import helpers.TextToSpeechHelper;

/** The quizzes, opened from the start. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private static List<OptionView> options(View root) {
        return Ui.all(root, OptionView.class);
    }

    private static String values(View root) {
        StringBuilder text = new StringBuilder();
        // Joins the values in tree order with a trailing comma, e.g. "dog,cat,bird,horse,".
        for (OptionView option : options(root)) text.append(option.getValue()).append(',');
        return text.toString();
    }

    @Test
    public void questionShowsTheWordAndItsOptionsAndTapsRecordOneAnswer() {
        View root = Ui.root(Ui.quiz(0));
        assertNotNull(Ui.text(root, "Hund"));
        assertEquals("dog,cat,bird,horse,", values(root));
        options(root).get(1).performClick();
        options(root).get(2).performClick();
        // Options act as a single choice: the second tap unchecks the first.
        assertFalse(options(root).get(1).isChecked());
        assertTrue(options(root).get(2).isChecked());
    }

    @Test
    public void verifyMarksRightAndWrongAndNextMovesOn() {
        View root = Ui.root(Ui.quiz(0));
        options(root).get(2).performClick();
        Ui.tap(root, "Verify");
        // After Verify the right option is marked Correct even when not picked, the picked wrong
        // one Wrong, and the rest stay None and are disabled.
        assertEquals(AnswerState.Correct, options(root).get(0).getAnswerState());
        assertEquals(AnswerState.Wrong, options(root).get(2).getAnswerState());
        assertEquals(AnswerState.None, options(root).get(1).getAnswerState());
        assertFalse(options(root).get(1).isEnabled());
        assertNull(Ui.text(root, "Verify"));
        Ui.tap(root, "Next");
        assertNotNull(Ui.text(root, "Katze"));
        // Next enables the options again for the second question.
        assertEquals("bird,cat,horse,house,", values(root));
        assertTrue(options(root).get(1).isEnabled());
    }

    @Test
    public void promptFillsTheBlankAndListenAsksTheEngine() {
        View root = Ui.root(Ui.quiz(1));
        assertNotNull(Ui.text(root, "I drink coffee."));
        assertNotNull(Ui.text(root, "Ich _____ Kaffee."));
        Ui.tap(root, "Verify");
        // Verify fills the blank with the answer.
        assertNotNull(Ui.text(root, "Ich trinke Kaffee."));

        root = Ui.root(Ui.quiz(2));
        // Type 2 hides the word; Listen only works once the engine is fired as ready.
        assertNull(Ui.text(root, "Hund"));
        shadowOf(TextToSpeechHelper.getEngine()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Ui.tap(root, "\u266A");
        assertEquals("Hund", shadowOf(TextToSpeechHelper.getEngine()).getLastSpokenText());
    }

    @Test
    public void resultIsSavedAndShownWithTheBestPointNewestFirst() {
        // Starts from an empty table so the best score and rows come from these two runs only.
        TestResultsDatabase.getInstance(RuntimeEnvironment.getApplication()).clearResults();
        for (int run = 0; run < 2; run++) {
            View root = Ui.root(Ui.quiz(0));
            for (int question = 0; question < QuizPage.QUESTION_COUNT; question++) {
                // Run 0 answers only question 0; run 1 answers every question with its right word,
                // in the order the quiz asks them, while unanswered questions are still verified
                // and passed.
                if (run == 1 || question == 0) Ui.tap(root, question == 0 ? "dog" : question == 1 ? "cat" : question == 2 ? "bird" : question == 3 ? "horse" : "house");
                Ui.tap(root, "Verify");
                Ui.tap(root, "Next");
            }
            String shown = Ui.text(root, "Best:").getText().toString();
            // One right of five is 20 points and five of five is 100; the best of both runs is
            // shown first.
            assertTrue(shown, shown.startsWith(run == 0 ? "Best: 20\n" : "Best: 100\n"));
            if (run == 1) {
                // Rows list the newest run first: an eight-digit date, right answers of five,
                // points, then seconds taken.
                assertTrue(shown, shown.matches("(?s)Best: 100\n\\d{8}   5/5   100   \\d+s\n\\d{8}   1/5   20   \\d+s"));
                Ui.tap(root, "Clear results");
                assertEquals("Best: 0", Ui.text(root, "Best:").getText().toString());
            }
        }
        assertEquals(0, TestResultsDatabase.getInstance(RuntimeEnvironment.getApplication()).getResultsByType(1).size());
    }
}
