/*
 * Groups the home screen's slide-show, channel, recommended-video and activity arrays; three of
 * the four use Activity.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

public class HomeData implements Serializable {
        private static final long serialVersionUID = 1L;
        public Activity slidShow[];//滑动显示数据
        public Activity channel[];//通道数据
        public Video recommendVideo[];//推荐视频
        public Activity activity[];
}
