package com.brilaria.scrollerpicker;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int date=0x7f0d0000;
    }
    public static final class dimen {
        public static final int padding_large=0x7f09004a;
        public static final int padding_medium=0x7f090049;
        public static final int padding_small=0x7f090048;
    }
    public static final class drawable {
        public static final int com_ttshrk_view_scroll_picker_background=0x7f020052;
        public static final int com_ttshrk_view_scroll_picker_bar=0x7f020053;
        public static final int ic_action_search=0x7f02005c;
        public static final int ic_launcher=0x7f02005d;
        public static final int mm_title_act_btn=0x7f02009c;
        public static final int mm_title_act_btn_disable=0x7f02009d;
        public static final int mm_title_act_btn_focused=0x7f02009e;
        public static final int mm_title_act_btn_normal=0x7f02009f;
        public static final int mm_title_act_btn_pressed=0x7f0200a0;
        public static final int mm_title_btn_focused=0x7f0200a1;
        public static final int mm_title_btn_normal=0x7f0200a2;
        public static final int mm_title_btn_pressed=0x7f0200a3;
        public static final int mm_title_btn_right=0x7f0200a4;
        public static final int wheel_bg=0x7f0200d6;
        public static final int wheel_val=0x7f0200d7;
    }
    public static final class id {
        public static final int bithday_layout=0x7f0600f3;
        public static final int cancel=0x7f0600f4;
        public static final int day=0x7f0600f8;
        public static final int menu_settings=0x7f06018c;
        public static final int month=0x7f0600f7;
        public static final int root=0x7f0600a0;
        public static final int submit=0x7f0600f5;
        public static final int text=0x7f06012c;
        public static final int wheelview_select_pick=0x7f060148;
        public static final int year=0x7f0600f6;
    }
    public static final class layout {
        public static final int activity_main=0x7f04002c;
        public static final int birthday=0x7f040038;
        public static final int select_pick=0x7f04005c;
    }
    public static final class menu {
        public static final int activity_main=0x7f0e0000;
    }
    public static final class string {
        public static final int app_name=0x7f0b0012;
        public static final int hello_world=0x7f0b0014;
        public static final int menu_settings=0x7f0b0015;
        public static final int title_activity_main=0x7f0b0016;
    }
    public static final class style {
        public static final int AppTheme=0x7f0c0126;
    }
}
