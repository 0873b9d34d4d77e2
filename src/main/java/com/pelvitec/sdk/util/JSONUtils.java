/*
 * Reads status fields from server JSON replies and compares them, case-sensitively, with fixed
 * codes. Each check returns false when the key is absent, because the JSONException is logged and
 * swallowed instead of thrown. A null object is not caught and throws NullPointerException.
 * getMessage falls back to the four-letter text "null" when there is no message.
 */
package com.pelvitec.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    public static boolean isStatusSuccess(JSONObject jsonObject) {
        boolean isSuccess = false;
        try {
            isSuccess = jsonObject.getString("status").equals("SUCCESS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Same SUCCESS test, but on a caller-named field instead of "status".
     */
    public static boolean isStatusSuccess(JSONObject jsonObject, String key) {
        boolean isSuccess = false;
        try {
            isSuccess = jsonObject.getString(key).equals("SUCCESS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean isStatusEmailExisted(JSONObject jsonObject) {
        boolean isSuccess = false;
        try {
            isSuccess = jsonObject.getString("status").equals("EMAIL_EXISTED");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean isStatusWrongPassword(JSONObject jsonObject) {
        boolean isSuccess = false;
        try {
            isSuccess = jsonObject.getString("status").equals("WRONG_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }


    /**
     * Tells a reply meaning nothing was found apart from a failed one. Both give false from
     * isStatusSuccess.
     */
    public static boolean isStatusNoResult(JSONObject jsonObject) {
        boolean isSuccess = false;
        try {
            isSuccess = jsonObject.getString("status").equals("NO_RESULT");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Caller-named-field form of the NO_RESULT test.
     */
    public static boolean isStatusNoResult(JSONObject jsonObject, String key) {
        boolean isSuccess = false;
        try {
            isSuccess = jsonObject.getString(key).equals("NO_RESULT");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean isStatusMaintenance(JSONObject jsonObject) {
        boolean isSuccess = false;
        try {
            isSuccess = jsonObject.getString("status").equals("MAINTENANCE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static String getMessage(JSONObject jsonObject) {
        // Starts as the literal text "null", not a null reference, so callers can always display
        // the result without a null check.
        String msg = "null";
        try {
            msg = jsonObject.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

}
