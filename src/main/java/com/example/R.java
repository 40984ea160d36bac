package com.example;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_action_bookmark = 2131165294;
    public static int ic_action_copy = 2131165295;
    public static int ic_action_edit = 2131165296;
    public static int ic_action_forward = 2131165297;
    public static int ic_action_photo = 2131165298;
    public static int ic_action_pin = 2131165299;
    public static int ic_action_quote = 2131165300;
    public static int ic_action_refresh = 2131165301;
    public static int ic_action_reply = 2131165302;
    public static int ic_action_trash = 2131165303;
    public static int ic_action_unpin = 2131165304;
    public static int ic_bloom_logo_b = 2131165305;
    public static int ic_launcher_background = 2131165312;
    public static int ic_launcher_foreground = 2131165313;
    public static int ic_launcher_monochrome_layer = 2131165314;
    public static int ic_pack_bell = 2131165315;
    public static int ic_pack_bookmark_fill = 2131165316;
    public static int ic_pack_camera = 2131165317;
    public static int ic_pack_camera_fill = 2131165318;
    public static int ic_pack_camera_rotate = 2131165319;
    public static int ic_pack_checkmark = 2131165320;
    public static int ic_pack_checkmark_shield = 2131165321;
    public static int ic_pack_chevron_left = 2131165322;
    public static int ic_pack_chevron_right = 2131165323;
    public static int ic_pack_cloud_upload = 2131165324;
    public static int ic_pack_doc_text = 2131165325;
    public static int ic_pack_ellipses_bubble = 2131165326;
    public static int ic_pack_ellipses_bubble_fill = 2131165327;
    public static int ic_pack_ellipsis_vertical = 2131165328;
    public static int ic_pack_envelope = 2131165329;
    public static int ic_pack_envelope_fill = 2131165330;
    public static int ic_pack_eye = 2131165331;
    public static int ic_pack_eye_slash = 2131165332;
    public static int ic_pack_forward = 2131165333;
    public static int ic_pack_gear = 2131165334;
    public static int ic_pack_info_circle = 2131165335;
    public static int ic_pack_lock = 2131165336;
    public static int ic_pack_lock_shield = 2131165337;
    public static int ic_pack_lock_shield_fill = 2131165338;
    public static int ic_pack_mic = 2131165339;
    public static int ic_pack_mic_fill = 2131165340;
    public static int ic_pack_mic_slash = 2131165341;
    public static int ic_pack_moon = 2131165342;
    public static int ic_pack_paperplane_fill = 2131165343;
    public static int ic_pack_pause_fill = 2131165344;
    public static int ic_pack_pencil = 2131165345;
    public static int ic_pack_person = 2131165346;
    public static int ic_pack_person_2 = 2131165347;
    public static int ic_pack_person_2_fill = 2131165348;
    public static int ic_pack_person_badge_plus = 2131165349;
    public static int ic_pack_person_fill = 2131165350;
    public static int ic_pack_phone = 2131165351;
    public static int ic_pack_phone_arrow_down_left = 2131165352;
    public static int ic_pack_phone_arrow_up_right = 2131165353;
    public static int ic_pack_phone_down_fill = 2131165354;
    public static int ic_pack_phone_fill = 2131165355;
    public static int ic_pack_photo = 2131165356;
    public static int ic_pack_play_fill = 2131165357;
    public static int ic_pack_plus = 2131165358;
    public static int ic_pack_search = 2131165359;
    public static int ic_pack_smiley = 2131165360;
    public static int ic_pack_speaker_2 = 2131165361;
    public static int ic_pack_speaker_slash = 2131165362;
    public static int ic_pack_square_arrow_right = 2131165363;
    public static int ic_pack_stop_fill = 2131165364;
    public static int ic_pack_timer = 2131165365;
    public static int ic_pack_trash = 2131165366;
    public static int ic_pack_videocam = 2131165367;
    public static int ic_pack_videocam_fill = 2131165368;
    public static int ic_pack_videocam_slash = 2131165369;
    public static int ic_pack_waveform = 2131165370;
    public static int ic_pack_xmark = 2131165371;
    public static int ic_pack_arrow_up_alt = 2131165372;
    public static int ic_pack_aspectratio = 2131165373;
    public static int ic_pack_camera_switch = 2131165374;
    public static int ic_pack_stop = 2131165375;
    public static int ic_pack_user_circle = 2131165376;

    private drawable() {}
  }

  public static final class font {
    public static int manrope = 2131230720;

    private font() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;
    public static int ic_launcher_round = 2131558401;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131689500;
    public static int default_web_client_id = 2131689530;
    public static int gcm_defaultSenderId = 2131689542;
    public static int google_api_key = 2131689543;
    public static int google_app_id = 2131689544;
    public static int google_crash_reporting_api_key = 2131689545;
    public static int project_id = 2131689608;

    private string() {}
  }

  public static final class style {
    public static int Theme_MyApplication = 2131755279;

    private style() {}
  }

  public static final class xml {
    public static int attachment_paths = 2131886080;
    public static int backup_rules = 2131886081;
    public static int data_extraction_rules = 2131886082;

    private xml() {}
  }
}
