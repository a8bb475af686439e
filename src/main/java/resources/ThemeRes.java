package resources;

/**
 * Four consecutive values; none is final, so each can be reassigned.
 */
public abstract class ThemeRes {
    public static int themeA = 2131886305;
    public static int themeB = 2131886306;
    public static int themeC = 2131886307;
    public static int themeD = 2131886308;
}
