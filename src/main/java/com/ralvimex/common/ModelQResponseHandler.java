/*
 * Reads the ErrorObject of a JSON response and reduces it to a message plus one of three codes.
 * Responses without that object map to NO_ERROR with an empty message.
 */
package com.ralvimex.common;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelQResponseHandler {
    public static String RESULT_OBJECT = "ResultObj";

    private static String ERROR_OBJECT = "ErrorObject";
    private static String USER_PROFILE_CURRENT_STATUS = "UserProfileCurrentStatus";
    private static String USER_PROFILE_MESSAGE = "UserProfileMessage";
    private static String ERROR_CODE = "ErrorCode";
    private static String ERROR_MESSAGE = "ErrorMessage";

    /**
     * The logout check runs first. For example, {UserProfileCurrentStatus: 3, ErrorCode: 1} gives
     * LOGOUT_ERROR, while status 8 with ErrorCode 1 gives SERVER_ERROR. getInt throws
     * JSONException when UserProfileCurrentStatus is missing, or when ErrorCode is missing and the
     * status is 8.
     */
    public static ModelQResponseError extractResponseError(JSONObject resultJsonObject) throws JSONException {
        if(resultJsonObject.has(ERROR_OBJECT) && resultJsonObject.getJSONObject(ERROR_OBJECT).getInt(USER_PROFILE_CURRENT_STATUS) != 8) {
            return new ModelQResponseError(resultJsonObject.getJSONObject(ERROR_OBJECT).getString(USER_PROFILE_MESSAGE), ModelQErrorCode.LOGOUT_ERROR);
        } else if(resultJsonObject.has(ERROR_OBJECT) && resultJsonObject.getJSONObject(ERROR_OBJECT).getInt(ERROR_CODE) == 1) {
            return new ModelQResponseError(resultJsonObject.getJSONObject(ERROR_OBJECT).getString(ERROR_MESSAGE), ModelQErrorCode.SERVER_ERROR);
        } else {
            return new ModelQResponseError("", ModelQErrorCode.NO_ERROR);
        }
    }


    public enum ModelQErrorCode {
        NO_ERROR,
        LOGOUT_ERROR,
        SERVER_ERROR
    }

    public static class ModelQResponseError {
        public String errorMessage;
        public ModelQErrorCode errorCode;

        public ModelQResponseError(String errorMessage, ModelQErrorCode errorCode) {
            this.errorMessage = errorMessage;
            this.errorCode = errorCode;
        }
    }
}
