package com.bratenix.dictionarylibrary.player;

/** Playback events of the PlayerManager. */
public interface PlayerListener {
    void onConnected();
    void onDisconnected();
    void onStopped();
    void onFileStarted(AudioFile file);
    /** 0 playing, 1 paused. */
    void onPlaybackStateChanged(int playbackState);
}
