/*
 * Receives GCM push events: onRegistered stores the registration id in default preferences and
 * broadcasts it, and onMessage copies the payload fields out of the intent extras and decides
 * whether to notify. A notification is posted only when ProjectSpecificCommon has a stored profile
 * id, the payload's userprofileid differs from it and push notifications are not hidden; type 1 is
 * also skipped while Common.isMessageChatFragment is set and Common.chatscreenProfileId equals
 * that userprofileid. generateNotification builds a MainActivity intent from the fields and picks
 * a notification id by type, and for type 1 it keeps a growing list of lines in preferences,
 * showing up to five in the expanded text. It relies on settings, editor and the static
 * notification_type having been set by onMessage first.
 */
package com.ralvimex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.gson.JsonSyntaxException;
import com.ralvimex.common.Common;
import com.ralvimex.common.GsonManager;
import com.ralvimex.common.ProjectSpecificCommon;

import java.util.ArrayList;
import java.util.Arrays;

public class GCMIntentService extends GCMBaseIntentService{

    /**
     * Preference key holding the type 1 lines as a Gson string array, newest first.
     */
    public static final String SAVED_MESSAGES = "SavedMessages";
    /**
     * Preference key for the messageid last added to that list, used to avoid adding the same line
     * twice.
     */
    public static final String SAVED_MESSAGES_ID = "SavedMessagesId";
    private static final String TAG = "GCMIntentService";
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    /**
     * Per-instance buffer that is cleared and refilled from preferences on each type 1
     * notification, so the lasting list lives in preferences.
     */
    ArrayList<String> messages = new ArrayList<String>();
    /**
     * Static, and overwritten only when a payload carries a type extra, so a payload without one
     * reuses the previous payload's type.
     */
    static String notification_type;
    private static String oldProfileIdString = "";

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i("GCMIntentService", "Device registered: regId = " + registrationId);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        // An empty id is not stored, but the commit and broadcast still happen.
        if (registrationId.length() > 0) {
            editor.putString("registrationToken", registrationId);
        }
        editor.commit();
        // The broadcast carries the id as sent, under the extra name message.
        Intent intent = new Intent("com.ralvimex.pushnotifications.DISPLAY_REGISTRATION");
        intent.putExtra("message", registrationId);
        context.sendBroadcast(intent);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        // Nothing is undone here; any stored registrationToken stays in preferences.
        Log.i("GCMIntentService", "Device unregistered");

    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // Set here because generateNotification reads the saved list and writes it back through
        // these fields.
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        Log.i("GCMIntentService", "Received message");
        ProjectSpecificCommon obj = new ProjectSpecificCommon(context);
        String message = null;
        String userprofileid = null;
        String username = null;
        String messagecount = null;
        String message_announcement_id = null;
        String user_activity_type_id = null;
        String is_friend = null;
        // Each extra is read only if present; missing ones stay null and are passed on as null.
        if (intent.getExtras().containsKey("message")) {
            message = intent.getExtras().getString("message");
        }
        if (intent.getExtras().containsKey("userprofileid")) {
            userprofileid = intent.getExtras().getString("userprofileid");
        }
        if (intent.getExtras().containsKey("username")) {
            username = intent.getExtras().getString("username");
        }
        if (intent.getExtras().containsKey("messagecount")) {
            messagecount = intent.getExtras().getString("messagecount");
        }
        if (intent.getExtras().containsKey("type")) {
            notification_type = intent.getExtras().getString("type");
        }
        if (intent.getExtras().containsKey("messageid")) {
            message_announcement_id = intent.getExtras().getString("messageid");
        }
        if (intent.getExtras().containsKey("UserActivityDetailID")) {
            user_activity_type_id = intent.getExtras().getString("UserActivityDetailID");
        }
        if (intent.getExtras().containsKey("IsFriend")) {
            is_friend = intent.getExtras().getString("IsFriend");
        }
        // All three gates must pass; if any fails, the message produces no notification.
        if (obj.containKey(ProjectSpecificCommon.USER_PROFILE_ID)) {
            if (!obj.getProfileId().equals(userprofileid)) {
                if (!obj.getHidePushNotifiction()) {
                    if (notification_type.equals("1")) {
                        // Type 1 payloads reach Common.displayMessage before the chat-screen
                        // check, so this happens even when the notification is skipped.
                        Common.displayMessage(context, message);
                        if (Common.isMessageChatFragment) {
                            // only notify when the open chat is with someone else
                            if (!Common.chatscreenProfileId.equals(userprofileid) && !obj.getHidePushNotifiction())
                                generateNotification(context, message, userprofileid, username, messagecount, message_announcement_id, user_activity_type_id, is_friend);
                        } else {
                            // Outside the chat screen, and for every other type, only the hide
                            // flag is checked again.
                            if (!obj.getHidePushNotifiction())
                                generateNotification(context, message, userprofileid, username, messagecount, message_announcement_id, user_activity_type_id, is_friend);
                        }
                    } else {
                        if (!obj.getHidePushNotifiction())
                            generateNotification(context, message, userprofileid, username, messagecount, message_announcement_id, user_activity_type_id, is_friend);
                    }

                }
            }
        }

    }

    @Override
    protected void onDeletedMessages(Context context, int total) {

        Log.i("GCMIntentService", "Received deleted messages notification");

    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i("GCMIntentService", "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i("GCMIntentService", "Received recoverable error: " + errorId);
        // Returns the base class's decision on whether to retry.
        return super.onRecoverableError(context, errorId);
    }


    @SuppressWarnings("deprecation")
    private void generateNotification(Context context, String message, String userprofileid, String username, String messagecount, String message_announcement_id, String user_activty_type_id, String is_friend)
    {

        String strtitle = "MODELQ";
        String strtext = message;

        // Type 1 always uses 101, so each new chat notification replaces the previous one; type 17
        // uses its messageid, which must parse as an int, and every other type shares 102.
        // Example: type "17" with messageid "42" gets id 42, so announcements with different ids
        // stay separate.
        int notificationId = 101;

        if (notification_type.equals("1")) {
            strtext = username + ": " + message;
            notificationId = 101;
            // Cleared before the saved list is loaded so that lines from an earlier call on this
            // instance are not counted twice.
            messages.clear();

        } else {

            notificationId = notification_type.equals("17") ? Integer.valueOf(message_announcement_id) : 102;
        }

        Intent notificationIntent = new Intent(context, MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity and clears what is above it,
        // instead of starting another copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("push_notification", strtitle);
        notificationIntent.putExtra("user_name", username);
        notificationIntent.putExtra("userprofile_id", userprofileid);
        notificationIntent.putExtra("push_notification_type", notification_type);
        if (notification_type.equals("17")) {
            notificationIntent.putExtra("announcement_id", message_announcement_id);
        }
        // Only these activity-feed types carry the detail id and is_friend extras.
        if (notification_type.equals(Common.ProfileLike) || notification_type.equals(Common.ProfileComment) || notification_type.equals(Common.PhotoLike)
                || notification_type.equals(Common.PhotoComment) || notification_type.equals(Common.StatusUpdateComments) || notification_type.equals(Common.StatusUpdateLike)
                || notification_type.equals(Common.NewsLike) || notification_type.equals(Common.NewsComment) || notification_type.equals(Common.JobComment)
                || notification_type.equals(Common.JobLike) || notification_type.equals(Common.EventLike) || notification_type.equals(Common.EventComment)
                || notification_type.equals(Common.TagProfileFeed) || notification_type.equals(Common.TagStatusComment) || notification_type.equals(Common.TagProfileComment)
                || notification_type.equals(Common.Blog) || notification_type.equals(Common.BlogComment) || notification_type.equals(Common.TagBlogComment) || notification_type.equals(Common.TagNewsComment)
                || notification_type.equals(Common.TagEventComment) || notification_type.equals(Common.TagJobComment)||notification_type.equals(Common.BlogLike)) {
            notificationIntent.putExtra("user_activity_type_id", user_activty_type_id);
            notificationIntent.putExtra("is_friend", is_friend);

        }
        // The request code equals the notification id and FLAG_UPDATE_CURRENT replaces the extras
        // of an existing PendingIntent with that code, so a tap on the newer notification opens
        // with the newest payload.
        PendingIntent pIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String bigtext = strtext;

        if (notification_type.equals("1")) {

            // Parsing the saved messages
            try {
                // Loads the saved lines, newest first; a JsonSyntaxException skips all of this
                // block, leaving bigtext as strtext and nothing saved.
                String[] messagesList = GsonManager.getInstance().getGson().fromJson(
                        settings.getString(SAVED_MESSAGES, ""), String[].class);

                if (messagesList != null && messagesList.length > 0) {
                    messages.addAll(Arrays.asList(messagesList));
                }

                String messageId = settings.getString(SAVED_MESSAGES_ID, "");

                // The new line goes to the front only when messageid differs from the last saved
                // one, so a redelivered id adds nothing and a null id is never added.
                if (message_announcement_id != null && !message_announcement_id.equals(messageId)) {
                    messages.add(0, strtext);
                }

                StringBuilder builder = new StringBuilder();
                int size = messages.size() > 5 ? 5 : messages.size();
                for (int i = 0; i < size; i++) {
                    builder.append(messages.get(i));
                    if (i < size - 1) {
                        builder.append("\n");
                    }
                }
                bigtext = builder.toString();

                // The whole list, not only the five shown, is saved back together with the current
                // messageid; the summary then reads, for example, "7 New Messages", or "1 New
                // Message" for a single line.
                String[] mes = new String[messages.size()];
                messages.toArray(mes);
                editor.putString(SAVED_MESSAGES, GsonManager.getInstance().getGson().toJson(mes, String[].class));
                editor.putString(SAVED_MESSAGES_ID, message_announcement_id);
                editor.commit();

            } catch (JsonSyntaxException e) {
            }
        }
        // helps to make notifications for pre-jellybean
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setTicker(strtitle)
                .setContentTitle(strtitle)
                .setContentText(strtext)
                .setCategory("msg")
                .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(bigtext)
                                .setSummaryText(notification_type.equals("1") ? messages.size() + " " + "New Message" + (messages.size() == 1 ? "" : "s") : "1 New Notification")
                )
                .setAutoCancel(true);

        // BookingRequestAccepted notifications get no content intent, so tapping them opens
        // nothing.
        if (!notification_type.equals(Common.BookingRequestAccepted)) {
            mNotifyBuilder.setContentIntent(pIntent);
        }

        // DEFAULT_ALL adds the default sound, vibration and lights.
        Notification note = mNotifyBuilder.setDefaults(Notification.DEFAULT_ALL).build();

        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Type 17 posts under its parsed messageid, the same value used above as the PendingIntent
        // request code.
        if (notification_type.equals("17")) {
            notificationmanager.notify(Integer.valueOf(message_announcement_id), note);
        } else {
            notificationmanager.notify(notificationId, note);
        }
    }
}
