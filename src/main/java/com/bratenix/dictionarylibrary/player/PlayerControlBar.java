/*
 * Builds the bottom playback bar: an accent-colored strip with the current word on the left and
 * play and stop buttons on the right. Both buttons share one click listener and are told apart by
 * their tags, "play" and "stop". The owner updates the word text and the play/pause symbol as
 * playback changes.
 */
package com.bratenix.dictionarylibrary.player;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import symbols.Symbol;
import symbols.SymbolButton;
import common.Dimens;
import common.Palette;

class PlayerControlBar extends LinearLayout {
    private final View.OnClickListener clickListener;
    private final TextView wordView;
    private final SymbolButton playButton;

    void setWord(String word) {
        wordView.setText(word);
    }

    // 0 means playing, so the button offers pause
    void setPlaybackState(int state) {
        // Any state other than 0 shows Play.
        playButton.setSymbol(state == 0 ? Symbol.Pause : Symbol.Play);
    }

    PlayerControlBar(Context context, OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        final int margin5 = Dimens.dpToPx(context, 5);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // The eight radii are four x/y corner pairs starting top-left, so only the top two corners
        // round by 5dp and the bottom corners stay square.
        gradientDrawable.setCornerRadii(new float[]{margin5, margin5, margin5, margin5, 0, 0, 0, 0});
        gradientDrawable.setColor(Palette.accentColor);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackground(gradientDrawable);
        // An elevation of 5dp casts a shadow, so the bar reads as floating over the list beneath
        // it.
        this.setElevation(margin5);

        final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.setMargins(margin5 * 3, 0, margin5 * 2, 0);
        // Weight 1 lets the word take all the width that the fixed-size buttons leave, which
        // pushes the buttons to the right edge.
        textParams.weight = 1f;
        wordView = new TextView(context);
        wordView.setLayoutParams(textParams);
        wordView.setTextColor(Palette.accentTextColor);
        wordView.setTextSize(17);
        this.addView(wordView);

        // Shared by both buttons, giving each 5dp on either side.
        final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        buttonParams.setMargins(margin5, 0, margin5, 0);
        playButton = new SymbolButton(context);
        playButton.setLayoutParams(buttonParams);
        playButton.setSymbol(Symbol.Play);
        playButton.setForeground(Palette.accentTextColor);
        playButton.setPressedBackground(Palette.textColor);
        playButton.setPressedForeground(Palette.backColor());
        playButton.setSize(Dimens.dpToPx(context, 52));
        // The tag is what the click listener checks to decide between toggling and stopping.
        playButton.setTag("play");
        playButton.setOnClickListener(clickListener);
        this.addView(playButton);

        SymbolButton stopButton = new SymbolButton(context);
        stopButton.setLayoutParams(buttonParams);
        stopButton.setSymbol(Symbol.Stop);
        stopButton.setForeground(Palette.accentTextColor);
        stopButton.setPressedBackground(Palette.textColor);
        stopButton.setPressedForeground(Palette.backColor());
        stopButton.setSize(Dimens.dpToPx(context, 52));
        stopButton.setTag("stop");
        stopButton.setOnClickListener(clickListener);
        this.addView(stopButton);
    }


}
