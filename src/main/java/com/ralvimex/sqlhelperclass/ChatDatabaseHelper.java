/*
 * Stores chat messages in one SQLite table of text columns and maps them to and from ChatData
 * objects. The open helper creates the table from CREATE_CONTACTS_TABLE on first open. When the
 * version rises, it drops and recreates the table, discarding every saved row. Rows are inserted
 * by addChat, later patched or removed by their messageRandomString through updateChatData and
 * deleteChat, and read back per conversation by getAllChatData, which matches both directions
 * between two profile ids. Each write method opens the writable database itself and closes it when
 * done.
 */
package com.ralvimex.sqlhelperclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvimex.common.Common;
import com.ralvimex.datamodel.ChatData;

import java.util.ArrayList;

/**
 * Create a database for saving the chat text when they are sent too or sent
 * from the user .
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    // Chat table name
    private static final String TABLE_CHAT = "chatTable";

    // Chat table column names
    private static final String KEY_ID = "id";
    /**
     * Every column below is declared TEXT, so numeric profile ids are stored as strings and parsed
     * back with Integer.valueOf when read.
     */
    private static final String KEY_USER_PROFILE_ID = "userprofileid";
    private static final String KEY_TO_PROFILE_ID = "toprofileid";
    private static final String KEY_FROM_SENDER_PROFILE_ID = "fromsenderprofileid";
    private static final String KEY_MESSAGE_ID = "messageId";
    private static final String KEY_SENDER_PROFILE_NAME = "SenderProfileName";
    private static final String KEY_SENDER_PROFILE_IMAGE_URL = "SenderProfileImageURL";
    private static final String KEY_CREATED_DATE = "createddate";
    private static final String KEY_SUBJECT_TEXT = "SubjectText";
    private static final String KEY_BODY_TEXT = "bodytext";
    private static final String KEY_MESSAGE_DATE = "messageDate";
    private static final String KEY_CREATED_DATE_NEW = "CreatedDateNew";
    private static final String KEY_IMAGE_MESSAGE_URL = "ImageMessageUrl";
    private static final String KEY_MEDIA_TYPE = "MediaType";
    /**
     * updateChatData and deleteChat locate rows by this column, so a message can be found through
     * its random string before or after its messageId is filled in.
     */
    private static final String KEY_MESSAGE_RANDOM_STRING = "messageRandomString";

    /**
     * Because id is INTEGER PRIMARY KEY, SQLite assigns it on insert; addChat never writes it.
     */
    String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CHAT + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_USER_PROFILE_ID + " TEXT,"
            + KEY_TO_PROFILE_ID + " TEXT," + KEY_FROM_SENDER_PROFILE_ID
            + " TEXT," + KEY_MESSAGE_ID + "  TEXT," + KEY_SENDER_PROFILE_NAME
            + " TEXT," + KEY_SENDER_PROFILE_IMAGE_URL + " TEXT,"
            + KEY_CREATED_DATE + " TEXT," + KEY_SUBJECT_TEXT + " TEXT,"
            + KEY_BODY_TEXT + " TEXT," + KEY_MESSAGE_DATE + " TEXT,"
            + KEY_CREATED_DATE_NEW + " TEXT," + KEY_IMAGE_MESSAGE_URL
            + " TEXT," + KEY_MEDIA_TYPE + " TEXT,"
            + KEY_MESSAGE_RANDOM_STRING + " TEXT" + ")";


    public ChatDatabaseHelper(Context context) {
        // The name and version come from Common; raising DATABASE_VERSION makes the next open run
        // onUpgrade.
        super(context, Common.DATABASE_NAME, null, Common.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a higher version rebuilds the table, and the rebuild loses all stored chats instead
        // of carrying them over.
        if (newVersion > oldVersion) {
            // Drop older table if existed
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT);

            // Create tables again
            db.execSQL(CREATE_CONTACTS_TABLE);
        }
    }

    // Adding new chat message
    public void addChat(ChatData chat) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Every column except id is filled from the matching ChatData getter.
        ContentValues values = new ContentValues();
        values.put(KEY_USER_PROFILE_ID, chat.getUserProfileId());
        values.put(KEY_TO_PROFILE_ID, chat.getToProfileId());
        values.put(KEY_FROM_SENDER_PROFILE_ID, chat.getFromSenderProfileId());
        values.put(KEY_MESSAGE_ID, chat.getMessageId());
        values.put(KEY_SENDER_PROFILE_NAME, chat.getSenderProfileName());
        values.put(KEY_SENDER_PROFILE_IMAGE_URL,
                chat.getSenderProfileImageURL());
        values.put(KEY_CREATED_DATE, chat.getCreatedDate());
        values.put(KEY_SUBJECT_TEXT, chat.getSubjectText());
        values.put(KEY_BODY_TEXT, chat.getBodyText());
        values.put(KEY_MESSAGE_DATE, chat.getMessageDate());
        values.put(KEY_CREATED_DATE_NEW, chat.getCreatedDateNew());
        values.put(KEY_IMAGE_MESSAGE_URL, chat.getImageMessageUrl());
        values.put(KEY_MEDIA_TYPE, chat.getMediaType());
        values.put(KEY_MESSAGE_RANDOM_STRING, chat.getMessageRandomString());

        // Inserting Row
        db.insert(TABLE_CHAT, null, values);
        // Once closed, the next method call has to reopen the database through
        // getWritableDatabase.
        db.close(); // Closing database connection
    }

    /*
     * update the message id and the image url
     */
    public void updateChatData(ChatData chat) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGE_ID, chat.getMessageId());
        // Only the message id and image URL change. Rows are matched on the random string with
        // LIKE, which in SQLite compares ASCII letters without regard to case when no wildcard
        // appears, so every matching row is updated.
        values.put(KEY_IMAGE_MESSAGE_URL, chat.getImageMessageUrl());
        // updating row
        db.update(TABLE_CHAT, values, KEY_MESSAGE_RANDOM_STRING + " LIKE ?",
                new String[] { String.valueOf(chat.getMessageRandomString()) });
        db.close();
    }

    /*
     * delete the message with this random string, one that the server did not take
     */
    public void deleteChat(String randomString) {
        SQLiteDatabase db = this.getWritableDatabase();
        // An exact match on the random string removes every row carrying it; if none match,
        // nothing is deleted.
        db.delete(TABLE_CHAT, KEY_MESSAGE_RANDOM_STRING + "=?", new String[] { randomString });
        db.close();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Always call super
        super.onOpen(db);

    }

    // Getting all chat messages exchanged between the two profiles
    public ArrayList<ChatData> getAllChatData(int myId, int friendId) {
        // The query returns both halves of a conversation. For example, myId 5 and friendId 9
        // yields rows with to=5/from=9 and rows with to=9/from=5. No ORDER BY is given, so the row
        // order is left to SQLite.
        ArrayList<ChatData> contactValues = new ArrayList<ChatData>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CHAT + " WHERE ("+ KEY_TO_PROFILE_ID + " = " + myId + " AND " + KEY_FROM_SENDER_PROFILE_ID + " = "+ friendId + ") OR (" +
        KEY_TO_PROFILE_ID + " = "+ friendId + " AND " +KEY_FROM_SENDER_PROFILE_ID + " = "+ myId +")" ;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);

            // moveToFirst is false on an empty result, so no profile pair with messages yields an
            // empty list, not null.
            if (cursor.moveToFirst()) {
                do {
                    ChatData chat = new ChatData();
                    // User and recipient ids are parsed to integers, while the sender id is passed
                    // on as the stored string.
                    chat.setUserProfileId(Integer.valueOf(cursor.getString(cursor.getColumnIndex((KEY_USER_PROFILE_ID)))));
                    chat.setToProfileId(Integer.valueOf(cursor.getString(cursor.getColumnIndex((KEY_TO_PROFILE_ID)))));
                    chat.setFromSenderProfileId(cursor.getString(cursor.getColumnIndex((KEY_FROM_SENDER_PROFILE_ID))));
                    chat.setMessageId(cursor.getString(cursor.getColumnIndex((KEY_MESSAGE_ID))));
                    chat.setSenderProfileName(cursor.getString(cursor.getColumnIndex((KEY_SENDER_PROFILE_NAME))));
                    chat.setSenderProfileImageURL(cursor.getString(cursor.getColumnIndex((KEY_SENDER_PROFILE_IMAGE_URL))));
                    chat.setCreatedDate(cursor.getString(cursor.getColumnIndex((KEY_CREATED_DATE))));
                    chat.setSubjectText(cursor.getString(cursor.getColumnIndex((KEY_SUBJECT_TEXT))));
                    chat.setBodyText(cursor.getString(cursor.getColumnIndex((KEY_BODY_TEXT))));
                    chat.setMessageDate(cursor.getString(cursor.getColumnIndex((KEY_MESSAGE_DATE))));
                    chat.setCreatedDateNew(cursor.getString(cursor.getColumnIndex((KEY_CREATED_DATE_NEW))));
                    chat.setImageMessageUrl(cursor.getString(cursor.getColumnIndex((KEY_IMAGE_MESSAGE_URL))));
                    chat.setMediaType(cursor.getString(cursor.getColumnIndex((KEY_MEDIA_TYPE))));
                    chat.setMessageRandomString(cursor.getString(cursor.getColumnIndex((KEY_MESSAGE_RANDOM_STRING))));
            

                    contactValues.add(chat);
                } while (cursor.moveToNext());
            }
            // If an SQLiteException is thrown while reading, it is swallowed and whatever rows
            // were already added are returned.
            cursor.close();
        } catch (SQLiteException e) {
        }

        // return chat list
        return contactValues;
    }

    // Getting chat Count
    public int getChatCount() {
        // The count is taken by selecting every row and reading the cursor's size.
        String countQuery = "SELECT  * FROM " + TABLE_CHAT;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    /*
     * Delete the chat messages exchanged between the two profiles
     */
    public void deleteChatData(int toId , int fromId) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // In SQL, AND binds tighter than OR, so the clause removes both directions. For
            // example, toId 5 and fromId 9 deletes rows with to=5/from=9 and rows with
            // to=9/from=5.
            db.delete(TABLE_CHAT, KEY_TO_PROFILE_ID + "=? AND "+ KEY_FROM_SENDER_PROFILE_ID
                    + "=? OR "+  KEY_TO_PROFILE_ID + "=? AND "+ KEY_FROM_SENDER_PROFILE_ID
                    + "=?", new String[] { String.valueOf(toId),
                    String.valueOf(fromId), String.valueOf(fromId),
                    String.valueOf(toId) });
            // The close sits inside the try, so it is skipped if the delete throws.
            db.close(); // Closing database connection
        } catch (SQLiteException e) {
        }
    }

    /*
     * delete all rows of the chat table
     */
    public void deleteAllChatData() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // A null where clause deletes every row but keeps the table and its schema.
            db.delete(TABLE_CHAT, null, null);
        } catch (SQLiteException e) {
        }
        db.close(); // Closing database connection
    }
}
