/*
 * Shows the coins needed against the current balance above a PremiumView, all inside a scroll view
 * in the popup box. When the PremiumView reports a reward, the popup closes and the earned amount
 * goes to the listener given at construction.
 */
package dialogs;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.premium.PremiumView;
import common.Dimens;
import common.Palette;
import popups.Popup;
import utils.Coins;

/** Tells how many coins a thing needs and offers the premium view to earn or buy them. */
public class EarnCoinsDialog extends Popup {

    private final Activity activity;
    private final int needed;
    private final PremiumView.RewardListener listener;

    public EarnCoinsDialog(Activity activity, int needed, PremiumView.RewardListener listener) {
        super(activity);
        this.activity = activity;
        this.needed = needed;
        this.listener = listener;
    }

    @Override
    public void show(android.view.View anchor) {
        int pad = Dimens.dpToPx(context, 10);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setTextSize(18);
        message.setTextColor(Palette.textColor);
        message.setPadding(pad, pad, pad, pad);
        // The balance is read when the popup is shown, not when it is built.
        message.setText("This needs " + needed + " coins. You have " + Coins.getBalance() + ".");
        box.addView(message);
        box.addView(new PremiumView(activity, true, earned -> {
            // Closes before passing the reward on, so the listener runs with the popup already
            // gone.
            dismiss();
            listener.onReward(earned);
        }));
        ScrollView scroll = new ScrollView(context);
        scroll.addView(box);
        prepareBox().addView(scroll);
        super.show(anchor);
    }
}
