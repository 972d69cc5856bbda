/*
 * A Popup whose box holds a title, a message and a row of end-aligned buttons. Every way of
 * closing it, either button or a tap on the dimmed container, goes through close, which removes
 * the layer and then reports OK or Cancel to the one listener, if set. Callers set the texts and
 * the listener, then show it against an anchor. showMessage builds a one-button dialog with no
 * listener.
 */
package popups;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Dimens;
import common.Palette;
import symbols.Symbol;
import symbols.SymbolButton;

/**
 * A message with a title. Type 0 has a positive and a negative button; type 1 has one action
 * button with a symbol. A tap outside the box answers Cancel.
 */
public class MessageDialog extends Popup {

    public enum Result { OK, Cancel }

    public interface ResultListener {
        void onResult(MessageDialog sender, Result result);
    }

    private final TextView titleView, messageView;
    private final SymbolButton positiveButton, negativeButton;
    private ResultListener resultListener;

    public MessageDialog(Context context) {
        this(context, 0);
    }

    /**
     * Only type 0 shows the negative button; any other type hides it.
     */
    public MessageDialog(Context context, int type) {
        super(context);
        LinearLayout box = prepareBox();
        box.setGravity(android.view.Gravity.START);
        // This replaces the dismiss-only listener set in Popup.prepareLayout, so an outside tap
        // also reports Cancel. Taps inside the box never reach it, because the box is clickable.
        getContainer().setOnClickListener(v -> close(Result.Cancel));
        int pad = Dimens.dpToPx(context, 12);

        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTextColor(Palette.accentColor);
        box.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextSize(17);
        messageView.setTextColor(Palette.textColor);
        messageView.setPadding(0, pad, 0, pad);
        box.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(android.view.Gravity.END);
        box.addView(buttons);
        negativeButton = new SymbolButton(context);
        negativeButton.setText("Cancel");
        negativeButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        negativeButton.setOnClickListener(v -> close(Result.Cancel));
        buttons.addView(negativeButton);
        positiveButton = new SymbolButton(context);
        positiveButton.setText("OK");
        positiveButton.setOnClickListener(v -> close(Result.OK));
        buttons.addView(positiveButton);
    }

    public void setTitle(String title) { titleView.setText(title); }
    public void setMessage(String message) { messageView.setText(message); }
    public void setPositiveText(String text) { positiveButton.setText(text); }
    public void setNegativeText(String text) { negativeButton.setText(text); }
    /**
     * Same as setPositiveText. In a type 1 dialog the positive button is the single action button.
     */
    public void setButtonText(String text) { positiveButton.setText(text); }
    public void setButtonSymbol(Symbol symbol) { positiveButton.setSymbol(symbol); }
    public void setOnResultListener(ResultListener listener) { resultListener = listener; }

    /**
     * dismiss runs first, so the listener already sees isShowing() as false when it is called.
     */
    private void close(Result result) {
        dismiss();
        if (resultListener != null) resultListener.onResult(this, result);
    }

    /** A message with one OK button. */
    public static void showMessage(View anchor, String title, String message) {
        // Type 1 keeps only the positive "OK" button, and an outside tap still closes the dialog.
        MessageDialog dialog = new MessageDialog(anchor.getContext(), 1);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show(anchor);
    }
}
