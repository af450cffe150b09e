package cc.pelvavio.waaa.event;

/**
 * Posted when a sound is chosen in a sound list (SoundAdapter); subscribers accept a null url.
 */
public class SoundEvent {
    public String name;
    public String url;

    public SoundEvent(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
