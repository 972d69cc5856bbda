/*
 * Relays audio generation events to the player page: the add button is disabled while a generation
 * runs and re-enabled when it ends by cancel, error or completion. Completion also spends 1000
 * coins, flashes a notice, saves the file's word data and forces a list rescan.
 */
package com.bratenix.dictionarylibrary.player;

import helpers.TextToSpeechHelper;
import popups.FlashMessage;
import symbols.Symbol;
import utils.Coins;

class GeneratorListener implements AudioGenerator.Listener {
    final PlayerPage page;

    @Override
    public void onProgress(int countDone) {

    }

    @Override
    public void onCancelled() {
        page.addButton.setEnabled(true);
    }

    @Override
    public void onStarted() {
        page.addButton.setEnabled(false);
    }

    @Override
    public void onError(TextToSpeechHelper.ErrorType errorType, String word) {
        page.addButton.setEnabled(true);
    }

    @Override
    public void onCompleted(AudioFileInfo afi) {
        Coins.spend(1000);
        FlashMessage.show(page.getContentLayout(), "Generating is done.", Symbol.Check, 3500, 1);
        page.saveAudioFileInfo(afi);
        page.addButton.setEnabled(true);
        page.refreshList(true);
    }

    GeneratorListener(PlayerPage page) {
        this.page = page;
    }
}
