package common;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.List;

import utils.Coins;

/**
 * The app's purchases through the billing service: "premiumupgrade" makes the user premium and
 * each "stars25k" adds 25000 coins. Results: 0 ok, -1 no connection, 2 pending; other codes are
 * the service's own.
 */
public class BillingManager {

    public interface ResultListener {
        void onResult(int code);
    }

    public interface PurchasesListener {
        void onResult(int code, int index);
    }

    public interface ProductsListener {
        void onResult(int responseCode, List<ProductDetails> details);
    }

    private final BillingClient client;
    private boolean connected;
    private ResultListener purchaseListener;

    public BillingManager(Context context) {
        client = new BillingClient(context, this::onPurchasesUpdated);
    }

    public void startConnection(ResultListener listener) {
        client.startConnection(code -> {
            connected = code == BillingClient.BillingResponseCode.OK;
            listener.onResult(connected ? 0 : -1);
        });
    }

    /**
     * Applies the owned purchases. The listener gets 2 and the index of a pending purchase when
     * there is one, otherwise the service's code and -1.
     */
    public void queryPurchases(PurchasesListener listener) {
        client.queryPurchases((code, purchases) -> {
            int pending = code == BillingClient.BillingResponseCode.OK ? apply(purchases) : -1;
            listener.onResult(pending >= 0 ? 2 : code, pending);
        });
    }

    public void queryProducts(ProductsListener listener) {
        client.queryProductDetails(Arrays.asList("premiumupgrade", "stars25k"), listener::onResult);
    }

    /** A one-time product has an empty planTag. */
    public void launchPurchase(Activity activity, ResultListener listener, ProductDetails product, String planTag) {
        if (!connected) listener.onResult(-1);
        else listener.onResult(client.launchBillingFlow(activity, product));
    }

    /** The listener gets 0 once the flow ends in a purchase, or the service's code. */
    public void awaitPurchase(ResultListener listener) {
        purchaseListener = listener;
    }

    private void onPurchasesUpdated(int code, List<Purchase> purchases) {
        if (code == BillingClient.BillingResponseCode.OK && purchases != null && apply(purchases) >= 0) code = 2;
        if (purchaseListener != null) purchaseListener.onResult(code);
    }

    /** Returns the index of a pending purchase, or -1. */
    private int apply(List<Purchase> purchases) {
        int pending = -1;
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) pending = i;
            else if (purchase.getProducts().contains("premiumupgrade")) Prefs.setPremium(true);
            else if (purchase.getProducts().contains("stars25k") && client.consume(purchase)) Coins.add(25000);
        }
        return pending;
    }
}
