/*
 * Gives subclasses a dimmed, full-size layer. prepareLayout builds the container, prepareBox adds
 * a centred box to it, and show attaches it to the anchor window's content view. Whether it is
 * showing depends only on the container having a parent, so a repeated dismiss does nothing and
 * show never attaches the container twice.
 */
package popups;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import common.Dimens;
import common.Palette;

/**
 * A layer over the page: a dimmed container, shown in the content view of the anchor's window.
 * A tap on the dimmed part dismisses it.
 */
public class Popup {

    protected final Context context;
    /**
     * Stays null until prepareLayout runs, so getContainer returns null before prepareBox or show
     * is called.
     */
    private RelativeLayout container;

    public Popup(Context context) {
        this.context = context;
    }

    protected void prepareLayout() {
        container = new RelativeLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Translucent black: the alpha byte is 0x99 out of 0xFF.
        container.setBackgroundColor(0x99000000);
        // At 40 dp the layer draws above a page's 4 dp header.
        container.setElevation(Dimens.dpToPx(context, 40));
        container.setOnClickListener(v -> dismiss());
    }

    /** Prepares the layout with a rounded box in its middle, which keeps its own taps. */
    protected LinearLayout prepareBox() {
        // Each call builds a new container, so nothing from an earlier call is kept.
        prepareLayout();
        int pad = Dimens.dpToPx(context, 12);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(pad, pad, pad, pad);
        box.setBackground(Palette.backgroundDrawable());
        // A clickable box takes its own taps, so they never fall through to the container's
        // dismiss listener.
        box.setClickable(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.setMargins(pad * 2, pad * 2, pad * 2, pad * 2);
        container.addView(box, params);
        return box;
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public void show(View anchor) {
        // A popup that was never prepared still shows an empty dimmed layer.
        if (container == null) prepareLayout();
        // Detaching first matters because ViewGroup.addView throws IllegalStateException for a
        // view that already has a parent.
        dismiss();
        windowContent(anchor).addView(container);
    }

    public void dismiss() {
        if (isShowing()) ((ViewGroup) container.getParent()).removeView(container);
    }

    public boolean isShowing() {
        return container != null && container.getParent() != null;
    }

    static ViewGroup windowContent(View anchor) {
        View root = anchor.getRootView();
        View content = root.findViewById(android.R.id.content);
        // Falls back to the root view when no view with the content id is found.
        return (ViewGroup) (content != null ? content : root);
    }
}
