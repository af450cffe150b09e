package cc.pelvavio.waaa.event;

/**
 * Posted after the user picks another theme, with the new theme's colours.
 */
public class ThemeChangeEvent {
    public int colorPrimary;
    public int colorPrimaryDark;
    public int colorAccent;

    public ThemeChangeEvent(int colorPrimary, int colorPrimaryDark, int colorAccent) {
        this.colorPrimary = colorPrimary;
        this.colorPrimaryDark = colorPrimaryDark;
        this.colorAccent = colorAccent;
    }

    public int getColorPrimary() {
        return colorPrimary;
    }
}
