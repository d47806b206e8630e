package com.ralvimex.notifications;

/**
 * Create a constant SHARED PREFERENCE for storing the TOKEN and SENTTOTOKEN
 * key value pairs
 */
public class GCMPreference {
	/**
	 * Key names for stored preference entries; renaming one leaves values saved under the old name
	 * unread.
	 */
	public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
	public static final String REGISTRATION_TOKEN = "registrationToken";
	public static final String REGISTRATION_USER = "registrationUser";
	public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
