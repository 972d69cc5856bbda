/*
 * Generation is a chain driven by engine callbacks: start() checks the engine, builds the list of
 * texts and calls next(), which asks the engine to write one part file; when the engine reports
 * that part done, the main-thread handler calls next() again. After the last part, finish() joins
 * the parts into the target WAV and patches its size fields. The static running field holds the
 * generation in progress; fail() and finish() clear it, and setListener() moves its reports to a
 * new listener.
 */
package com.bratenix.dictionarylibrary.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.bratenix.dictionarylibrary.training.VerbRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import grammar.GrammarItem;
import grammar.GrammarRepository;
import helpers.TextToSpeechHelper;
import languages.Language;
import pages.BasePage;
import words.Word;
import words.WordRepository;

/**
 * Speaks every entry of a type (0 verbs, 1 words, 2 grammar) and its translation, each in its
 * language, into one WAV file in files/sounds. The engine writes one part at a time.
 */
public class AudioGenerator {

    public interface Listener {
        void onStarted();
        void onProgress(int countDone);
        void onCancelled();
        void onError(TextToSpeechHelper.ErrorType errorType, String word);
        void onCompleted(AudioFileInfo afi);
    }

    /**
     * Indexed by type; also the labels of the generator buttons and the start of each file's name.
     */
    static final String[] TYPE_NAMES = {"Verbs", "Words", "Grammar"};
    /**
     * Size of a standard RIFF WAV header; each part's sound data begins after it.
     */
    private static final int WAV_HEADER = 44;
    /**
     * Set by start(); cleared by fail() or finish().
     */
    private static AudioGenerator running;

    /**
     * Engine callbacks arrive off the main thread; posting them here keeps the part list and the
     * listener calls on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private Listener listener;
    private final AudioFileInfo info;
    /**
     * Two entries per item, its text then its translation, each a pair of text and language code;
     * the part index is the index here.
     */
    private final ArrayList<String[]> texts = new ArrayList<>();
    /**
     * Part files in the order they were requested; the size is the index of the next text to
     * speak.
     */
    private final ArrayList<File> parts = new ArrayList<>();

    public static boolean isGenerating() { return running != null; }

    /** The running generation reports to this listener from now on. */
    static void setListener(Listener listener) {
        if (running != null) running.listener = listener;
    }

    private AudioGenerator(Context context, int type, Listener listener) {
        this.context = context;
        this.listener = listener;
        // The type name plus the creation time, written with dots instead of colons; this name
        // becomes the WAV file name.
        info = new AudioFileInfo(TYPE_NAMES[type] + new SimpleDateFormat(" yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date()), type);
        if (type == 2) {
            for (GrammarItem item : GrammarRepository.getInstance(context).all())
                add(item.getId(), item.getText(), item.getTranslation(), Language.of(item.getLanguage()).getCode());
        } else {
            for (Word word : (type == 0 ? VerbRepository.getInstance(context) : WordRepository.getInstance(context)).all())
                add(word.getId(), word.getText(), word.getTranslation(), word.getLanguage());
        }
    }

    /** An entry and its translation, the translation in the other language of the pair. */
    private void add(int id, String text, String translation, String language) {
        info.getItems().add(new AudioFileInfo.Item(id));
        // If the entry's language is the first of the pair, the translation is spoken in the
        // second; any other code speaks it in the first.
        String first = BasePage.getLanguages().getFirstLanguage().getCode(), second = BasePage.getLanguages().getSecondLanguage().getCode();
        texts.add(new String[]{text, language});
        texts.add(new String[]{translation, language.equals(first) ? second : first});
    }

    static void start(Context context, int type, Listener listener) {
        TextToSpeech engine = TextToSpeechHelper.getEngine();
        // With no engine or a state other than 1, only NotReady is reported and nothing starts.
        if (engine == null || TextToSpeechHelper.getState() != 1) {
            listener.onError(TextToSpeechHelper.ErrorType.NotReady, null);
            return;
        }
        running = new AudioGenerator(context, type, listener);
        // The engine's listener is set to this generation's before the first part is requested.
        engine.setOnUtteranceProgressListener(running.progress);
        listener.onStarted();
        running.next();
    }

    private void next() {
        // The count of parts requested so far is the next text's index; e.g. 2 items give 4 texts,
        // parts 0 to 3, and finish() runs once 4 parts exist.
        int index = parts.size();
        if (index == texts.size()) {
            finish();
            return;
        }
        File part = new File(context.getCacheDir(), "part" + index + ".wav");
        // Added before synthesis, so fail() deletes this file too and the error handler finds its
        // text at size minus one.
        parts.add(part);
        // The language is set for every part, as an entry and its translation alternate languages.
        TextToSpeechHelper.setLanguage(texts.get(index)[1]);
        // The utterance id "part" plus the index is what the progress listener filters on.
        if (TextToSpeechHelper.getEngine().synthesizeToFile(texts.get(index)[0], null, part, "part" + index) != TextToSpeech.SUCCESS)
            fail(TextToSpeechHelper.ErrorType.Synthesis, texts.get(index)[0]);
    }

    private final UtteranceProgressListener progress = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onDone(String utteranceId) {
            // Other utterances of the shared engine do not advance the chain.
            if (!utteranceId.startsWith("part")) return;
            handler.post(() -> {
                // Progress counts items, not parts: when part 1, the translation of item 0, is
                // done, parts holds 2 and 1 is reported.
                if (parts.size() % 2 == 0) listener.onProgress(parts.size() / 2);
                next();
            });
        }

        @Override
        public void onError(String utteranceId) {
            // The failed text is the last one requested, as only one part is asked for at a time.
            if (utteranceId.startsWith("part")) handler.post(() -> fail(TextToSpeechHelper.ErrorType.Synthesis, texts.get(parts.size() - 1)[0]));
        }
    };

    private void fail(TextToSpeechHelper.ErrorType type, String word) {
        running = null;
        // Parts the engine never wrote make delete() return false, and are skipped that way.
        for (File part : parts) part.delete();
        listener.onError(type, word);
    }

    /** Joins the parts: the first keeps its WAV header, which then counts the data of all. */
    private void finish() {
        // If the sounds folder is absent, opening the stream throws and the generation ends with a
        // Storage error.
        File target = new File(context.getFilesDir() + "/sounds", info.getName() + ".wav");
        try {
            long data = 0;
            try (FileOutputStream out = new FileOutputStream(target)) {
                for (int i = 0; i < parts.size(); i++) {
                    byte[] bytes = Files.readAllBytes(parts.get(i).toPath());
                    // Later parts skip their own 44-byte header so only their data follows the
                    // first header; a part shorter than that adds nothing.
                    int start = i == 0 ? 0 : Math.min(WAV_HEADER, bytes.length);
                    out.write(bytes, start, bytes.length - start);
                    // Counts the data bytes of every part, the first included, for the header
                    // totals.
                    data += bytes.length - Math.min(WAV_HEADER, bytes.length);
                }
            }
            // Patched only when the joined file is long enough to hold a header.
            if (target.length() >= WAV_HEADER) {
                try (RandomAccessFile wav = new RandomAccessFile(target, "rw")) {
                    wav.seek(4);
                    // The RIFF size is the data plus the 36 header bytes after this field,
                    // little-endian, hence reverseBytes; e.g. two parts of 1044 bytes give data
                    // 2000 and a RIFF size of 2036.
                    wav.writeInt(Integer.reverseBytes((int) data + 36));
                    wav.seek(40);
                    // Offset 40 holds the data chunk size in the 44-byte header.
                    wav.writeInt(Integer.reverseBytes((int) data));
                }
            }
        } catch (IOException e) {
            // On a write error the parts are deleted and the listener gets a Storage error naming
            // the file.
            fail(TextToSpeechHelper.ErrorType.Storage, info.getName());
            return;
        }
        // Parts are deleted only after the joined file is written and patched.
        for (File part : parts) part.delete();
        running = null;
        listener.onCompleted(info);
    }
}
