package net.londatiga.android.instagram;

/**
 * Wrapper class for accessing resources.
 */
public final class R {

    public static final class drawable {
        /**
         * The resource identifier for the default icon.
         */
        public static final int icon = 0x7f020159;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0a0043;
        public static final int activity_vertical_margin = 0x7f0a0044;
    }

    public static final class id {
        public static final int action_settings = 0x7f0f04fe;
    }

    public static final class layout {
        public static final int activity_main = 0x7f03001f;
    }

    public static final class menu {
        public static final int main = 0x7f100002;
    }

    public static final class string {
        public static final int hello_world = 0x7f0700fe;
        public static final int action_settings = 0x7f070097;
        public static final int app_name = 0x7f0700a4;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0005;
        public static final int AppTheme = 0x7f0b0089;
    }
}
