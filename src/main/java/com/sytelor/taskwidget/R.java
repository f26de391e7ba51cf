package com.sytelor.taskwidget;

public final class R {

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131034886;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_green_circle = 2131165306;
        public static int bg_yellow_circle = 2131165307;
        public static int ic_checked = 2131165328;
        public static int ic_launcher_background = 2131165332;
        public static int ic_launcher_foreground = 2131165333;
        public static int ic_unchecked = 2131165342;
        public static int round_outline = 2131165416;
        public static int transparent_background = 2131165420;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_add_task = 2131230821;
        public static int btn_refresh = 2131230822;
        public static int button_no = 2131230824;
        public static int button_yes = 2131230825;
        public static int edit_task_title = 2131230899;
        public static int main = 2131230971;
        public static int task_checkbox = 2131231172;
        public static int task_title = 2131231173;
        public static int textView = 2131231181;
        public static int widget_empty_view = 2131231227;
        public static int widget_list_view = 2131231228;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_add_task = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_settings = 2131427358;
        public static int widget_layout = 2131427438;
        public static int widget_list_item = 2131427439;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_TaskWidget = 2131755128;
        public static int Theme_TaskWidget = 2131755637;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        public static int widget_info = 2131886082;

        private xml() {
        }
    }

    private R() {
    }
}
