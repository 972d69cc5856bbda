package menu;

/** The styles of the main menu. */
public final class MenuModes {

    public static final String[] names = {"List", "Grid", "Cards"};
}
