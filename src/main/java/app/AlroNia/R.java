package app.AlroNia;

public final class R {
    public static final class attr {
        public static final int action=0x7f010005;
        public static final int adtype=0x7f010007;
        public static final int age=0x7f010009;
        public static final int allowcall=0x7f01000d;
        public static final int appcode=0x7f010006;
        public static final int backgroundColor=0x7f010000;
        public static final int effect=0x7f01000c;
        public static final int gender=0x7f010008;
        public static final int gps=0x7f01000b;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int reloadInterval=0x7f01000a;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class drawable {
        public static final int bg_boy1=0x7f020000;
        public static final int bg_boy2=0x7f020001;
        public static final int bg_girl1=0x7f020002;
        public static final int bg_girl2=0x7f020003;
        public static final int logo=0x7f020004;
        public static final int pack_1=0x7f020005;
        public static final int pack_2=0x7f020006;
        public static final int runnin_1=0x7f020007;
        public static final int runnin_2=0x7f020008;
        public static final int student_1=0x7f020009;
        public static final int student_2=0x7f02000a;
        public static final int vdiicon=0x7f02000b;
    }
    public static final class id {
        public static final int about=0x7f070000;
        public static final int assertLayout=0x7f070001;
        public static final int time=0x7f070003;
        public static final int update=0x7f070004;
        public static final int wakeupLayout=0x7f070005;
        public static final int weightLayout=0x7f070002;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int main=0x7f030001;
        public static final int update=0x7f030002;
        public static final int wakeup=0x7f030003;
    }
    public static final class raw
    {
        public static final int alarm=0x7f040000;
        public static final int cancelsound=0x7f040001;
        public static final int touchsound=0x7f040002;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int vdiTheme=0x7f060000;
    }
    public static final class styleable {
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
        public static final int com_cauly_android_ad_AdView_action=0;
        public static final int com_cauly_android_ad_AdView_adtype=2;
        public static final int com_cauly_android_ad_AdView_age=4;
        public static final int com_cauly_android_ad_AdView_allowcall=8;
        public static final int com_cauly_android_ad_AdView_appcode=1;
        public static final int com_cauly_android_ad_AdView_effect=7;
        public static final int com_cauly_android_ad_AdView_gender=3;
        public static final int com_cauly_android_ad_AdView_gps=6;
        public static final int com_cauly_android_ad_AdView_reloadInterval=5;
        public static final int[] com_admob_android_ads_AdView={
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004
        };
        public static final int[] com_cauly_android_ad_AdView={
                0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
                0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
                0x7f01000d
        };
    }
}
