package com.upyun;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02008e;
    }
    public static final class layout {
        public static final int main=0x7f03008d;
    }
    public static final class string {
        public static final int app_name=0x7f0c001b;
        public static final int hello=0x7f0c006f;
    }
}
