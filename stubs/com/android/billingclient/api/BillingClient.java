package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing client (a billing service, not rebuilt here). It answers unpaid:
 * it owns no purchases and its purchase flow never completes. Only a test's own call to
 * recordPurchase records one; setServiceAvailable(false) makes connections fail.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public interface StateListener { void onBillingSetupFinished(int code); }
    public interface PurchasesListener { void onResult(int code, List<Purchase> purchases); }
    public interface ProductDetailsListener { void onResult(int code, List<ProductDetails> details); }

    private static final List<ProductDetails> catalogue = List.of(
            new ProductDetails("premiumupgrade", "Premium", "Premium for life", "$4.99", 4990000, "USD"),
            new ProductDetails("stars25k", "25000 Stars", "25000 stars", "$1.99", 1990000, "USD"));
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<BillingClient> clients = new ArrayList<>();
    private static boolean serviceAvailable = true;

    private final PurchasesListener updatesListener;
    private boolean ready;

    public BillingClient(Context context, PurchasesListener updatesListener) {
        this.updatesListener = updatesListener;
        clients.add(this);
    }

    public void startConnection(StateListener listener) {
        ready = serviceAvailable;
        listener.onBillingSetupFinished(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_UNAVAILABLE);
    }

    public void queryPurchases(PurchasesListener listener) {
        listener.onResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_UNAVAILABLE, new ArrayList<>(owned));
    }

    public void queryProductDetails(List<String> productIds, ProductDetailsListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : catalogue) if (productIds.contains(details.d())) found.add(details);
        listener.onResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_UNAVAILABLE, ready ? found : null);
    }

    /** Opens the purchase flow, which waits for the user and, here, never completes. */
    public int launchBillingFlow(Activity activity, ProductDetails product) {
        return ready && catalogue.contains(product) ? BillingResponseCode.OK : BillingResponseCode.ITEM_UNAVAILABLE;
    }

    /** Uses up a consumable purchase; false if it is not owned. */
    public boolean consume(Purchase purchase) {
        return owned.remove(purchase);
    }

    /** A test's own call: records a purchase and reports it to the clients, as a finished flow. */
    public static void recordPurchase(String productId, int purchaseState) {
        owned.add(new Purchase(productId, purchaseState));
        for (BillingClient client : new ArrayList<>(clients))
            client.updatesListener.onResult(BillingResponseCode.OK, new ArrayList<>(owned));
    }

    /** A test's own call: forgets the purchases and clients of an earlier test. */
    public static void reset() {
        owned.clear();
        clients.clear();
        serviceAvailable = true;
    }

    /** A test's own call. */
    public static void setServiceAvailable(boolean available) {
        serviceAvailable = available;
    }
}
