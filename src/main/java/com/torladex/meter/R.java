package com.torladex.meter;

public final class R {
    public static final class anim {
        public static final int simple_animation=0x7f040000;
        public static final int simple_animation_mask=0x7f040001;
        public static final int simple_animation_prog=0x7f040002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int behind_gauge=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int border=0x7f020003;
        public static final int bottom=0x7f020004;
        public static final int bottom1=0x7f020005;
        public static final int button_camera=0x7f020006;
        public static final int button_cancle=0x7f020007;
        public static final int button_female=0x7f020008;
        public static final int button_loading_camera_1=0x7f020009;
        public static final int button_loading_camera_2=0x7f02000a;
        public static final int button_loading_camera_3=0x7f02000b;
        public static final int button_loading_camera_4=0x7f02000c;
        public static final int button_male=0x7f02000d;
        public static final int button_scan=0x7f02000e;
        public static final int button_scan_click=0x7f02000f;
        public static final int button_scanagain=0x7f020010;
        public static final int camera=0x7f020011;
        public static final int camera_click=0x7f020012;
        public static final int cancle=0x7f020013;
        public static final int cancle_click=0x7f020014;
        public static final int dialog_bg=0x7f020015;
        public static final int gauge_background=0x7f020016;
        public static final int gauge_foreground=0x7f020017;
        public static final int gauge_needle=0x7f020018;
        public static final int icon=0x7f020019;
        public static final int img1=0x7f02001a;
        public static final int img10=0x7f02001b;
        public static final int img11=0x7f02001c;
        public static final int img12=0x7f02001d;
        public static final int img13=0x7f02001e;
        public static final int img14=0x7f02001f;
        public static final int img15=0x7f020020;
        public static final int img16=0x7f020021;
        public static final int img17=0x7f020022;
        public static final int img18=0x7f020023;
        public static final int img2=0x7f020024;
        public static final int img3=0x7f020025;
        public static final int img4=0x7f020026;
        public static final int img5=0x7f020027;
        public static final int img6=0x7f020028;
        public static final int img7=0x7f020029;
        public static final int img8=0x7f02002a;
        public static final int img9=0x7f02002b;
        public static final int mask=0x7f02002c;
        public static final int mask2=0x7f02002d;
        public static final int mask3=0x7f02002e;
        public static final int meter=0x7f02002f;
        public static final int preview=0x7f020030;
        public static final int retake=0x7f020031;
        public static final int scan_female=0x7f020032;
        public static final int scan_female_click=0x7f020033;
        public static final int scan_male=0x7f020034;
        public static final int scan_male_click=0x7f020035;
        public static final int splash=0x7f020036;
    }
    public static final class id {
        public static final int FrameLayout01=0x7f060000;
        public static final int FrameLayout02=0x7f060001;
        public static final int FrameLayout03=0x7f06000d;
        public static final int FrameLayout04=0x7f06000f;
        public static final int ImageButton01=0x7f06000b;
        public static final int ImageButton02=0x7f060013;
        public static final int ImageView01=0x7f060010;
        public static final int ImageView0133=0x7f060014;
        public static final int ImageView02=0x7f060015;
        public static final int ImageView03=0x7f060016;
        public static final int ImageView04=0x7f060017;
        public static final int LinearLayout01=0x7f060002;
        public static final int LinearLayout02=0x7f060004;
        public static final int TextView01=0x7f060003;
        public static final int TextView02=0x7f060005;
        public static final int TextView03=0x7f060007;
        public static final int TextView04=0x7f060008;
        public static final int TextView05=0x7f060009;
        public static final int btnCancel=0x7f060012;
        public static final int btnRetake=0x7f060019;
        public static final int btnUse=0x7f06001a;
        public static final int buttonClick=0x7f060011;
        public static final int imgPicture=0x7f060018;
        public static final int layout=0x7f06000c;
        public static final int preview=0x7f06000e;
        public static final int txtMessage=0x7f06000a;
        public static final int txtScore=0x7f060006;
    }
    public static final class layout {
        public static final int dialog=0x7f030000;
        public static final int main=0x7f030001;
        public static final int menu=0x7f030002;
        public static final int photo_scan=0x7f030003;
        public static final int progdialog=0x7f030004;
        public static final int retake=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
