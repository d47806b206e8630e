/*
 * Carries an error's message text, a numeric id and a show flag held as an int; each getter and
 * setter stores or returns its value unchanged.
 */
package com.ralvimex.datamodel;

public class ApiErrorDataModel {
    private String ErrorMessageDesc;
    private int ErrorId;
    private int IsShow;



    public String getErrorMessageDesc() {
        return ErrorMessageDesc;
    }

    public void setErrorMessageDesc(String errorMessageDesc) {
        ErrorMessageDesc = errorMessageDesc;
    }

    public int getErrorId() {
        return ErrorId;
    }

    public void setErrorId(int errorId) {
        ErrorId = errorId;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }
}
