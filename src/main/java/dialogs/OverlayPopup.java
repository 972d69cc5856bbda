package dialogs;

import android.content.Context;

import popups.Popup;

/** A light shade over the page that lets every touch through to it. */
public class OverlayPopup extends Popup {

    public OverlayPopup(Context context) {
        super(context);
        prepareLayout();
        getContainer().setBackgroundColor(0x33000000);
        getContainer().setOnClickListener(null);
        getContainer().setClickable(false);
    }
}
