package com.zenrenix.vrtourviewerpico;

public final class R {
    private R() {}

    public static final class mipmap {
        public static int app_icon = 0x7f090000;
        public static int app_icon_round = 0x7f090001;
        public static int ic_launcher_background = 0x7f090002;
        public static int ic_launcher_foreground = 0x7f090003;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f0a0006;

        private string() {}
    }
}
