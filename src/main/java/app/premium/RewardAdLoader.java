/*
 * Handles the result of a load started by PremiumView.onWatchAdClick. On success it stores the
 * object in the view's rewardedAd, attaches a RewardAdShowListener and calls d() with a callback
 * that reports 1000 to the view's RewardListener. On failure it clears the field and shows a
 * toast, and both paths hide the progress bar.
 */
package app.premium;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import common.Strings;

import e4.b_2;
import e4.c_2;
import e4.d_2;

class RewardAdLoader extends d_2 {

    final PremiumView premiumView;
    final ProgressBar progressBar;

    RewardAdLoader(PremiumView premiumView, ProgressBar progressBar) {
        this.premiumView = premiumView;
        this.progressBar = progressBar;
    }

    /**
     * Casts the loaded object to c_2; an object of any other type would throw ClassCastException.
     */
    @Override
    public void b(Object ad) {
        onAdLoaded((c_2) ad);
    }

    @Override
    public void a(j3.m_2 loadAdError) {
        premiumView.rewardedAd = null;
        progressBar.setVisibility(View.GONE);
        Toast.makeText(premiumView.context, Strings.get(premiumView.context, "rewardFail"), Toast.LENGTH_LONG).show();
    }

    public void onAdLoaded(c_2 ad) {
        premiumView.rewardedAd = ad;
        premiumView.rewardedAd.c(new RewardAdShowListener(this));
        if (premiumView.rewardedAd != null) {
            premiumView.rewardedAd.d(premiumView.activity, (rewardItem) -> onRewardEarned(rewardItem));
        } else {
            Toast.makeText(premiumView.context, "The rewarded ad wasn't ready yet. Please try later.", Toast.LENGTH_LONG).show();
        }
        progressBar.setVisibility(View.GONE);
    }

    private void onRewardEarned(b_2 rewardItem) {
        if (premiumView.rewardListener != null)
            premiumView.rewardListener.onReward(1000);
    }
}
