package e4;

/** Stand-in for the ad network's reward item (see c_2): an amount of a type. */
public class b_2 {

    public final int amount;
    public final String type;

    public b_2(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }
}
