/*
 * Shows the generated audio files from the app's sounds folder as a list, with an add button that
 * opens the generator dialog and a bottom bar that controls playback. The player manager arrives
 * later through PlayerSource's onConnected callback; until then, row actions are ignored and the
 * list is read straight from the folder. Playing a file needs a coin balance of at least 15, and
 * starting a generation needs 1000 unless the user is premium; otherwise a coin-earning dialog
 * opens. Word details for each file are kept as text files in a separate soundsdata folder,
 * written after generation and read back for the word popup.
 */
package com.bratenix.dictionarylibrary.player;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Locale;

import dialogs.EarnCoinsDialog;
import dialogs.OverlayPopup;
import helpers.Analytics;
import helpers.TextToSpeechHelper;
import pages.BasePage;
import popups.FlashMessage;
import popups.MessageDialog;
import symbols.Symbol;
import symbols.SymbolButton;
import utils.Coins;
import common.Dimens;
import common.Strings;
import common.Prefs;
import common.Palette;

public class PlayerPage extends BasePage implements PlayerListener {
    private final ListView listView;
    /**
     * Package-private so GeneratorListener can disable it during a generation and re-enable it
     * afterwards.
     */
    final SymbolButton addButton;
    private final PlayerControlBar controlBar;
    private final PlayerSource playerSource;
    private OverlayPopup loadingView;
    /**
     * Null until onConnected supplies it.
     */
    private PlayerManager playerManager;
    private WordInfoPopup wordInfoPopup;
    /**
     * Row actions arrive as codes: 0 plays, 1 shows the file's words and -1 deletes. Nothing
     * happens when the manager is not connected yet or when the file no longer exists on disk.
     */
    private final AudioFileAdapter.Listener itemListener = new AudioFileAdapter.Listener() {
        @Override
        public void onAction(AudioFile file, int action) {
            if (playerManager == null) return;
            if (file.getFile().exists()) {
                switch (action) {
                    case 0: // play
                        // Logged only when the manager reports it has not started, so taps during
                        // a running session add no event.
                        if (!playerManager.isStarted()) Analytics.logEvent(context, "AU_played");
                        // Reapplied on each play, so a changed preference takes effect without
                        // reconnecting.
                        playerManager.setPlaybackOption(Prefs.getPlaybackOption());
                        // A balance of 14 opens the earn dialog, and 15 or more plays; the
                        // dialog's callback only credits the coins, so the user has to tap play
                        // again.
                        if (Coins.getBalance() < 15) {
                            new EarnCoinsDialog(activity, 15, (earn) -> this.rewardPlayed(earn)).show(getPageView());
                        } else {
                            playerManager.play(file);
                            requestNotificationPermission();
                        }
                        break;
                    case 1: // show the words of the file
                        // Looks up the name-based text file that saveAudioFileInfo writes; a
                        // missing or unreadable file gives null, and the tap then does nothing.
                        final AudioFileInfo afi = loadAudioFileInfo(file.getName());
                        if (afi != null) {
                            // Built on first use and reused for later taps.
                            if (wordInfoPopup == null) wordInfoPopup = new WordInfoPopup(context);
                            wordInfoPopup.showFor(getContentLayout(), afi);
                        }
                        break;
                    case -1: // delete
                        // The list is refreshed only after a successful delete, and the refresh is
                        // forced so the manager's playlist drops the file as well.
                        if (file.getFile().delete()) {
                            refreshList(true);
                            Analytics.logEvent(context, "AU_deleted");
                        }
                        break;
                }
            }
        }

        // Credits the earned coins and flashes a congratulation; it does not start playback.
        private void rewardPlayed(int earn) {
            Coins.add(earn);
            FlashMessage.show(getPageView(), Strings.get(context, "congratu") + Strings.get(context, "rewardedMessa"), Symbol.Like, 3500, 1);
        }

    };
    /**
     * Field initializers run after the BasePage constructor returns, so context is already set
     * here.
     */
    private final File soundsDir = new File(context.getFilesDir() + "/sounds");
    private LinearLayout emptyNoticeLayout;
    private GeneratorDialog generatorDialog;

    public PlayerPage(Activity activity) {
        super(activity, false, false, false);

        // The mkdir result is not checked; if the folder is still missing, listFiles later returns
        // null and refreshList shows the empty notice.
        if (!soundsDir.exists()) soundsDir.mkdir();
        final int margin10 = Dimens.dpToPx(context, 10), controlBarHeight = Dimens.dpToPx(context, 70);

        listView = new ListView(context);
        final RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(listParams);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDividerHeight(0);
        // Bottom padding equal to the bar height, with clipping off, lets the last row scroll
        // clear of the bar that overlays the list.
        listView.setPadding(0, 0, 0, controlBarHeight);
        listView.setClipToPadding(false);
        getContentLayout().addView(listView);

        addButton = addActionButton(Symbol.Plus);
        // A generation may still be running from an earlier page, so in that case the button
        // starts disabled. The generator's listener is then pointed at this page so that
        // completion reaches the current views.
        addButton.setEnabled(!AudioGenerator.isGenerating());
        AudioGenerator.setListener(new GeneratorListener(this));
        addButton.setOnClickListener(this::onAddClicked);

        //control bar
        final RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        controlParams.setMargins(margin10, 0, margin10, 0);
        controlParams.height = controlBarHeight;
        controlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        controlBar = new PlayerControlBar(context, this::onControlClicked);
        controlBar.setLayoutParams(controlParams);
        // Hidden until a file starts, or until a running session is found on connect.
        controlBar.setVisibility(View.INVISIBLE);
        getContentLayout().addView(controlBar);

        // Passes this page as the listener; the connection later calls onConnected, which fetches
        // the manager.
        playerSource = new PlayerSource(context, this);

        // Each page creation logs at most one event per 5 counted minutes and subtracts those
        // minutes; for example, 12 stored minutes log one event and leave 7.
        if (Prefs.getPlayMinutes() >= 5) {
            Analytics.logEvent(context, "AU_play_minutes");
            Prefs.setPlayMinutes(Prefs.getPlayMinutes() - 5);
        }
    }

    /**
     * The prompt is shown at most once ever, tracked by a stored flag. When the permission is
     * already granted the flag stays unset, so the check runs again on the next play.
     */
    private void requestNotificationPermission() {
        // 1. Was it asked once already?
        boolean requested = Prefs.getInt("notificationPermissionRequested", -1) == 1;
        if (requested) return;

        // 2. Is the permission not granted?
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle("Notification permission is required");
            dialog.setMessage("To be able to control the media player from outside the app, please allow notifications in settings.");

            dialog.setOnResultListener(this::onNotificationPermissionResult);
            dialog.show(getPageView());
            Prefs.putInt("notificationPermissionRequested", 1);
        }
    }

    /**
     * Android 13 and later ask for the permission at runtime with request code 1; older versions
     * open the app's system settings page instead.
     */
    private void onNotificationPermissionResult(MessageDialog dialog, MessageDialog.Result answer) {
        if (answer == MessageDialog.Result.OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            } else {
                // Sends the user to the app's settings page
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                activity.startActivity(intent);
            }
        }
    }


    /**
     * Opens the system screen for installing text-to-speech voice data; if no activity can handle
     * it, the exception is caught, shown and logged.
     */
    private void onTtsSettingsResult(MessageDialog dialog, MessageDialog.Result answer) {
        if (answer == MessageDialog.Result.OK) {
            try {
                final Intent intent = new Intent();
                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                activity.startActivity(intent);
            } catch (Exception e) {
                MessageDialog.showMessage(getPageView(), "Error!", "Text-to-speech engine settings cannot open.");
                Analytics.logError("Settings.btnTtsSettings", e);
            }
        }
    }

    /**
     * Checks run in this order: no generation running, both languages supported by text-to-speech,
     * engine ready, voice data present when the list is empty, then enough coins. Only after all
     * of them pass is the generator dialog shown.
     */
    private void onAddClicked(View v) {
        if (AudioGenerator.isGenerating()) return;
        if (!TextToSpeechHelper.isLanguageSupported(BasePage.getLanguages().getFirstLanguage().getCode()) || !TextToSpeechHelper.isLanguageSupported(BasePage.getLanguages().getSecondLanguage().getCode()))
            MessageDialog.showMessage(getPageView(), "Language is not Supported!", "This language is not supported. Language: " + BasePage.getLanguages().getSecondLanguage().getLocale().getDisplayName());
        else {// If the language is supported
            // The engine is rebuilt when it does not exist or when its state is anything but 1.
            if (TextToSpeechHelper.getEngine() == null || TextToSpeechHelper.getState() != 1)//If TTS engine is not ready
                TextToSpeechHelper.initialize(context, TextToSpeechHelper.resolveLanguage(BasePage.getLanguages().getFromLanguage().getCode()));

            //If audio data may not be downloaded.
            if (listView.getAdapter() != null && listView.getAdapter().getCount() == 0) {
                final String firstLocale = TextToSpeechHelper.getLocaleCode(BasePage.getLanguages().getFirstLanguage().getCode());
                final String secondLocale = TextToSpeechHelper.getLocaleCode(BasePage.getLanguages().getSecondLanguage().getCode());
                final Boolean[] languageState = TextToSpeechHelper.checkVoiceData(firstLocale, secondLocale);
                if (languageState != null && (!languageState[0] || !languageState[1])) {
                    MessageDialog dialog = new MessageDialog(context, 1);
                    dialog.setTitle(Strings.get(context, "missingVoiceData"));
                    // Names the first locale when its data is missing, otherwise the second.
                    dialog.setMessage(Strings.get(context, "missingVoiceDataMessage") + (!languageState[0] ? new Locale(firstLocale).getDisplayName() : new Locale(secondLocale).getDisplayName()));
                    dialog.setButtonText(Strings.get(context, "installVoiceData"));
                    dialog.setButtonSymbol(Symbol.Download);

                    dialog.setOnResultListener(this::onTtsSettingsResult);
                    dialog.show(getPageView());
                    // Returning here leaves the coin check and the generator dialog for a later
                    // tap, after the data is installed.
                    return;
                }
                TextToSpeechHelper.setLanguage(BasePage.getLanguages().getToLanguage().getCode());
            }
            // Premium users skip the balance check; other users with 999 coins or fewer get the
            // earn dialog, whose callback only credits coins.
            if (!Prefs.isPremium() && Coins.getBalance() < 1000) {
                new EarnCoinsDialog(activity, 1000, (earn) -> this.showRewardMessage(earn)).show(getPageView());
            } else {
                // Created once and reused, with its own GeneratorListener bound to this page.
                if (generatorDialog == null)
                    generatorDialog = new GeneratorDialog(activity, new GeneratorListener(this));
                generatorDialog.show(getPageView());
            }
        }
    }

    /**
     * The tags come from PlayerControlBar's buttons. Play toggles only when the playlist has
     * files; stop is passed on without that check.
     */
    private void onControlClicked(View v) {
        if (v.getTag() != null && playerManager != null) {
            if ("play".equals(v.getTag().toString()) && playerManager.getPlaylist().getFiles() != null)
                playerManager.togglePlay();
            else if ("stop".equals(v.getTag().toString())) playerManager.stop();
        }
    }

    /**
     * Reads soundsdata/<word>.txt and parses it; a missing folder, a missing file or any read or
     * parse error returns null, and errors are logged.
     */
    private AudioFileInfo loadAudioFileInfo(String word) {
        final String folderName = context.getFilesDir() + "/soundsdata";
        if (!new File(folderName).exists()) return null;

        try {
            final File targetFile = new File(folderName, word + ".txt");
            final InputStream inputStream = new FileInputStream(targetFile);
            final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            StringBuilder builder = new StringBuilder();
            String receiveString;

            // Each line is prefixed with a newline, so lines "a" and "b" reach parse as a newline,
            // a, a newline, b.
            while ((receiveString = bufferedReader.readLine()) != null)
                builder.append("\n").append(receiveString);
            inputStream.close();
            return AudioFileInfo.parse(builder.toString());
        } catch (Exception e) {
            Analytics.logError("readAudioFileDataInfo", e);
        }
        return null;
    }

    /**
     * Writes the serialized info to soundsdata/<name>.txt, replacing any file of that name. It
     * returns without writing when the folder cannot be created or serialize gives null, and it
     * logs write errors instead of throwing.
     */
    final void saveAudioFileInfo(AudioFileInfo info) {
        final String folderName = context.getFilesDir() + "/soundsdata";
        final File path = new File(folderName);
        if (!path.exists() && !path.mkdir()) return;

        final String infoDump = info.serialize();
        if (infoDump == null) return;

        try {
            final File targetFile = new File(folderName, info.getName() + ".txt");
            // try-with-resources closes the writer, and with it the file stream, even when write
            // throws.
            try (OutputStreamWriter fileStream = new OutputStreamWriter(new FileOutputStream(targetFile))) {
                fileStream.write(infoDump);
            }
        } catch (Exception e) {
            Analytics.logError("saveAudioFileDataInfo", e);
        }
    }

    /**
     * Hides the bar and unchecks the row at the playlist's selected index.
     */
    @Override
    public void onStopped() {
        controlBar.setVisibility(View.INVISIBLE);
        listView.setItemChecked(playerManager.getPlaylist().getSelectedIndex(), false);
    }

    /**
     * The pause symbol and the checked row appear only when the manager reports it is playing;
     * otherwise the bar shows Play.
     */
    @Override
    public void onFileStarted(AudioFile file) {
        if (file == null) return;
        controlBar.setWord(file.getName());
        if (playerManager != null && playerManager.isPlaying()) {
            controlBar.setPlaybackState(0);
            listView.setItemChecked(playerManager.getPlaylist().getSelectedIndex(), true);
        } else controlBar.setPlaybackState(1);
        controlBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // The state code follows PlayerControlBar.setPlaybackState, where 0 shows Pause.
        controlBar.setPlaybackState(playbackState);
    }

    /**
     * Rescans the directory when forced or when the manager has no files yet; otherwise it reuses
     * the manager's list. listFiles gives no guaranteed order. More than 99 files disables the add
     * button, and fewer enable it again unless a generation is running.
     */
    final void refreshList(boolean force) {
        // Both branches hand the adapter the very list the playlist holds, so the playlist's
        // selected index matches the row that gets checked.
        if (force || playerManager == null || playerManager.getPlaylist().getFiles() == null || playerManager.getPlaylist().getFiles().size() == 0) {
            final File[] files = soundsDir.listFiles();
            if (files != null) {
                updateEmptyView(files.length == 0);
                addButton.setEnabled(files.length <= 99 && !AudioGenerator.isGenerating());
                final ArrayList<AudioFile> fileList = new ArrayList<>();
                for (File file : files) fileList.add(new AudioFile(file));
                if (playerManager != null) playerManager.getPlaylist().setFiles(fileList);
                listView.setAdapter(new AudioFileAdapter(context, fileList, itemListener));
            } else updateEmptyView(true);
        } else listView.setAdapter(new AudioFileAdapter(context, playerManager.getPlaylist().getFiles(), itemListener));
    }

    /**
     * true builds the notice once, adds it back when it was removed and shows the loading overlay.
     * false dismisses the overlay and removes the notice, but only if the overlay was ever created.
     */
    private void updateEmptyView(boolean empty) {
        if (empty) {
            if (emptyNoticeLayout == null) {
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(Dimens.dpToPx(context, 15), Dimens.dpToPx(context, 10), Dimens.dpToPx(context, 11), 0);
                emptyNoticeLayout = new LinearLayout(context);
                emptyNoticeLayout.setOrientation(LinearLayout.HORIZONTAL);
                emptyNoticeLayout.setLayoutParams(layoutParams);

                final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.weight = 1f;
                TextView textMessage = new TextView(context);
                textMessage.setTextSize(21);
                // Premium users see only the page message; others also get the two cost lines,
                // filled with 1000 and 15, the same thresholds that onAddClicked and the play
                // action check.
                textMessage.setText(Strings.get(context, "bgListeningPageMessage") + "\n\t\t" + (Prefs.isPremium() ? "" : String.format(Strings.get(context, "soundFileCostInfo"), 1000) + "\n\t\t" + String.format(Strings.get(context, "soundPlayCostInfo"), 15)));
                textMessage.setTextColor(Palette.textColor);
                textMessage.setLayoutParams(textParams);
                emptyNoticeLayout.addView(textMessage);

                final LinearLayout.LayoutParams chevronParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                chevronParams.setMargins(Dimens.dpToPx(context, 10), 0, 0, 0);
                TextView chevronText = new TextView(context);
                chevronText.setTypeface(SymbolButton.getSymbolTypeface(context));
                chevronText.setTextSize(27);
                chevronText.setText(Symbol.ArrowUp.glyph);
                chevronText.setTextColor(Palette.accentColor);
                chevronText.setLayoutParams(chevronParams);

                // The arrow slides up from 60dp below its place; with 7 repeats it runs 8 times at
                // 850 ms each, about 6.8 seconds, and only when the notice is first built.
                final ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(chevronText, "translationY", Dimens.dpToPx(context, 60), 0);
                valueAnimator.setDuration(850);
                valueAnimator.setRepeatCount(7);
                valueAnimator.start();
                emptyNoticeLayout.addView(chevronText);
            }
            // The parent check keeps the notice from being added twice, which Android rejects for
            // a view that already has a parent.
            if (emptyNoticeLayout.getParent() == null) getContentLayout().addView(emptyNoticeLayout);
            if (loadingView == null) loadingView = new OverlayPopup(context);
            loadingView.show(getPageView());
        } else if (loadingView != null) {
            loadingView.dismiss();
            if (emptyNoticeLayout != null && emptyNoticeLayout.getParent() != null)
                getContentLayout().removeView(emptyNoticeLayout);
        }
    }

    private void showRewardMessage(int earn) {
        Coins.add(earn);
        FlashMessage.show(getPageView(), Strings.get(context, "congratu") + Strings.get(context, "rewardedMessa"), Symbol.Like, 3500, 1);
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnected() {
        // This is the first point where the manager exists. refreshList(false) reuses its playlist
        // if it has files, and a session that is already running gets its word, symbol and checked
        // row restored.
        playerManager = playerSource.getPlayerManager();
        refreshList(false);
        if (playerManager.isStarted()) {
            AudioFile file = playerManager.getCurrentFile();
            if (file == null) return;
            controlBar.setWord(file.getName());
            if (playerManager != null && playerManager.isPlaying()) {
                controlBar.setPlaybackState(0);
                listView.setItemChecked(playerManager.getPlaylist().getSelectedIndex(), true);
            } else controlBar.setPlaybackState(1);
            controlBar.setVisibility(View.VISIBLE);
        }
    }

}
