package com.telratro.videoviewcompat;

public final class R {
    public static final class color {
        public static final int dim_foreground_dark=0x7f08006d;
    }
    public static final class drawable {
        public static final int ic_media_ff=0x7f020095;
        public static final int ic_media_next=0x7f020096;
        public static final int ic_media_pause=0x7f020097;
        public static final int ic_media_play=0x7f020098;
        public static final int ic_media_previous=0x7f020099;
        public static final int ic_media_rew=0x7f02009a;
    }
    public static final class id {
        public static final int ffwd=0x7f0a018a;
        public static final int mediacontroller_progress=0x7f0a018c;
        public static final int next=0x7f0a00b8;
        public static final int pause=0x7f0a0189;
        public static final int prev=0x7f0a0187;
        public static final int rew=0x7f0a0188;
        public static final int time=0x7f0a0101;
        public static final int time_current=0x7f0a018b;
    }
    public static final class layout {
        public static final int vvc_media_controller=0x7f0300ae;
    }
    public static final class style {
        public static final int MediaButton=0x7f0d0089;
        public static final int MediaButton_Ffwd=0x7f0d008a;
        public static final int MediaButton_Next=0x7f0d008b;
        public static final int MediaButton_Pause=0x7f0d008c;
        public static final int MediaButton_Play=0x7f0d008d;
        public static final int MediaButton_Previous=0x7f0d008e;
        public static final int MediaButton_Rew=0x7f0d008f;
    }
}
