/*
 * Event that pairs a theme string with an integer position. Both are set only in the constructor
 * and are read through getters.
 */
package cc.pelvavio.waaa.event;

public class SoundEffectEvent {
    private String theme;
    private int position;

    public SoundEffectEvent(String theme, int position) {
        this.theme = theme;
        this.position = position;
    }

    public String getTheme() {
        return theme;
    }

    public int getPosition() {
        return position;
    }
}
