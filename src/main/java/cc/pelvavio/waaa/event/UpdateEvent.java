/*
 * Event that wraps one Video object, fixed at construction and exposed by a getter.
 */
package cc.pelvavio.waaa.event;

import cc.pelvavio.waaa.net.bean.Video;

public class UpdateEvent {
    private Video video;

    public UpdateEvent(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
