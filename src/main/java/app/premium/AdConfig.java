package app.premium;

/** The ad units of the app. */
public class AdConfig {

    private static final AdConfig instance = new AdConfig();

    public static AdConfig getInstance() { return instance; }

    public String getRewardedAdUnitId() { return "rewarded-coins"; }
}
