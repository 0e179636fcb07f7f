package cn.torderix.statistics;

public final class R {
    public static final class attr {
        public static final int border_inside_color=0x7f010009;
        public static final int border_outside_color=0x7f01000a;
        public static final int border_thickness=0x7f010008;
        public static final int rb_color=0x7f010000;
        public static final int rb_display=0x7f010007;
        public static final int rb_duration=0x7f010003;
        public static final int rb_radius=0x7f010002;
        public static final int rb_rippleAmount=0x7f010004;
        public static final int rb_scale=0x7f010005;
        public static final int rb_strokeWidth=0x7f010001;
        public static final int rb_type=0x7f010006;
    }
        
            public static final class color {
        public static final int rippelColor=0x7f080000;
    }
            public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
        public static final int list_padding=0x7f090003;
        public static final int rippleRadius=0x7f090006;
        public static final int rippleStrokeWidth=0x7f090005;
        public static final int shadow_width=0x7f090004;
        public static final int slidingmenu_offset=0x7f090002;
    }
            public static final class drawable {
        public static final int check_nomarl=0x7f020079;
        public static final int check_press=0x7f02007a;
        public static final int checked=0x7f02007b;
        public static final int defaults=0x7f020085;
        public static final int ic_launcher=0x7f02008c;
        public static final int pin_progress_pinned=0x7f0201bf;
        public static final int pin_progress_shadow=0x7f0201c0;
        public static final int pin_progress_unpinned=0x7f0201c1;
        public static final int progress=0x7f0201ce;
        public static final int remmeber_pass=0x7f0201d9;
        public static final int shadow=0x7f0201e1;
        public static final int sidewayssky=0x7f0201e3;
    }
            public static final class id {
        public static final int a=0x7f070175;
        public static final int action_settings=0x7f0702b4;
        public static final int add=0x7f0701a9;
        public static final int b=0x7f070176;
        public static final int bean=0x7f070180;
        public static final int bottom=0x7f07004f;
        public static final int button=0x7f070065;
        public static final int c=0x7f070177;
        public static final int checkbox1=0x7f070165;
        public static final int checkbox2=0x7f070166;
        public static final int checkbox3=0x7f070167;
        public static final int checkbox4=0x7f070168;
        public static final int common=0x7f07004e;
        public static final int contain=0x7f070063;
        public static final int content=0x7f070187;
        public static final int content_frame=0x7f07005a;
        public static final int d=0x7f070178;
        public static final int delete=0x7f07010c;
        public static final int down1=0x7f070181;
        public static final int down2=0x7f070182;
        public static final int down3=0x7f070183;
        public static final int down4=0x7f070184;
        public static final int down5=0x7f070185;
        public static final int down6=0x7f070186;
        public static final int e=0x7f070179;
        public static final int edit=0x7f07016f;
        public static final int emtpy=0x7f07025b;
        public static final int f=0x7f07017a;
        public static final int fillRipple=0x7f070000;
        public static final int g=0x7f07017b;
        public static final int h=0x7f07017c;
        public static final int home_list=0x7f07005c;
        public static final int id=0x7f0701a5;
        public static final int image=0x7f0701cf;
        public static final int input=0x7f0701a8;
        public static final int is_answer=0x7f0701a6;
        public static final int json=0x7f07017e;
        public static final int judge=0x7f07017d;
        public static final int keys=0x7f0701a4;
        public static final int limit=0x7f0701ad;
        public static final int list=0x7f07016e;
        public static final int listView=0x7f070172;
        public static final int lt_demo=0x7f070064;
        public static final int map=0x7f07017f;
        public static final int menu_frame=0x7f07020a;
        public static final int msg=0x7f07005b;
        public static final int next=0x7f07005e;
        public static final int next2=0x7f07005f;
        public static final int next3=0x7f070060;
        public static final int next4=0x7f070061;
        public static final int next5=0x7f070062;
        public static final int onclick=0x7f070163;
        public static final int onlongclick=0x7f070164;
        public static final int parents=0x7f07004b;
        public static final int photo=0x7f070188;
        public static final int pin_progress_1=0x7f070189;
        public static final int progress=0x7f0700cc;
        public static final int radio=0x7f070169;
        public static final int radiobutton1=0x7f07016a;
        public static final int radiobutton2=0x7f07016b;
        public static final int radiobutton3=0x7f07016c;
        public static final int radiobutton4=0x7f07016d;
        public static final int result=0x7f070173;
        public static final int select=0x7f0701ab;
        public static final int selected_view=0x7f070002;
        public static final int send=0x7f070174;
        public static final int server_id=0x7f0701a7;
        public static final int spinner=0x7f0700ca;
        public static final int sql_list=0x7f0701a3;
        public static final int strokeRipple=0x7f070001;
        public static final int test=0x7f07005d;
        public static final int test2=0x7f070171;
        public static final int text1=0x7f0701d0;
        public static final int text2=0x7f0701d1;
        public static final int text3=0x7f0701d2;
        public static final int text4=0x7f0701d3;
        public static final int text5=0x7f0701d4;
        public static final int top=0x7f07004c;
        public static final int touch=0x7f070170;
        public static final int tv=0x7f0701ac;
        public static final int tv_top=0x7f07004d;
        public static final int update=0x7f0701aa;
        public static final int updatehelper_notification_progress_icon=0x7f07025d;
        public static final int updatehelper_notification_progress_pb=0x7f07025e;
        public static final int updatehelper_notification_progress_tv=0x7f07025f;
    }
        
            public static final class integer {
        public static final int num_cols=0x7f0a0000;
    }
        public static final class layout {
        public static final int activity_com=0x7f03000a;
        public static final int activity_fragment_main=0x7f03000e;
        public static final int activity_left=0x7f03000f;
        public static final int activity_main=0x7f030010;
        public static final int activity_main2=0x7f030011;
        public static final int activity_main3=0x7f030012;
        public static final int activity_main4=0x7f030013;
        public static final int activity_main5=0x7f030014;
        public static final int fragment_home=0x7f03004c;
        public static final int fragment_main1=0x7f03004d;
        public static final int fragment_main2=0x7f03004e;
        public static final int fragment_main3=0x7f03004f;
        public static final int fragment_main4=0x7f030050;
        public static final int fragment_main5=0x7f030051;
        public static final int fragment_main6=0x7f030052;
        public static final int fragment_main7=0x7f030053;
        public static final int fragment_main8=0x7f030054;
        public static final int fragment_onepicture=0x7f030055;
        public static final int fragment_sql=0x7f03005a;
        public static final int grid_item=0x7f03005b;
        public static final int list_item=0x7f030063;
        public static final int menu_frame=0x7f030078;
        public static final int test_listview=0x7f03009b;
        public static final int updatehelper_notification_progress=0x7f0300a1;
    }
        
            public static final class menu {
        public static final int main=0x7f0e0002;
    }
            public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int down1=0x7f060004;
        public static final int down2=0x7f060005;
        public static final int down3=0x7f060006;
        public static final int down4=0x7f060007;
        public static final int down5=0x7f060008;
        public static final int down6=0x7f060009;
        public static final int down7=0x7f06000b;
        public static final int down8=0x7f06000c;
        public static final int err=0x7f060003;
        public static final int hello_world=0x7f060002;
        public static final int no_network_connection_toast=0x7f06000a;
    }
            public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
    }
        
    public static final class styleable {
        public static final int[] RippleBackground = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };
        
        public static final int RippleBackground_rb_color=0;
        public static final int RippleBackground_rb_display=7;
        public static final int RippleBackground_rb_duration=3;
        public static final int RippleBackground_rb_radius=2;
        public static final int RippleBackground_rb_rippleAmount=4;
        public static final int RippleBackground_rb_scale=5;
        public static final int RippleBackground_rb_strokeWidth=1;
        public static final int RippleBackground_rb_type=6;
        public static final int[] roundedimageview = { 0x7f010008, 0x7f010009, 0x7f01000a };
        
        public static final int roundedimageview_border_inside_color=1;
        public static final int roundedimageview_border_outside_color=2;
        public static final int roundedimageview_border_thickness=0;
    }
}
