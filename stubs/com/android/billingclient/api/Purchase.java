/*
 * Stores one product id and state as given, where Play Billing's purchase parses signed JSON.
 */
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for a Play Billing purchase (see BillingClient). */
public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String productId;
    private final int purchaseState;

    Purchase(String productId, int purchaseState) {
        this.productId = productId;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() { return List.of(productId); }

    public int getPurchaseState() { return purchaseState; }
}
