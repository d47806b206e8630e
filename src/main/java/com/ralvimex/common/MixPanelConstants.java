/*
 * Fixed string labels used as analytics event, screen, tracking-property, people-profile and
 * super-property names. The fields are public static but not final, so any code can reassign them.
 */
package com.ralvimex.common;

public class MixPanelConstants {
    public static String  LOG_APP_BECAME_ACTIVE = "App Became Active";
    public static String  SCREEN_LOGIN = "Login Screen";
    public static String  API_ERROR = "Failed Web Service";
    public static String  TIMING_MYQUEUE = "Timing MyQueue";

    public static String  TRACKING_SERVICE_CALL = "Service Call";
    public static String  TRACKING_ERROR = "Error";
    public static String  TRACKING_RESPONSE_CODE = "Response Code";

    public static String  SUPER_PEOPLE = "people";
    public static String  PEOPLE_NAME_TAG = "$name";
    public static String  PEOPLE_EMAIL_TAG = "$email";

    public static String  SUPER_USER_NAME_TAG = "User Name";
    public static String  SUPER_ROLE_NAME_TAG = "Role Name";
    public static String  SUPER_LOGIN_EMAIL_TAG = "Login Email";
    public static String  SUPER_TRACK_ID_TAG = "Track Id";
    public static String  SUPER_API_VERSION = "Api Version";
    public static String  SUPER_DISTINCT_ID = "distinct_id";


}
