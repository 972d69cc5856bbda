package com.bratenix.dictionarylibrary.controls;

import android.content.Context;
import android.widget.LinearLayout;

import common.Dimens;
import common.Palette;

/** A list row: a rounded container, laid out in the given orientation, inside a margin. */
public class ListItemLayout extends LinearLayout {

    protected final int margin;
    protected final LinearLayout container;

    public ListItemLayout(Context context, int orientation) {
        super(context);
        margin = Dimens.dpToPx(context, 5);
        setPadding(margin, margin, margin, margin);
        container = new LinearLayout(context);
        container.setOrientation(orientation);
        container.setBackground(Palette.backgroundDrawable());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
