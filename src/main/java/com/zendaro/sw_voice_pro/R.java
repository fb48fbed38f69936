package com.zendaro.sw_voice_pro;

public final class R {
    public static final class anim {
        public static final int bounce=0x7f040000;
    }
    public static final class animator {
        public static final int check_animated=0x7f050000;
    }
    public static final class array {
        public static final int colorNames=0x7f090000;
        public static final int colorValues=0x7f090001;
        public static final int velocidadMuestraNames=0x7f090002;
        public static final int velocidadMuestraValues=0x7f090003;
        public static final int audioSourceValues=0x7f090004;
    }
    public static final class attr {
    }
    public static final class bool {
        /**  Determines whether activity-level tracking should be enabled by default. 
         */
        public static final int ga_autoActivityTracking=0x7f080000;
        /**  Determines whether uncaught exceptions should be reported by default. 
         */
        public static final int ga_reportUncaughtExceptions=0x7f080001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0000;
        public static final int activity_vertical_margin=0x7f0a0001;
    }
    public static final class drawable {
        public static final int agenda=0x7f020000;
        public static final int agenda_lock=0x7f020001;
        public static final int app_icon=0x7f020002;
        public static final int camara=0x7f020003;
        public static final int camara_lock=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int icono_white=0x7f020006;
        public static final int media_next=0x7f020007;
        public static final int media_next_white=0x7f020008;
        public static final int media_pause=0x7f020009;
        public static final int media_pause_white=0x7f02000a;
        public static final int media_play=0x7f02000b;
        public static final int media_play_white=0x7f02000c;
        public static final int media_prev=0x7f02000d;
        public static final int media_prev_white=0x7f02000e;
        public static final int mic_blue=0x7f02000f;
        public static final int mic_red=0x7f020010;
        public static final int mic_yellow=0x7f020011;
        public static final int no_image_wallpaper=0x7f020012;
        public static final int pause_white=0x7f020013;
        public static final int progress_drawable=0x7f020014;
        public static final int rec_white=0x7f020015;
        public static final int scrubber_control=0x7f020016;
        public static final int scrubber_control_disabled_holo=0x7f020017;
        public static final int scrubber_control_focused_holo=0x7f020018;
        public static final int scrubber_control_normal_holo=0x7f020019;
        public static final int scrubber_control_pressed_holo=0x7f02001a;
        public static final int scrubber_primary_holo=0x7f02001b;
        public static final int scrubber_progress=0x7f02001c;
        public static final int scrubber_secondary_holo=0x7f02001d;
        public static final int scrubber_secondary_holo_v=0x7f02001e;
        public static final int scrubber_secondary_holo_v_dark=0x7f02001f;
        public static final int scrubber_track_holo_dark=0x7f020020;
        public static final int scrubber_track_holo_light=0x7f020021;
        public static final int share=0x7f020022;
        public static final int share_lock=0x7f020023;
        public static final int star_icon_selected=0x7f020024;
        public static final int star_icon_unselected=0x7f020025;
        public static final int stop_white=0x7f020026;
        public static final int volumen_mic=0x7f020027;
        public static final int volumen_mic_black=0x7f020028;
        public static final int volumen_mic_white=0x7f020029;
    }
    public static final class id {
        public static final int action_alarmItem=0x7f0d0037;
        public static final int action_deleteItem=0x7f0d0039;
        public static final int action_editItem=0x7f0d0038;
        public static final int action_makePhoto=0x7f0d0032;
        public static final int action_playItem=0x7f0d0031;
        public static final int action_playRecItem=0x7f0d0043;
        public static final int action_shareItem=0x7f0d0033;
        public static final int action_shareZipItem=0x7f0d0036;
        public static final int alarma=0x7f0d0024;
        public static final int bigMedia_next=0x7f0d000b;
        public static final int bigMedia_prev=0x7f0d000d;
        public static final int bigPlay_button=0x7f0d000c;
        public static final int btnStart=0x7f0d001f;
        public static final int check=0x7f0d002b;
        public static final int checkMedia=0x7f0d0015;
        public static final int chronometer=0x7f0d0027;
        public static final int chronometer1=0x7f0d0010;
        public static final int closeWindow=0x7f0d0009;
        public static final int code=0x7f0d002f;
        public static final int context_borrar=0x7f0d003e;
        public static final int context_container=0x7f0d0002;
        public static final int context_editar=0x7f0d003c;
        public static final int context_enviar=0x7f0d003d;
        public static final int context_reproducir=0x7f0d003b;
        public static final int createDate=0x7f0d002d;
        public static final int duration=0x7f0d0030;
        public static final int fileName=0x7f0d0020;
        public static final int fileNameBigPlayerView=0x7f0d000f;
        public static final int filePlay=0x7f0d0016;
        public static final int filterImportant=0x7f0d0041;
        public static final int filterNormal=0x7f0d0042;
        public static final int imageLargeView=0x7f0d0008;
        public static final int important=0x7f0d002e;
        public static final int invisible_item=0x7f0d003a;
        public static final int mediaNext=0x7f0d001a;
        public static final int mediaPrev=0x7f0d0017;
        public static final int menu_settings=0x7f0d003f;
        public static final int pager=0x7f0d0000;
        public static final int phone_container=0x7f0d0001;
        public static final int photo=0x7f0d0022;
        public static final int playTime=0x7f0d001b;
        public static final int play_button=0x7f0d0019;
        public static final int prompt=0x7f0d0011;
        public static final int registerInfo=0x7f0d0028;
        public static final int registerName=0x7f0d0012;
        public static final int relativeLayout1=0x7f0d0021;
        public static final int relativeLayout2=0x7f0d0013;
        public static final int relativeLayout3=0x7f0d0006;
        public static final int relativeLayout4=0x7f0d0007;
        public static final int relativeLayout5=0x7f0d0025;
        public static final int seekBar1=0x7f0d0026;
        public static final int seekBigBar=0x7f0d000e;
        public static final int seek_bar=0x7f0d0018;
        public static final int share=0x7f0d0023;
        public static final int shareAudio=0x7f0d0035;
        public static final int sharePhoto=0x7f0d0034;
        public static final int smallPlay=0x7f0d001e;
        public static final int splashInfo=0x7f0d0003;
        public static final int splashLogo=0x7f0d0004;
        public static final int splashTitle=0x7f0d0005;
        public static final int textLargeView=0x7f0d000a;
        public static final int text_detail=0x7f0d001d;
        public static final int thumbMedia=0x7f0d0014;
        public static final int thumbView=0x7f0d002c;
        public static final int title_detailfragment=0x7f0d001c;
        public static final int upgrate=0x7f0d0040;
        public static final int volumeMicIcon=0x7f0d002a;
        public static final int volumeSeekbar=0x7f0d0029;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_splash=0x7f030001;
        public static final int complete_player_activity=0x7f030002;
        public static final int edit_text_dialog=0x7f030003;
        public static final int file_explorer_activity=0x7f030004;
        public static final int fragment_main_dummy=0x7f030005;
        public static final int rec_activity=0x7f030006;
        public static final int register_info=0x7f030007;
    }
    public static final class menu {
        public static final int action_bar_menu=0x7f0c0000;
        public static final int file_menu=0x7f0c0001;
        public static final int main=0x7f0c0002;
        public static final int rec_activity_menu=0x7f0c0003;
    }
    public static final class string {
        public static final int action_settings=0x7f070003;
        public static final int app_name=0x7f070001;
        public static final int app_title_name=0x7f070002;
        public static final int audio_default_name=0x7f070008;
        public static final int audio_format=0x7f070007;
        public static final int audio_menu_option=0x7f07000f;
        public static final int audio_settings_description=0x7f07001f;
        public static final int audio_settings_title=0x7f070020;
        public static final int bit_channel_txt_mono=0x7f070030;
        public static final int bit_channel_txt_stereo=0x7f07002f;
        public static final int calendar_menu_option=0x7f070011;
        public static final int channels_settings_description=0x7f070023;
        public static final int channels_settings_title=0x7f070024;
        public static final int close_text=0x7f07003a;
        public static final int complete_screen_settings_description=0x7f07001b;
        public static final int complete_screen_settings_title=0x7f07001c;
        public static final int config_menu_option=0x7f070015;
        public static final int delete_confirmation=0x7f070032;
        public static final int delete_menu_option=0x7f070013;
        public static final int delete_title_menu_option=0x7f070014;
        public static final int edit_menu_option=0x7f070012;
        public static final int file_name_label_default_txt=0x7f070031;
        public static final int file_size=0x7f070009;
        public static final int filter_important=0x7f070019;
        public static final int filter_normal=0x7f07001a;
        public static final int ga_trackingId=0x7f070000;
        public static final int image_content_description=0x7f07000a;
        public static final int image_menu_option=0x7f07000e;
        public static final int label_settings_description=0x7f070027;
        public static final int label_settings_title=0x7f070028;
        public static final int new_filename_text=0x7f07003b;
        public static final int no_calendar_checked=0x7f07002d;
        public static final int no_camera_checked=0x7f07002c;
        public static final int no_file_checked=0x7f07002e;
        public static final int no_files_to_play=0x7f070033;
        public static final int no_photo=0x7f070035;
        public static final int notification_notification_recording=0x7f070036;
        public static final int origin_settings_description=0x7f070021;
        public static final int origin_settings_title=0x7f070022;
        public static final int pause_info=0x7f070037;
        public static final int photo_error=0x7f070034;
        public static final int photo_menu_option=0x7f07000d;
        public static final int play_menu_option=0x7f07000b;
        public static final int quality_settings_description=0x7f070025;
        public static final int quality_settings_title=0x7f070026;
        public static final int recording_action=0x7f07002a;
        public static final int registers=0x7f070038;
        public static final int send_menu_option=0x7f07000c;
        public static final int shareZip_menu_option=0x7f070017;
        public static final int share_menu_option=0x7f070010;
        public static final int share_title=0x7f070029;
        public static final int stopping_action=0x7f07002b;
        public static final int theme_settings_description=0x7f07001d;
        public static final int theme_settings_title=0x7f07001e;
        public static final int title_section1=0x7f070004;
        public static final int title_section2=0x7f070005;
        public static final int title_section3=0x7f070006;
        public static final int up_menu_option=0x7f070016;
        public static final int web=0x7f070039;
        public static final int zip_menu_option=0x7f070018;
        public static final int zipping=0x7f07003c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        /**  Application theme. 
         */
        public static final int AppTheme=0x7f0b0001;
        public static final int MyDialogTheme=0x7f0b0002;
    }
    public static final class xml {
        public static final int settings=0x7f060000;
    }
}
