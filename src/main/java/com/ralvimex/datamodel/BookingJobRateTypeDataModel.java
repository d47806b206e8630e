/*
 * Pairs a rate type's text with its int id; each setter stores the value as given and each getter
 * returns it.
 */
package com.ralvimex.datamodel;

public class BookingJobRateTypeDataModel {

    String RateType;
    int RateTypeID;

    public String getRateType() {
        return RateType;
    }

    public void setRateType(String rateType) {
        RateType = rateType;
    }

    public int getRateTypeID() {
        return RateTypeID;
    }

    public void setRateTypeID(int rateTypeID) {
        RateTypeID = rateTypeID;
    }
}
