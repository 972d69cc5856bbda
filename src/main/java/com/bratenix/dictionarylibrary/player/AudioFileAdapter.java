/*
 * Builds one row for each sound file, holding its name and play, words and delete buttons, and
 * reports a tap to the Listener with the row's file and an action code. Highlighting relies on the
 * activated state: the row's background draws the accent color only while the list has that row
 * activated.
 */
package com.bratenix.dictionarylibrary.player;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.controls.ListItemLayout;

import java.util.ArrayList;

import common.Palette;
import symbols.Symbol;
import symbols.SymbolButton;

/** Rows of sound files, each with play, words and delete; the checked row is highlighted. */
public class AudioFileAdapter extends ArrayAdapter<AudioFile> {

    public interface Listener {
        /** action 0 play, 1 words, -1 delete */
        void onAction(AudioFile file, int action);
    }

    private final Listener listener;

    public AudioFileAdapter(Context context, ArrayList<AudioFile> files, Listener listener) {
        super(context, 0, files);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioFile file = getItem(position);
        ListItemLayout row = new ListItemLayout(getContext(), LinearLayout.HORIZONTAL);
        StateListDrawable checked = new StateListDrawable();
        // Only the activated state has a drawable, so a row that is not activated shows no color
        // around its rounded container.
        checked.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(Palette.accentColor));
        row.setBackground(checked);
        TextView name = new TextView(getContext());
        name.setText(file.getName());
        name.setTextSize(17);
        name.setTextColor(Palette.textColor);
        // Indents the name by twice the row's padding, the 5 dp margin of ListItemLayout, giving
        // 10 dp.
        name.setPadding(row.getPaddingLeft() * 2, 0, 0, 0);
        name.setGravity(android.view.Gravity.CENTER_VERTICAL);
        ((LinearLayout) row.getChildAt(0)).addView(name, new LinearLayout.LayoutParams(0, -1, 1f));
        addButton(row, Symbol.Play, null, file, 0);
        addButton(row, null, "Words", file, 1);
        addButton(row, null, "Delete", file, -1);
        return row;
    }

    private void addButton(ListItemLayout row, Symbol symbol, String text, AudioFile file, int action) {
        SymbolButton button = new SymbolButton(getContext());
        if (symbol != null) button.setSymbol(symbol);
        button.setText(text);
        // The action code is also kept as the button's tag.
        button.setTag(action);
        // The click carries this row's file, captured when the row was built.
        button.setOnClickListener(v -> listener.onAction(file, action));
        ((LinearLayout) row.getChildAt(0)).addView(button);
    }
}
