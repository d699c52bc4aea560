package com.norromex.iphone6;

public final class R {
    public static final class anim {
        public static final int pop_in=0x7f040000;
        public static final int pop_out=0x7f040001;
        public static final int push_up_in=0x7f040002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int TextColor=0x7f05000e;
        public static final int bgColor=0x7f05000f;
        public static final int black=0x7f050003;
        public static final int blue=0x7f050004;
        public static final int content_color=0x7f050012;
        public static final int darkgrey=0x7f050006;
        public static final int grey=0x7f050005;
        public static final int half_transparent=0x7f05000d;
        public static final int lightgrey=0x7f050008;
        public static final int lightransparent=0x7f05000a;
        public static final int mm_btn_text=0x7f050013;
        public static final int mm_style_one_btn_text=0x7f050014;
        public static final int mm_style_two_btn_text=0x7f050015;
        public static final int navpage=0x7f05000c;
        public static final int ranklist_divider_color=0x7f050000;
        public static final int royalblue=0x7f050011;
        public static final int semitransparent=0x7f050009;
        public static final int shoplist_divider_color=0x7f050001;
        public static final int steelblue=0x7f050010;
        public static final int toasterro=0x7f050007;
        public static final int transparent=0x7f05000b;
        public static final int white=0x7f050002;
    }
    public static final class drawable {
        public static final int btn_back_normal=0x7f020000;
        public static final int btn_back_pressed=0x7f020001;
        public static final int btn_reselect_normal=0x7f020002;
        public static final int btn_reselect_pressed=0x7f020003;
        public static final int btn_select_normal=0x7f020004;
        public static final int btn_select_pressed=0x7f020005;
        public static final int btn_send_normal=0x7f020006;
        public static final int btn_send_pressed=0x7f020007;
        public static final int btn_style_alert_dialog_background=0x7f020008;
        public static final int btn_style_alert_dialog_button=0x7f020009;
        public static final int btn_style_alert_dialog_button_normal=0x7f02000a;
        public static final int btn_style_alert_dialog_button_pressed=0x7f02000b;
        public static final int btn_style_alert_dialog_cancel=0x7f02000c;
        public static final int btn_style_alert_dialog_cancel_normal=0x7f02000d;
        public static final int btn_style_alert_dialog_special=0x7f02000e;
        public static final int btn_style_alert_dialog_special_normal=0x7f02000f;
        public static final int btn_style_alert_dialog_special_pressed=0x7f020010;
        public static final int btn_style_one=0x7f020011;
        public static final int btn_style_one_disabled=0x7f020012;
        public static final int btn_style_one_focused=0x7f020013;
        public static final int btn_style_one_normal=0x7f020014;
        public static final int btn_style_one_pressed=0x7f020015;
        public static final int circle_corner=0x7f020016;
        public static final int divders=0x7f020017;
        public static final int ic_dialog_alert=0x7f020018;
        public static final int icon=0x7f020019;
        public static final int install_normal=0x7f02001a;
        public static final int install_pressed=0x7f02001b;
        public static final int mm_trans=0x7f02001c;
        public static final int msg_btn_no=0x7f02001d;
        public static final int msg_btn_no_press=0x7f02001e;
        public static final int msg_btn_yes=0x7f02001f;
        public static final int msg_btn_yes_press=0x7f020020;
        public static final int selector_back_btn=0x7f020021;
        public static final int selector_install_btn=0x7f020022;
        public static final int selector_msg_btn_no=0x7f020023;
        public static final int selector_msg_btn_yes=0x7f020024;
        public static final int selector_reselect_btn=0x7f020025;
        public static final int selector_select_btn=0x7f020026;
        public static final int selector_send_btn=0x7f020027;
        public static final int selector_skip_btn=0x7f020028;
        public static final int shop_navbar=0x7f020029;
        public static final int skip_normal=0x7f02002a;
        public static final int skip_pressed=0x7f02002b;
        public static final int tab_photo_normal=0x7f02002c;
        public static final int tab_photo_selected=0x7f02002d;
        public static final int tab_text_normal=0x7f02002e;
        public static final int tab_text_selected=0x7f02002f;
        public static final int text_edit=0x7f020030;
    }
    public static final class dimen {
        public static final int BasicTextSize=0x7f060001;
        public static final int ChattingContentMinHeight=0x7f060007;
        public static final int ChattingTextSize=0x7f060006;
        public static final int ConversationItemHeight=0x7f060009;
        public static final int LargeAvatarSize=0x7f06000a;
        public static final int LargeTextSize=0x7f060000;
        public static final int LargestTextSize=0x7f060005;
        public static final int PreferenceItemHeight=0x7f060008;
        public static final int SmallTextSize=0x7f060003;
        public static final int SmallerTextSize=0x7f060004;
        public static final int TitleTextSize=0x7f060002;
    }
    public static final class id {
        public static final int ad_image=0x7f090009;
        public static final int ad_root=0x7f090008;
        public static final int btn_back=0x7f090001;
        public static final int btn_install=0x7f09000a;
        public static final int btn_no=0x7f09000e;
        public static final int btn_panel=0x7f090016;
        public static final int btn_reselect=0x7f090017;
        public static final int btn_select=0x7f090012;
        public static final int btn_send=0x7f090018;
        public static final int btn_skip=0x7f09000b;
        public static final int btn_yes=0x7f09000d;
        public static final int content=0x7f090003;
        public static final int content_list=0x7f09000f;
        public static final int content_view_image=0x7f09001b;
        public static final int content_view_progress=0x7f09001d;
        public static final int content_view_text1=0x7f09001c;
        public static final int edit_text=0x7f090019;
        public static final int hint_text=0x7f090013;
        public static final int info_wv=0x7f09001e;
        public static final int noti_icon=0x7f09001a;
        public static final int popup_layout=0x7f090010;
        public static final int popup_text=0x7f090011;
        public static final int preview=0x7f090015;
        public static final int preview_panel=0x7f090014;
        public static final int rootView=0x7f090000;
        public static final int tab_photo_img=0x7f090005;
        public static final int tab_photo_panel=0x7f090004;
        public static final int tab_text_img=0x7f090007;
        public static final int tab_text_panel=0x7f090006;
        public static final int title=0x7f090002;
        public static final int view_root=0x7f09000c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int alert_dialog=0x7f030001;
        public static final int alert_dialog_menu_layout=0x7f030002;
        public static final int alert_dialog_menu_list_layout=0x7f030003;
        public static final int alert_dialog_menu_list_layout_cancel=0x7f030004;
        public static final int alert_dialog_menu_list_layout_special=0x7f030005;
        public static final int alert_dialog_menu_list_layout_title=0x7f030006;
        public static final int entry=0x7f030007;
        public static final int fragment_photo=0x7f030008;
        public static final int fragment_text=0x7f030009;
        public static final int item_icon=0x7f03000a;
        public static final int view_downloading_notify=0x7f03000b;
        public static final int webalert=0x7f03000c;
    }
    public static final class string {
        public static final int app_cancel=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int app_ok=0x7f070001;
        public static final int btn_select=0x7f070004;
        public static final int btn_send=0x7f070003;
        public static final int hint_photo=0x7f070006;
        public static final int hint_text=0x7f070005;
        public static final int tab_photo=0x7f070007;
        public static final int tab_text=0x7f070008;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int DialogAnimation=0x7f080002;
        public static final int MMButton=0x7f080004;
        public static final int MMLineActionButton=0x7f080005;
        public static final int MMLineButton=0x7f080003;
        public static final int Transparent=0x7f080007;
        public static final int MMTheme_DataSheet=0x7f080008;
        public static final int DataSheetAnimation=0x7f080006;
    }
}
