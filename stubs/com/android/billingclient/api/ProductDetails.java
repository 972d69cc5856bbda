package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's product details (see BillingClient), under the short member names
 * that the app calls: a() description, b() title, c() one-time offer, d() product id, e() type.
 */
public class ProductDetails {

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice, currencyCode;
        private final long priceMicros;

        OneTimePurchaseOfferDetails(String formattedPrice, long priceMicros, String currencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
        }

        public String a() { return formattedPrice; }
        public long b() { return priceMicros; }
        public String c() { return currencyCode; }
    }

    private final String productId, title, description;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String title, String description, String price, long priceMicros, String currencyCode) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.offer = new OneTimePurchaseOfferDetails(price, priceMicros, currencyCode);
    }

    public String a() { return description; }
    public String b() { return title; }
    public OneTimePurchaseOfferDetails c() { return offer; }
    public String d() { return productId; }
    public String e() { return "inapp"; }
}
