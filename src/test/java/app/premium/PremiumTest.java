/*
 * Checks the premium section (settings option 0) against the billing stub. recordPurchase plays
 * the store reporting a purchase in a given state, and recreate() or a launch of MainActivity
 * makes the page read the stub's state again. Results are read back through Prefs.isPremium, the
 * Coins balance, whether the activity is finishing, and which texts the page shows.
 */
package app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.MainActivity;
import app.Ui;
import common.Prefs;
import utils.Coins;

/** The premium screen, as settings section 0 shows it. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Test
    public void showsBothProductsWithTitlePriceAndCard() {
        View root = Ui.root(Ui.settings(0));
        assertNotNull(Ui.text(root, "25000 Stars"));
        assertNotNull(Ui.text(root, "$4.99"));
        assertNotNull(Ui.text(root, "Lifetime"));
        assertNotNull(Ui.text(root, "One time"));
        assertNull(Ui.text(root, "Could not connect"));
    }

    @Test
    public void failedConnectionAndPendingPurchaseAreShown() {
        Activity activity = Ui.settings(0);
        // The stub is switched off after the page opened, so recreate() is needed for the page to
        // build again and see it.
        BillingClient.setServiceAvailable(false);
        activity.recreate();
        Ui.idle();
        assertNotNull(Ui.text(Ui.root(Ui.current()), "Could not connect"));
        BillingClient.setServiceAvailable(true);
        BillingClient.recordPurchase("premiumupgrade", Purchase.PurchaseState.PENDING);
        activity.recreate();
        Ui.idle();
        assertNotNull(Ui.text(Ui.root(Ui.current()), "Your purchase is pending."));
        // A pending purchase must not grant premium.
        assertFalse(Prefs.isPremium());
    }

    @Test
    public void purchaseFinishesOnlyWhenTheStoreRecordsIt() {
        Activity activity = Ui.settings(0);
        Ui.tap(Ui.root(activity), "$4.99");
        // Tapping the price only starts the flow; nothing is granted or closed until the store
        // records the purchase.
        assertFalse(activity.isFinishing());
        assertFalse(Prefs.isPremium());
        BillingClient.recordPurchase("premiumupgrade", Purchase.PurchaseState.PURCHASED);
        // No idle runs between recordPurchase and this check, so the purchase update reaches the
        // page synchronously.
        assertTrue(activity.isFinishing());
        assertTrue(Prefs.isPremium());
    }

    @Test
    public void starsPurchaseAddsItsCoinsOnce() {
        Activity activity = Ui.settings(0);
        Ui.tap(Ui.root(activity), "$1.99");
        BillingClient.recordPurchase("stars25k", Purchase.PurchaseState.PURCHASED);
        assertTrue(activity.isFinishing());
        assertEquals(25000, Coins.getBalance());
        // A restore sees the already-handled stars purchase and must not add its 25000 coins a
        // second time.
        PremiumView.checkRestore(activity);
        assertEquals(25000, Coins.getBalance());
    }

    @Test
    public void premiumUserSeesTheBannerAndNoProducts() {
        Activity activity = Ui.settings(0);
        BillingClient.recordPurchase("premiumupgrade", Purchase.PurchaseState.PURCHASED);
        activity.recreate();
        View root = Ui.root(Ui.current());
        assertNotNull(Ui.text(root, "Thank you for supporting us"));
        assertNotNull(Ui.text(root, " Premium "));
        // For a premium user the products and the ad reward are both left out of the page.
        assertNull(Ui.text(root, "$4.99"));
        assertNull(Ui.text(root, "Watch video"));
    }

    @Test
    public void watchingAnAdRewardsAThousandCoins() {
        View root = Ui.root(Ui.settings(0));
        Ui.tap(root, "Watch video");
        assertEquals(1000, Coins.getBalance());
        assertNotNull(Ui.text(root, "Congratulations! You earned coins."));
        // The text's parent is the button that was tapped; it stays disabled after the reward, so
        // a second tap can't earn again.
        assertFalse(((View) Ui.text(root, "Watch video").getParent()).isEnabled());
    }

    @Test
    public void failedAdLoadShowsRewardFail() {
        View root = Ui.root(Ui.settings(0));
        // Set after the page opened; the tap that follows loads the ad and hits no-fill.
        e4.c_2.setNoFill(true);
        Ui.tap(root, "Watch video");
        assertEquals("The ad could not be shown. Please try again later.", ShadowToast.getTextOfLatestToast());
        // A failed ad pays nothing.
        assertEquals(0, Coins.getBalance());
    }

    @Test
    public void launcherRestoresPurchasesAndSavesTheTime() {
        // MainActivity is built directly rather than through Ui.open, so the stub has to be reset
        // by hand.
        BillingClient.reset();
        BillingClient.recordPurchase("premiumupgrade", Purchase.PurchaseState.PURCHASED);
        assertFalse(Prefs.isPremium());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The launch both restores the recorded purchase and stores a positive restore time.
        assertTrue(PremiumView.getLastRestoreTime() > 0);
        assertTrue(Prefs.isPremium());
    }
}
