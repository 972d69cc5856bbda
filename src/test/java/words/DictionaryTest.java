/*
 * Reads the seed data through the repositories and helpers the pages use: lookups by id, the word
 * lists, the training's first item, German articles, pronunciations and language names. Each
 * repository comes from getInstance with the application context, and the ids and words tried that
 * aren't in the data return null rather than throwing.
 */
package words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bratenix.dictionarylibrary.training.DbLists;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.dictionarylibrary.training.TrainingManager;
import com.bratenix.dictionarylibrary.training.Verb;
import com.bratenix.dictionarylibrary.training.VerbRepository;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import german.Articles;
import grammar.GrammarItem;
import grammar.GrammarRepository;
import helpers.Pronunciation;
import languages.Language;

/** The dictionary as the app opens it from its seed file. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void entriesAreFoundById() {
        Word word = WordRepository.getInstance(context).findById(8);
        // Word 8 holds English text with the German as its translation, while the verb and grammar
        // rows hold German text with an English translation.
        assertEquals("window Fenster en", word.getText() + " " + word.getTranslation() + " " + word.getLanguage());
        Verb verb = VerbRepository.getInstance(context).findById(2);
        assertEquals("essen to eat de", verb.getText() + " " + verb.getTranslation() + " " + verb.getLanguage());
        GrammarItem item = GrammarRepository.getInstance(context).findById(1);
        assertEquals("Ich trinke Kaffee. I drink coffee.", item.getText() + " " + item.getTranslation());
        // The grammar item's language goes through Language.of to get its code.
        assertEquals("de", Language.of(item.getLanguage()).getCode());
        assertNull(WordRepository.getInstance(context).findById(99));
        assertNull(GrammarRepository.getInstance(context).findById(99));
    }

    @Test
    public void listsAndTheTrainingsFirstWord() {
        assertEquals("[Animals, Home]", DbLists.instance().items().toString());
        // Lists come in stored order, and Home has id 2, the id the widget spinner stores.
        assertEquals(2, DbLists.instance().items().get(1).id());
        TrainingItem item = TrainingManager.of(context).currentItem();
        assertEquals("Hund de dog", item.plainText() + " " + item.langCode() + " " + item.localizedText());
    }

    @Test
    public void articlesAndPronunciation() {
        assertEquals("der ", Articles.getArticle(context, "Hund"));
        assertEquals("das ", Articles.getArticle(context, "Fenster"));
        // A noun with no known article gives null; found articles end in a space, ready to go
        // before the noun.
        assertNull(Articles.getArticle(context, "Baum"));
        assertEquals("/haʊs/", Pronunciation.get(context, "house", new Language("en")));
        assertNull(Pronunciation.get(context, "tree", new Language("en")));
        // Only some languages have pronunciations, and French isn't one of them.
        assertEquals(false, Pronunciation.isSupported("fr"));
    }

    @Test
    public void languageNamesAndFlags() {
        assertEquals("Deutsch", new Language("de").name());
        // A language without its own flag falls back to flag_other.
        assertEquals(app.dictionary.R.drawable.flag_other, new Language("fr").flagRes());
        assertEquals(Locale.GERMAN, new Language("de").getLocale());
    }
}
