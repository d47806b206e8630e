package com.ralvimex.datamodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.linkedin.android.spyglass.mentions.Mentionable;

/**
 * This object represents a user (a Suggestible item) which will then get added to the list of suggestions.
 */
public class StatusMentionSearchData implements Mentionable {

    int UserProfileID;
    String UserName;
    String RealPhotoURL;

    
    public String getRealPhotoURL() {
		return RealPhotoURL;
	}

	public void setRealPhotoURL(String realPhotoURL) {
		RealPhotoURL = realPhotoURL;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public int getUserProfileID() {
		return UserProfileID;
	}

	public void setUserProfileID(int userProfileID) {
		UserProfileID = userProfileID;
	}

	/**
     * Provide a string to represent this object in a text display mode. Note that this object always expects to be backed by a string of plain
     * text (so don't return HTML or anything similar, since this may not always render as expected).
     *
     * @param mode the mode for display (partial or full)
     * @return the string representation to display
     */
    @NonNull
    public String getTextForDisplayMode(MentionDisplayMode mode) {
        switch (mode) {
            case FULL:
                return UserName;
            case PARTIAL:
            case NONE:
            default:
                // PARTIAL, NONE and any mode added later all show no text, so only FULL inserts
                // the user name.
                return "";
        }
    }

    /**
     * Define how deletion of the mention span will be handled in the edit text. This method should return:
     * <p/>
     * {@link MentionDeleteStyle#NO_DELETE} for no special handling (the default Spannable behaviour) <br>
     * {@link MentionDeleteStyle#PARTIAL_NAME_DELETE} for at-a-time deletion, where only part of the displayed name is removed at once <br>
     * {@link MentionDeleteStyle#FULL_DELETE} for simplest deletion of the entire name on a single backspace
     *
     * @return the style to use for deletion
     */
    public MentionDeleteStyle getDeleteStyle() {
        return MentionDeleteStyle.PARTIAL_NAME_DELETE;
    }

    /**
     * Define how these objects are uniquely identified in order to avoid having the same object added into the mentions list multiple times.
     *
     * @return the user's profile ID
     */
    public int getSuggestibleId() {
    	return this.UserProfileID;
    }

    /**
     * The primary text which is searched against when the user is typing a query.
     *
     * @return the primary text that should be used to determine if this Suggestible object fits the query being typed
     */
    public String getSuggestiblePrimaryText() {
    	return this.UserName;
    }

    /**
     * Returns 0 because the parcel holds only strings and an int, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads must match the writeToParcel order: UserName, RealPhotoURL, then UserProfileID.
     */
    public StatusMentionSearchData(Parcel in) {
    	this.UserName = in.readString();
    	this.RealPhotoURL = in.readString();
    	this.UserProfileID = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    	parcel.writeString(this.UserName);
    	parcel.writeString(this.RealPhotoURL);
    	parcel.writeInt(this.UserProfileID);
    }

    /**
     * The Android framework looks this field up by name when unparceling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<StatusMentionSearchData> CREATOR = new Creator<StatusMentionSearchData>() {
		
    	@Override
        public StatusMentionSearchData createFromParcel(Parcel parcel) {
            return new StatusMentionSearchData(parcel);
        }

        @Override
        public StatusMentionSearchData[] newArray(int size) {
            return new StatusMentionSearchData[size];
        }
    };
}
