package com.bratenix.dictionarylibrary.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Connects a page to the app's one player; onConnected follows once the page is built. */
public class PlayerSource {

    public PlayerSource(Context context, PlayerListener listener) {
        PlayerManager.get().setListener(listener);
        new Handler(Looper.getMainLooper()).post(listener::onConnected);
    }

    public PlayerManager getPlayerManager() { return PlayerManager.get(); }
}
