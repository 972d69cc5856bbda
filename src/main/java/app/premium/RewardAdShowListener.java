/*
 * RewardAdLoader attaches this to a loaded object. Each of its three callbacks clears
 * PremiumView.rewardedAd, and c() also shows the reward-failure toast.
 */
package app.premium;

import android.widget.Toast;

import common.Strings;

import j3.b_2;
import j3.l_2;

class RewardAdShowListener extends l_2 {

    final RewardAdLoader loader;

    RewardAdShowListener(RewardAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void b() {
        loader.premiumView.rewardedAd = null;
    }

    @Override
    public void c(b_2 adError) {
        Toast.makeText(loader.premiumView.context, Strings.get(loader.premiumView.context, "rewardFail"), Toast.LENGTH_LONG).show();
        loader.premiumView.rewardedAd = null;
    }

    @Override
    public void e() {
        loader.premiumView.rewardedAd = null;
    }
}
