package utils;

import common.Prefs;

/** The coin balance, kept in Prefs. It never goes below 0. */
public final class Coins {

    public static int getBalance() { return Prefs.getInt("coins", 0); }

    public static void add(int amount) { Prefs.putInt("coins", Math.max(0, getBalance() + amount)); }

    public static void spend(int amount) { add(-amount); }
}
