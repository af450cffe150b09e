package cc.pelvavio.waaa.bean;

/**
 * A bundled sound effect: its title and its path inside the assets folder
 * (e.g. "sound/animal/animal_1.mp3").
 */
public class SoundEffect {
    private String title;
    private String path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
