/*
 * Stands in for the backend's account and profile records (part of the backend replacement, see
 * BackendServer). Fields carry the names the app's JSON uses; seeded from backend-data.json.
 */
package backend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Account {

	/** Status of an active account; any other value signs the user out. */
	public static final int ACTIVE = 8;
	/** Status of an account its owner disabled. */
	public static final int DISABLED = 9;

	public int UserProfileID;
	public String UserId = "";
	public String Email = "";
	public String UserPassword = "";
	public String FirstName = "";
	public String LastName = "";
	public String UniqueName = "";
	public String RoleName = "";
	public int PrimaryprofessionId;
	public String Gender = "";
	public String Mobile = "";
	/** Date of birth as the app writes it (MM/dd/yyyy); "" if not given. */
	public String UserProfileDOB = "";
	public int CountryId;
	public int StateId;
	public String City = "";
	public String Zip = "";
	public double Latitude;
	public double Longitude;
	/** Seed only: the colour (hex RGB) of the generated profile picture. */
	public String Photo = "";
	public String UserSmallImageUrl = "";
	/** Model attributes as the sign-up sends them: eye and hair colour ids, bust in inches. */
	public String EyeColorId = "";
	public String HairColorId = "";
	public String BustId = "";
	/** Seed only: listed under "Featured" in people search. */
	public boolean Featured;
	public String FacebookID = "";
	public int TwitterConnect;
	public int Status = ACTIVE;

	/** Settings: names of a studio or business, more contact details, the biography. */
	public String CompanyName = "";
	public String ContactPersonName = "";
	public String OfficePhone = "";
	public String Fax = "";
	public String BriefBio = "";
	/** Who sees the profile: 1 public, 2 private, 3 within connections; 0 if never set. */
	public int PrivacyRoleId;
	public boolean EmailNotifications = true;
	/** Job settings as the app sends them (JobSettingData), or null if never saved. */
	public Map<String, String> JobSettings;
	/** Social sharing: the sites connected, by ExternalSiteType ("facebook", "twitter"), with what was sent. */
	public Map<String, Map<String, String>> Social = new HashMap<String, Map<String, String>>();
	public boolean IsComplete = true;
	/** Profile ids of the friends (accepted circle requests). */
	public Set<Integer> Friends = new HashSet<Integer>();
	/** Profile ids of the accounts this one follows. */
	public Set<Integer> Following = new HashSet<Integer>();
	/** 1 if others may comment on the profile, 0 if not. */
	public int ShowProfileComment = 1;
	/** Signed-in devices: UniqueDeviceId to the push registration id. */
	public Map<String, String> Devices = new HashMap<String, String>();
	/** The sign-up's five photos: PhotoID to the image URL, in upload order. */
	public Map<Integer, String> Photos = new LinkedHashMap<Integer, String>();
	/** A model's attributes as the sign-up's attribute page sent them (HeightId, EyeColorId, ...). */
	public Map<String, String> ModelAttributes = new HashMap<String, String>();

	/** Password reset by SMS: the code issued, when it expires, and until when a verified reset may set a password. */
	public String ResetCode = "";
	public long ResetCodeExpires;
	public long ResetAllowedUntil;
	/** The circle group (1-7) in which this account keeps each of its friends (see CircleCalls). */
	public Map<Integer, Integer> CircleGroups = new HashMap<Integer, Integer>();

	public String name() {
		return (FirstName + " " + LastName).trim();
	}

	/** UserProfileMessage for a status other than active. */
	public static String statusMessage(int status) {
		return status == ACTIVE ? "" : "Your account is no longer active. Please sign in again or contact support.";
	}
}
