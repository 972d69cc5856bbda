/*
 * Builds a vertical screen that either thanks a premium user or offers in-app products and an
 * optional rewarded video. The constructor picks the mode from Prefs.isPremium(), builds the
 * views, then starts a BillingManager connection whose callbacks drive the rest. For non-premium
 * users, onConnectionResult queries purchases, onPurchaseUpdate shows the banner, reports a
 * pending purchase or loads products, and onProductsLoaded fills premiumRow and starsRow. Tapping
 * a card launches a purchase and finishes the activity on success, while the ad path hands off to
 * RewardAdLoader through the shared rewardedAd field.
 */
package app.premium;

import android.app.Activity;
import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import common.BillingManager;
import common.Dimens;
import common.Palette;
import common.Prefs;
import common.TouchScale;
import common.Strings;

import j3.g_2;

import java.util.List;
import java.util.Locale;

import utils.Coins;

import widgets.Views;

import symbols.Symbol;
import symbols.SymbolButton;

public class PremiumView extends LinearLayout {

    /**
     * RewardAdLoader calls this with 1000 when a reward is earned, and skips the call when the
     * listener is null.
     */
    public interface RewardListener {
        void onReward(int amount);
    }

    /**
     * Views and strings use the application context, while purchases, ad display and finish() need
     * the Activity, so both are kept.
     */
    final Context context;
    final Activity activity;
    final RewardListener rewardListener;

    private final BillingManager billing;

    private final int spacing;


    /**
     * Package-private so RewardAdLoader can set it on load and it and RewardAdShowListener can
     * clear it to null on failure or show events.
     */
    e4.c_2 rewardedAd;

    /**
     * These three are only created in the constructor's non-premium branch, and the callbacks that
     * use them are only reached from that branch.
     */
    private TextView messageView;
    private ProductRow premiumRow, starsRow;

    /**
     * Both ProductRows forward card clicks here; only ProductCard views start a purchase, so any
     * other view is ignored.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof ProductCard) {
                ProductCard v = (ProductCard) view;
                premiumRow.setEnabled(false);
                starsRow.setEnabled(false);
                // launchPurchase reports a connection code first, and the purchase outcome arrives
                // later through awaitPurchase.
                billing.launchPurchase(activity, (code) -> onConnectionChecked(code), v.product, v.planTag);
            }
        }

        // Code -1 shows the connection error, code 0 waits for the purchase result, and any other
        // code is ignored.
        private void onConnectionChecked(int code) {
            if (code == -1) messageView.setText(Strings.get(context, "connectionFailed"));
            else if (code == 0)
                billing.awaitPurchase((code2) -> finishOnSuccess(code2));
        }

        // Only a final code of 0 closes the hosting activity; any other outcome leaves the screen
        // open.
        private void finishOnSuccess(int code) {
            if (code == 0) activity.finish();
        }
    };

    /**
     * Clears every child and rebuilds the screen as a centred crown, "Premium", crown header above
     * a thank-you text; runs at construction and again when a purchase query finds premium.
     */
    private void showPremiumBanner() {

        removeAllViews();

        LayoutParams capInfoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        capInfoParams.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout hl = new LinearLayout(context);
        hl.setOrientation(HORIZONTAL);
        hl.setLayoutParams(capInfoParams);
        addView(hl);

        // This params object is shared by both crowns and the label, so all three centre
        // vertically in the header with the same top margin.
        capInfoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        capInfoParams.gravity = Gravity.CENTER_VERTICAL;
        capInfoParams.setMargins(0, 2 * spacing, 0, 0);
        TextView letter = new TextView(context);
        letter.setTextColor(Palette.crown);
        letter.setTypeface(SymbolButton.getSymbolTypeface(context));
        letter.setTextSize(23);
        letter.setText(Symbol.Crown.glyph);
        letter.setLayoutParams(capInfoParams);
        hl.addView(letter);

        TextView label = new TextView(context);
        label.setTextSize(21);
        label.setTextColor(Palette.accentColor);
        label.setText(" Premium ");
        label.setLayoutParams(capInfoParams);
        hl.addView(label);

        letter = new TextView(context);
        letter.setTextColor(Palette.crown);
        letter.setTypeface(SymbolButton.getSymbolTypeface(context));
        letter.setTextSize(23);
        letter.setText(Symbol.Crown.glyph);
        letter.setLayoutParams(capInfoParams);
        hl.addView(letter);

        capInfoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        capInfoParams.setMargins(3 * spacing, 2 * spacing, 2 * spacing, 4 * spacing);
        label = new TextView(context);
        label.setTextSize(21);
        label.setTextColor(Palette.textColor);
        label.setText(Strings.get(context, "thanksPremium"));
        label.setLayoutParams(capInfoParams);
        addView(label);

    }

    /**
     * One product section with a bold centred title and a price line. Offer cards from addProduct
     * are appended to the row itself, after the details container.
     */
    private static class ProductRow extends LinearLayout {

        private final Context context;

        private final TextView titleView, priceView;
        private final LinearLayout detailsContainer;

        private ProductRow(Context context, boolean isPremium) {
            super(context);
            this.context = context;
            // 5 dp in pixels, with every margin and padding below expressed as a multiple of it.
            int spacing = Dimens.dpToPx(context, 5f);
            setOrientation(VERTICAL);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2 * spacing, 0, 2 * spacing);
            setLayoutParams(params);
            setBackgroundColor(Palette.backColor());
            setPadding(0, 0, 0, 3 * spacing);

            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, spacing, 0, 0);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            titleView = new TextView(context);
            titleView.setTextSize(19f);
            titleView.setTextColor(Palette.accentColor);
            titleView.setLayoutParams(params);
            titleView.setTypeface(null, Typeface.BOLD);
            addView(titleView);

            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(4 * spacing, 2 * spacing, 0, spacing);
            priceView = new TextView(context);
            priceView.setTextSize(18f);
            priceView.setTextColor(Palette.textColor);
            priceView.setLayoutParams(params);
            priceView.setTypeface(null, Typeface.BOLD);
            addView(priceView);

            detailsContainer = new LinearLayout(context);
            detailsContainer.setOrientation(LinearLayout.VERTICAL);
            addView(detailsContainer);

        }

        /**
         * Cards get clickForwarder when they are created, so the delegate can be set before or
         * after products arrive and the latest one is used; while it is null, taps do nothing.
         */
        private View.OnClickListener clickDelegate;
        private final View.OnClickListener clickForwarder = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickDelegate != null)
                    clickDelegate.onClick(view);
            }
        };

        /**
         * Only products whose e() is "inapp" are shown. Each call overwrites the title and price,
         * and adds another card whenever c() is non-null, so a repeated call adds a second card.
         */
        public void addProduct(ProductDetails product) {
            if (product.e().equals("inapp")) {
                titleView.setText(product.b());
                priceView.setText(product.a());
                ProductDetails.OneTimePurchaseOfferDetails pricingDetails = product.c();
                if (pricingDetails != null) {
                    // The empty plan tag makes this a one-time purchase card; the label key is
                    // "lifeTime" for the product whose d() is "premiumupgrade" and "oneTime" for
                    // any other.
                    View pricingOption = new ProductCard(context, product, "", "premiumupgrade".equals(product.d()) ? "lifeTime" : "oneTime", pricingDetails.a(), pricingDetails.b(), pricingDetails.c());
                    pricingOption.setOnClickListener(clickForwarder);
                    addView(pricingOption);
                }
            }
        }

        public void setClickDelegate(View.OnClickListener listener) {
            this.clickDelegate = listener;
        }

    }

    /**
     * Rounded card with a plan label and price on the left, a price note filling the middle, and
     * an action label on the right. It keeps the product and plan tag for the purchase click
     * handler.
     */
    private static class ProductCard extends LinearLayout {

        private final ProductDetails product;
        private final String planTag;

        private ProductCard(Context context, ProductDetails product, String planTag, String planCode, String immediatePrice, long priceMicros, String currencyCode) {
            super(context);
            this.product = product;
            this.planTag = planTag;
            int spacing = Dimens.dpToPx(context, 5f);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Palette.accentColor);
            shape.setCornerRadius(spacing);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(3 * spacing, spacing, 3 * spacing, spacing);
            setBackground(shape);
            setOrientation(HORIZONTAL);
            setLayoutParams(params);
            LinearLayout textContainer = new LinearLayout(context);
            textContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textContainer.setOrientation(VERTICAL);
            addView(textContainer);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(2 * spacing, spacing, 2 * spacing, spacing);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            TextView textLabel = new TextView(context);
            textLabel.setTextColor(Palette.accentTextColor);
            textLabel.setTextSize(19);
            textLabel.setLayoutParams(params);
            textLabel.setText(Strings.get(context, planCode));
            textContainer.addView(textLabel);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(2 * spacing, 0, 2 * spacing, spacing);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            textLabel = new TextView(context);
            textLabel.setTextColor(Palette.accentTextColor);
            textLabel.setTextSize(21);
            textLabel.setLayoutParams(params);
            textLabel.setText(immediatePrice);
            textContainer.addView(textLabel);
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.weight = 1;
            TextView mainLabel = new TextView(context);
            mainLabel.setTextColor(Palette.accentTextColor);
            mainLabel.setTextSize(15);
            mainLabel.setLayoutParams(params);
            mainLabel.setGravity(Gravity.CENTER_HORIZONTAL);
            mainLabel.setAlpha(0.8f);
            String priceInfo;
            // An empty tag means a one-time payment; otherwise the price is divided by the months
            // in the plan code to show a monthly figure.
            if (planTag.isEmpty()) {
                priceInfo = Strings.get(context, "oneTimePayment");
            } else {
                // Number of months in the billing period, used to show a monthly price
                int months;
                // Unknown plan codes fall back to one month, so the full price is shown as the
                // monthly price.
                switch (planCode) {
                    case "P1Y":
                        months = 12;
                        break;
                    case "P3M":
                        months = 3;
                        break;
                    case "P6M":
                        months = 6;
                        break;
                    default:
                        months = 1;
                        break;
                }
                // Example: priceMicros 23,880,000 with "P1Y" gives 23880000 / 12 / 1000000 = 1.99,
                // printed with two decimals using the default locale's decimal separator.
                priceInfo = currencyCode + " " + String.format(Locale.getDefault(), "%.2f", 1.0f * priceMicros / months / 1000000) + "\n\\" + Strings.get(context, "P1M");
            }
            mainLabel.setText(priceInfo);
            addView(mainLabel);
            GradientDrawable pressFeedback = new GradientDrawable();
            pressFeedback.setColor(Palette.accentTextColor);
            pressFeedback.setShape(GradientDrawable.RECTANGLE);
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the right-hand corners are rounded, matching the card's right edge.
            pressFeedback.setCornerRadii(new float[] { 0, 0, spacing, spacing, spacing, spacing, 0, 0 });
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            TextView actionButton = new TextView(context);
            actionButton.setLayoutParams(params);
            actionButton.setBackground(pressFeedback);
            actionButton.setTextColor(Palette.accentColor);
            actionButton.setTextSize(19);
            actionButton.setText(Strings.get(context, planTag.isEmpty() ? "purchase" : "subscribe"));
            actionButton.setPadding(spacing, spacing, spacing, spacing);
            actionButton.setGravity(Gravity.CENTER_VERTICAL);
            addView(actionButton);

            // Hands each touch to TouchScale with a 0.97 factor; returning false lets the event go
            // on to the click listener.
            setOnTouchListener((view, event) -> {
                TouchScale.apply(view, event, 0.97f, 0.97f);
                return false;
            });

        }
    }

    /**
     * Builds the layout for the current premium state first and starts the billing connection
     * last, so its callback finds the views already in place; showAds only matters for non-premium
     * users.
     */
    public PremiumView(Activity activity, boolean showAds, RewardListener listener) {
        super(activity.getApplicationContext());
        this.activity = activity;
        context = activity.getApplicationContext();
        spacing = Dimens.dpToPx(context, 5f);
        rewardListener = listener;
        setOrientation(LinearLayout.VERTICAL);
        billing = new BillingManager(context);

        BillingManager.ResultListener consumer;
        // Premium users see only the banner, and the connection callback just runs a purchase
        // query whose result it ignores.
        if (Prefs.isPremium()) {
            showPremiumBanner();
            consumer = this::onBillingReady;
        } else {

            // The ad offer appears only when ads are allowed and the balance is below 1,000,000,
            // the same cutoff the starsRow check uses further down (> 999999).
            if (showAds && Coins.getBalance() < 1000000) {

                ProgressBar progBar = new ProgressBar(context);
                progBar.setIndeterminate(true);
                // Hidden until the watch button is tapped; RewardAdLoader hides it again after a
                // load or a failure.
                progBar.setVisibility(GONE);
                progBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                progBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(Palette.accentColor, Palette.accentColor));

                final ViewGroup.MarginLayoutParams watchLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                watchLabelParams.setMargins(3 * spacing, 2 * spacing, spacing, spacing);
                TextView watchLabel = new TextView(context);
                watchLabel.setTextSize(17);
                watchLabel.setText(Strings.get(context, "watchAds"));
                watchLabel.setTextColor(Palette.textColor);
                watchLabel.setLayoutParams(watchLabelParams);
                addView(watchLabel);
                ViewGroup.MarginLayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                buttonParams.setMargins(3 * spacing, spacing, 3 * spacing, 2 * spacing);
                SymbolButton watchButton = new SymbolButton(context);
                watchButton.setLayoutParams(buttonParams);
                watchButton.setText(Strings.get(context, "showVideoAd"));
                watchButton.setTextSize(23);
                watchButton.setSymbol(Symbol.Play);
                // The listener captures this section's own progress bar and button, which are
                // separate from the billing progress bar created below.
                watchButton.setOnClickListener(view -> onWatchAdClick(progBar, watchButton, view));
                addView(watchButton);
                addView(progBar);

                addView(new Views.Divider().create(context));

            }

            // Hidden until a billing step fails or a pending purchase is reported.
            messageView = getMessageTextView();
            messageView.setVisibility(GONE);
            addView(messageView);
            LayoutParams progParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            ProgressBar progBar = new ProgressBar(context);
            progBar.setIndeterminate(true);
            // Visible while the billing connection is being made; onConnectionResult hides it.
            progBar.setVisibility(VISIBLE);
            progBar.setLayoutParams(progParams);
            addView(progBar);

            premiumRow = new ProductRow(context, true);
            premiumRow.setClickDelegate(clickListener);
            addView(premiumRow);
            addView(new Views.Divider().create(context));

            starsRow = new ProductRow(context, false);
            starsRow.setClickDelegate(clickListener);
            // At a balance of 1,000,000 or more the row is INVISIBLE rather than GONE, so it still
            // takes up its space.
            if (Coins.getBalance() > 999999) starsRow.setVisibility(INVISIBLE);
            addView(starsRow);

            // The lambda captures the billing progress bar so the connection callback can hide it.
            consumer = v -> onConnectionResult(progBar, v);

        }

        billing.startConnection(consumer);
    }

    /**
     * Returns an unattached accent-coloured text view; the caller sets its text and visibility.
     */
    private TextView getMessageTextView() {
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.setMargins(3 * spacing, 2 * spacing, spacing, 2 * spacing);
        TextView textView = new TextView(context);
        textView.setTextSize(19);
        textView.setTextColor(Palette.accentColor);
        textView.setLayoutParams(textParams);
        return textView;
    }

    /**
     * The time is saved before connecting, so getLastRestoreTime reflects the attempt even when
     * the connection fails. A separate BillingManager then queries purchases, and the callback
     * ignores the result.
     */
    public static void checkRestore(Context context) {
        saveRestoreTime();
        BillingManager restoreBilling = new BillingManager(context);
        restoreBilling.startConnection((code) -> restoreOnConnect(restoreBilling, code));
    }

    private static void restoreOnConnect(BillingManager restoreBilling, int code) {
        if (code == 0) restoreBilling.queryPurchases((code2, v) -> {
        });
    }

    private static void saveRestoreTime() {
        Prefs.putLong("lrtkfbh", System.currentTimeMillis());
    }

    /**
     * Returns 0 when no restore attempt has been saved.
     */
    public static long getLastRestoreTime() {
        return Prefs.getLong("lrtkfbh", 0L);
    }

    /**
     * Only code 0 goes on to query purchases, and the query callback ignores its result.
     */
    private void onBillingReady(int code) {
        if (code == 0) billing.queryPurchases((code2, v) -> {
        });
    }

    /**
     * The progress bar is hidden on success and on failure alike.
     */
    private void onConnectionResult(ProgressBar progressBar, int code) {
        progressBar.setVisibility(GONE);
        if (code == 0) billing.queryPurchases(this::onPurchaseUpdate);
        else {
            messageView.setText(Strings.get(context, "connectionFailed"));
            messageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Premium is checked before the code, so a query that leaves the user premium replaces
     * everything with the banner. Code 2 shows the pending message and stops, and any other code
     * goes on to load the products.
     */
    private void onPurchaseUpdate(int code, int index) {
        if (Prefs.isPremium()) showPremiumBanner();
        else if (code == 2) {
            messageView.setText(Strings.get(context, "pendingPurchase"));
            messageView.setVisibility(VISIBLE);
        } else billing.queryProducts(this::onProductsLoaded);
    }

    /**
     * A null list or a non-OK response shows the connection error. Otherwise each product goes to
     * a row by its d() value ("premiumupgrade" to premiumRow, "stars25k" to starsRow), and any
     * other product is dropped.
     */
    private void onProductsLoaded(int responseCode, List<ProductDetails> details) {
        if (details == null || responseCode != BillingClient.BillingResponseCode.OK) {
            messageView.setText(Strings.get(context, "connectionFailed"));
            messageView.setVisibility(VISIBLE);
        } else {
            messageView.setVisibility(GONE);
            for (ProductDetails product : details) {
                if ("premiumupgrade".equals(product.d()))
                    premiumRow.addProduct(product);
                else if ("stars25k".equals(product.d()))
                    starsRow.addProduct(product);
            }
        }
    }

    /**
     * Shows the progress bar and disables the button while the load is pending. The loader gets
     * this view and the bar so it can store the result and hide the bar.
     */
    private void onWatchAdClick(ProgressBar progressBar, SymbolButton button, View view) {
        progressBar.setVisibility(VISIBLE);
        button.setEnabled(false);
        e4.c_2.b(activity, AdConfig.getInstance().getRewardedAdUnitId(), new g_2.a_2().g(), new RewardAdLoader(this, progressBar));
    }
}
