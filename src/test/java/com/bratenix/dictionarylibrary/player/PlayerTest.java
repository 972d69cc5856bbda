/*
 * Exercises the listening page with sound files written into the app's files dir before it opens,
 * each registered with ShadowMediaPlayer as lasting 60 s. PlayerManager.get() hands back one
 * object that outlives each page, so stopPlayer stops it and clears its playlist after every test.
 * Tests advance the main looper's clock with idleFor to drive playback, the minute counter and
 * play-time limits. Coins come from the ad reward or Coins.add, and speaking or generating needs
 * readyEngine or a hand-fired init.
 */
package com.bratenix.dictionarylibrary.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import app.Ui;
import common.Prefs;
import helpers.TextToSpeechHelper;
import utils.Coins;

/** The listening page, opened from the start. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Set by open; tests read it to count files on disk and to find the sibling soundsdata
     * directory.
     */
    private File sounds;

    @After
    public void stopPlayer() {
        // Stopped only when started, and the files cleared, so the next test's page builds its
        // list from its own files.
        if (PlayerManager.get().isStarted()) PlayerManager.get().stop();
        PlayerManager.get().getPlaylist().setFiles(null);
    }

    /** Sound files of a minute each, made before the page opens. */
    private View open(String... names) throws Exception {
        sounds = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "sounds");
        sounds.mkdirs();
        for (String name : names) {
            File file = new File(sounds, name + ".wav");
            // One byte suffices on disk: ShadowMediaPlayer serves the 60000 ms duration, with no
            // preparation delay, from the MediaInfo registered for that path.
            Files.write(file.toPath(), new byte[]{1});
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The page opens after the files exist, so its list is built from them.
        return Ui.root(Ui.player());
    }

    private static void earnAThousandCoins(View root) {
        // Relies on the ad reward paying 1000 coins, as PremiumTest checks.
        Ui.tap(root, "Watch video");
    }

    private static ListView list(View root) {
        return Ui.all(root, ListView.class).get(0);
    }

    private static void readyEngine() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // Both German and US English are marked available before init succeeds, and every
        // synthesizeToFile call reports success.
        shadowOf(TextToSpeechHelper.getEngine()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(TextToSpeechHelper.getEngine()).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
    }

    @Test
    public void listsTheFilesOrShowsTheEmptyNotice() throws Exception {
        View root = open();
        assertNotNull(Ui.text(root, "A sound file costs 1000 coins."));
        assertEquals(1, Ui.all(root, View.class).stream().filter(v -> v.getBackground() instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor() == 0x33000000).count());
        // A second open writes a and b and opens a new page that lists both.
        root = open("a", "b");
        assertEquals(2, list(root).getAdapter().getCount());
        assertNotNull(Ui.text(root, "Words"));
    }

    @Test
    public void playNeedsFifteenCoinsThenPlaysAndAsksForNotificationsOnce() throws Exception {
        View root = open("a");
        Ui.tap(root, "\u25B6");
        // With no coins a play only explains its 15-coin cost.
        assertNotNull(Ui.text(root, "This needs 15 coins."));
        earnAThousandCoins(root);
        assertEquals(1000, Coins.getBalance());
        assertNotNull(Ui.text(root, "Congratulations!"));
        Ui.tap(root, "\u25B6");
        assertTrue(PlayerManager.get().isPlaying());
        assertNotNull(Ui.text(root, "\u2016"));
        // The first row, a, is marked as the one playing.
        assertEquals(0, list(root).getCheckedItemPosition());
        assertNotNull(Ui.text(root, "Notification permission is required"));
        Ui.tap(root, "Cancel");
        // After Cancel a second play doesn't ask for notification permission again.
        Ui.tap(root, "\u25B6");
        assertNull(Ui.text(root, "Notification permission is required"));
    }

    @Test
    public void controlBarPausesAndStops() throws Exception {
        View root = open("a");
        // Exactly the 15 coins a play costs.
        Coins.add(15);
        Ui.tap(root, "\u25B6");
        // Dismisses the notification prompt the first play shows.
        Ui.tap(root, "Cancel");
        Ui.tap(root, "\u2016");
        assertFalse(PlayerManager.get().isPlaying());
        Ui.tap(root, "\u25A0");
        assertFalse(PlayerManager.get().isStarted());
        // Once stopped, the stop button is no longer shown.
        assertNull(Ui.text(root, "\u25A0"));
    }

    @Test
    public void playerFollowsThePlaylistSettingsAndCountsMinutes() throws Exception {
        View root = open("a", "b");
        Coins.add(15);
        Ui.tap(root, "\u25B6");
        // After 61 s the first 60 s file has ended, one minute is counted, and b is playing; 61 s
        // more ends the playlist because repeat is off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, Prefs.getPlayMinutes());
        assertTrue(PlayerManager.get().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(PlayerManager.get().isStarted());

        Prefs.setRepeatPlaylist(true);
        // With repeat on and a maximum of 0, play continues through 14 idles of 61 s (854 s) and
        // has stopped after the 15th (915 s).
        Prefs.setMaxPlayTime(0);
        Ui.tap(root, "\u25B6");
        for (int minute = 0; minute < 14; minute++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(PlayerManager.get().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(PlayerManager.get().isStarted());
    }

    @Test
    public void afterADeleteTheFileAfterThePlayingOneComesNext() throws Exception {
        View root = open("a", "b", "c");
        Coins.add(15);
        // The name is read before the delete, since the adapter's positions shift once a row is
        // removed.
        String last = ((AudioFile) list(root).getAdapter().getItem(2)).getName();
        Ui.all(list(root), symbols.SymbolButton.class).get(3).performClick();
        Ui.tap(root, "Delete");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(last, PlayerManager.get().getCurrentFile().getName());
    }

    @Test
    public void wordsListsTheSavedWordsFilledFromTheDictionary() throws Exception {
        View root = open("a");
        File data = new File(sounds.getParentFile(), "soundsdata");
        data.mkdirs();
        // The text lists ids the Words view looks up in the dictionary; 8 is the word whose
        // translation is Fenster, as DictionaryTest finds by id.
        Files.write(new File(data, "a.txt").toPath(), "a\n1\n1\n8".getBytes());
        Ui.tap(root, "Words");
        Ui.idle();
        // Rows join the article and word, two tabs, then the pronunciation.
        assertNotNull(Ui.text(root, "der Hund\t\t[hʊnt]"));
        assertNotNull(Ui.text(root, "dog"));
        assertNotNull(Ui.text(root, "das Fenster"));
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        View root = open("a", "b");
        // Only the first Delete found is tapped, so one file and its row go.
        Ui.tap(root, "Delete");
        assertEquals(1, sounds.list().length);
        assertEquals(1, list(root).getAdapter().getCount());
    }

    @Test
    public void addGeneratesASoundFileForAThousandCoins() throws Exception {
        View root = open("a");
        readyEngine();
        Ui.tap(root, "+");
        assertNotNull(Ui.text(root, "This needs 1000 coins."));
        earnAThousandCoins(root);
        Ui.tap(root, "+");
        // Picking Grammar spends all 1000 coins and generates the file.
        Ui.tap(root, "Grammar");
        assertEquals(0, Coins.getBalance());
        assertNotNull(Ui.text(root, "Generating is done."));
        assertEquals(2, sounds.list().length);
        assertEquals(2, list(root).getAdapter().getCount());
        assertTrue(Ui.all(root, symbols.SymbolButton.class).stream().allMatch(View::isEnabled));
        // The data file for the new sound is named starting with the chosen category.
        assertTrue(new File(sounds.getParentFile(), "soundsdata").list()[0].startsWith("Grammar"));
    }

    @Test
    public void aPageOpenedDuringAGenerationGetsItsEnd() throws Exception {
        View root = open();
        readyEngine();
        Coins.add(1000);
        Ui.tap(root, "+");
        View grammar = Ui.text(root, "Grammar");
        while (!grammar.isClickable()) grammar = (View) grammar.getParent();
        grammar.performClick();
        root = Ui.root(Ui.player());
        assertEquals(1, list(root).getAdapter().getCount());
        assertTrue(Ui.all(root, symbols.SymbolButton.class).stream().allMatch(View::isEnabled));
    }

    @Test
    public void addExplainsAnUnsupportedLanguageOrMissingVoices() throws Exception {
        // A native language the page can't speak makes + explain that instead of asking for coins.
        Prefs.putString("nativeLangCode", "la");
        View root = open();
        Ui.tap(root, "+");
        assertNotNull(Ui.text(root, "Language is not Supported!"));
        Prefs.putString("nativeLangCode", "en");
        root = open();
        // Init succeeds but no language was marked available, so + reports missing German voice
        // data.
        shadowOf(TextToSpeechHelper.getEngine()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Ui.tap(root, "+");
        assertNotNull(Ui.text(root, "Voice data is missing"));
        assertNotNull(Ui.text(root, "Please install the voice data of German"));
        Ui.tap(root, "Install voice data");
        assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", shadowOf(Ui.current()).getNextStartedActivity().getAction());
    }
}
