/*
 * One shared instance holds the playlist, the MediaPlayer and the play time. play() finds or
 * appends the file and calls start(), which releases any old player, prepares a new one on the
 * file and reports it; each completion adds the file's length to the counts and either starts the
 * next index or calls stop(). The listener must be set before play(), as start(), stop() and
 * togglePlay() call it without a null check.
 */
package com.bratenix.dictionarylibrary.player;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;

import common.Prefs;
import helpers.Analytics;

/**
 * The app's one player: plays the playlist from a chosen file on. At the end of the list it
 * starts again when the playback option is 1 (repeat). It stops once the play time of the
 * settings is used up, and adds the minutes played to Prefs.
 */
public class PlayerManager {

    private static final PlayerManager instance = new PlayerManager();

    private final Playlist playlist = new Playlist();
    private PlayerListener listener;
    private MediaPlayer mediaPlayer;
    private AudioFile current;
    /**
     * True from the first file that starts until stop(); getCurrentFile() returns null outside
     * that span.
     */
    private boolean started;
    private int playbackOption;
    /**
     * playedMs is the time of this run, checked against the limit; unsavedMs holds the time under
     * a full minute not yet added to Prefs.
     */
    private long playedMs, unsavedMs;

    static PlayerManager get() { return instance; }

    void setListener(PlayerListener listener) { this.listener = listener; }

    public boolean isStarted() { return started; }

    public boolean isPlaying() { return mediaPlayer != null && mediaPlayer.isPlaying(); }

    public void setPlaybackOption(int option) { playbackOption = option; }

    public Playlist getPlaylist() { return playlist; }

    public AudioFile getCurrentFile() {
        return started ? current : null;
    }

    /** Plays the file and, after it, the rest of the playlist. */
    public void play(AudioFile file) {
        // A play while already started keeps the time count, so the limit covers the whole run.
        if (!started) playedMs = 0;
        // Files match by path, so another AudioFile for the same file finds its entry; the
        // playlist's files must be set first.
        int index = playlist.indexOf(file);
        if (index < 0) {
            playlist.files.add(file);
            index = playlist.files.size() - 1;
        }
        start(index);
    }

    private void start(int index) {
        release();
        playlist.selectedIndex = index;
        AudioFile file = playlist.files.get(index);
        current = file;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getFile().getAbsolutePath());
            mediaPlayer.prepare();
        } catch (IOException e) {
            Analytics.logError("PlayerManager.play", e);
            stop();
            return;
        }
        // Time is counted only when a file plays to its end; a stop or a switch adds nothing.
        mediaPlayer.setOnCompletionListener(player -> onCompleted(player.getDuration()));
        mediaPlayer.start();
        started = true;
        listener.onFileStarted(file);
    }

    private void onCompleted(int durationMs) {
        playedMs += durationMs;
        unsavedMs += durationMs;
        // Whole minutes go to Prefs and the rest is carried: e.g. 150000 ms adds 2 minutes and
        // keeps 30000.
        Prefs.setPlayMinutes(Prefs.getPlayMinutes() + (int) (unsavedMs / 60000));
        unsavedMs %= 60000;
        int next = playlist.indexOf(current) + 1;
        // Only option 1 wraps back to the first file.
        if (next >= playlist.files.size() && playbackOption == 1) next = 0;
        // The limit is maxPlayTime plus one quarter hours: e.g. a setting of 3 gives 3600000 ms,
        // so the run stops after the file that reaches 60 minutes.
        if (next >= playlist.files.size() || playedMs >= (Prefs.maxPlayTime() + 1) * 15 * 60000L) stop();
        else start(next);
    }

    public void togglePlay() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        else mediaPlayer.start();
        // 0 when playing after the toggle, 1 when paused.
        listener.onPlaybackStateChanged(mediaPlayer.isPlaying() ? 0 : 1);
    }

    public void stop() {
        release();
        started = false;
        listener.onStopped();
    }

    private void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    public static class Playlist {

        /**
         * Null until setFiles(); play() appends to this same list object.
         */
        private ArrayList<AudioFile> files;
        private int selectedIndex;

        public ArrayList<AudioFile> getFiles() { return files; }

        public void setFiles(ArrayList<AudioFile> files) { this.files = files; }

        public int getSelectedIndex() { return selectedIndex; }

        private int indexOf(AudioFile file) {
            for (int i = 0; i < files.size(); i++) if (files.get(i).getFile().equals(file.getFile())) return i;
            return -1;
        }
    }
}
