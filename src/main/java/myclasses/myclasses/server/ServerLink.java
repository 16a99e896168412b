/*
 * Gathers the app's remote addresses as static strings, each a full address rather than a path
 * relative to a shared base. Most point at scripts under one API host's v2 path. The referrer,
 * login and privacy pages sit on the website host, and the two teacher scripts use a third host.
 * Addresses ending in '?' or '=' are shaped so that query text can follow directly. The fields are
 * static but not final, so an assignment anywhere changes the address seen by every later reader.
 */
package myclasses.myclasses.server;

public class ServerLink {

    /**
     * Base address of the public website; the pages on this host further down are written out in
     * full rather than built from this field.
     */
    public static String website="https://www.tutor-site.example/";


    /**
     * Entries ending in '?' take their query parameters appended straight after; entries without
     * it, such as data_update or get_class, end at the script name.
     */
    public static String user_walet= "https://learning-portal.example/v2/user_walet.php?";
    public static String data_update="https://learning-portal.example/v2/is_data_update_available.php";
    public static String get_videourl="https://learning-portal.example/v2/get_videourl.php?";
    public static String get_material_url="https://learning-portal.example/v2/get_material_url.php?";
    public static String passwordotp = "https://learning-portal.example/v2/passwordotp.php?";
    public static String end_time="https://learning-portal.example/v2/end_time.php?";
    public static String start_time="https://learning-portal.example/v2/start_time.php?";
    public static String get_batch="https://learning-portal.example/v2/get_batch.php?";
    public static String get_class="https://learning-portal.example/v2/get_class.php";
    public static String check_and_version="https://learning-portal.example/v2/check_and_version.php";
    public static String getotp="https://learning-portal.example/v2/getotp.php?";
    public static String getmaterialonote="https://learning-portal.example/v2/getmaterialonote.php?";
    public static String getvideonote = "https://learning-portal.example/v2/getvideonote.php?";
    public static String fetch_video ="https://learning-portal.example/v2/updated_fetch_video.php?";
    /**
     * Ends with 'subject=' so a value concatenated onto it becomes that parameter's value;
     * subject_list below works the same way with 'batch='.
     */
    public static String chapter_list ="https://learning-portal.example/v2/chapter_list.php?subject=";
    public static String subject_list ="https://learning-portal.example/v2/subject_list.php?batch=";
    public static String learn_history ="https://learning-portal.example/v2/learning_history.php";
    public static String fetch_videosubject ="https://learning-portal.example/v2/fetch_videosubject.php?";
    public static String fetch_material = "https://learning-portal.example/v2/updated_fetch_material.php?";
    public static String update_fetch_status= "https://learning-portal.example/v2/update_fetch_status.php?";
    public static String subjectwisechapter ="https://learning-portal.example/v2/subjectwisechapter.php";
    public static String fetch_demo_video ="https://learning-portal.example/v2/fetch_demo_video.php?";
    public static String update_profile = "https://learning-portal.example/v2/update_profile.php?";
    public static String student_login = "https://learning-portal.example/v2/login.php?";
    public static String subscription_api = "https://learning-portal.example/v2/subscription_api.php";
    public static String coupon_image = "https://learning-portal.example/v2/coupon_image.php";
    /**
     * Store listing for the app's own package id, not an API script.
     */
    public static String playstore_link = "https://play.google.com/store/apps/details?id=myclasses.myclasses";
    public static String get_state = "https://learning-portal.example/v2/get_state.php";
    public static String videonote = "https://learning-portal.example/v2/videonote.php?";
    public static String materialnote = "https://learning-portal.example/v2/materialnote.php";
    public static String notification = "https://learning-portal.example/v2/notification.php?";
    public static String notification_count = "https://learning-portal.example/v2/notification_count.php?";
    public static String change_password = "https://www.learning-portal.example/v2/change_password.php";
    public static String otpreg_success = "https://learning-portal.example/v2/otpreg_success.php";
    public static String mobile_validate = "https://learning-portal.example/v2/mobile_validate.php?";
    public static String create_referrer = "https://learning-portal.example/v2/create_referrer.php";
    public static String reffer_user = "https://learning-portal.example/v2/reffer_user.php?";
    /**
     * These three sit on the website host rather than the v2 API path, and end without '?', so
     * nothing is meant to be appended.
     */
    public static String referrer = "https://www.tutor-site.example/referrer_login.php";
    public static String login = "https://www.tutor-site.example/login.php";
    public static String privacypolicy = "https://www.tutor-site.example/privacypolicy.html";
    /**
     * The teacher API, on its own host: a student's favourite query, and a query's answers.
     */
    public static String create_fav = "https://api-two.example/v2/teacher/create_fav.php";
    public static String query_answers = "https://api-two.example/v2/teacher/query_answers.php";

}
