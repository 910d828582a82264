/*
 * Keeps received pushes and saved posts in two SQLite tables whose columns are all TEXT and whose
 * key is linkId, so storing a row with a known link id replaces the old row. One instance per
 * process comes from getInstance. insertPush stores a push as unseen, pushSeen marks it seen, and
 * getPushCount counts the unseen ones. Rows are filled from JSON objects by column name.
 */
package com.lorsator.my11circle.apputilst;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorsator.my11circle.appmodelt.appPushBeant;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database: received pushes (one row per link id, isSeen "0" until opened) and saved
 * posts. Values always go in as parameters.
 */
public class appDatabaseHelpert extends SQLiteOpenHelper {
    /**
     * Built once from the application context, so the helper never holds an Activity; getInstance
     * is synchronized so two threads cannot each create one.
     */
    private static appDatabaseHelpert appInstance;
    private static final String DB_NAME = "my11circle.db";
    private static final String TABLE_PUSH = "push";
    private static final String TABLE_POST = "post";
    /**
     * This order is the order of the cursor columns that getAppPushData reads by index 0 to 9.
     */
    private static final String[] PUSH_COLUMNS = {"linkId", "banner", "level", "title", "body",
            "deadLine", "postUrl", "postTime", "currentTime", "isSeen"};
    private static final String[] POST_COLUMNS = {"linkId", "post_title", "level", "post_content",
            "post_url", "banner", "deadLine"};

    private appDatabaseHelpert(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized appDatabaseHelpert getInstance(Context context) {
        if (appInstance == null) {
            appInstance = new appDatabaseHelpert(context.getApplicationContext());
        }
        return appInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable(TABLE_PUSH, PUSH_COLUMNS));
        db.execSQL(createTable(TABLE_POST, POST_COLUMNS));
    }

    private static String createTable(String table, String[] columns) {
        // For columns {"a", "linkId"} this gives "CREATE TABLE t (a TEXT, linkId TEXT, PRIMARY
        // KEY(linkId))", so every column list must include linkId.
        return "CREATE TABLE " + table + " (" + String.join(" TEXT, ", columns) + " TEXT, PRIMARY KEY(linkId))";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(String[] columns, JSONObject json) {
        ContentValues values = new ContentValues();
        for (String column : columns) {
            // optString gives an empty string for a missing key, so absent fields are stored as
            // empty text rather than null.
            values.put(column, json.optString(column));
        }
        return values;
    }

    /**
     * Stores a push from its message fields as unseen, received now; a push with the same link id
     * is replaced.
     */
    public void insertPush(JSONObject json) {
        ContentValues values = values(PUSH_COLUMNS, json);
        // These overwrite whatever the JSON held, so each push is stamped with its arrival time
        // and starts unseen, even when it replaces a push that was already seen.
        values.put("currentTime", String.valueOf(System.currentTimeMillis()));
        values.put("isSeen", "0");
        getWritableDatabase().insertWithOnConflict(TABLE_PUSH, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * All stored pushes, the newest first.
     */
    public List<appPushBeant> getAppPushData() {
        List<appPushBeant> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_PUSH, PUSH_COLUMNS, null, null, null, null,
                "CAST(currentTime AS INTEGER) DESC")) {
            while (c.moveToNext()) {
                appPushBeant bean = new appPushBeant();
                bean.setLinkId(c.getString(0));
                bean.setBanner(c.getString(1));
                bean.setLevel(c.getString(2));
                bean.setTitle(c.getString(3));
                bean.setBody(c.getString(4));
                bean.setDeadLine(c.getString(5));
                bean.setPostUrl(c.getString(6));
                bean.setPostTime(c.getString(7));
                bean.setCurrentTime(c.getString(8));
                bean.setIsSeen(c.getString(9));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The number of pushes not yet seen.
     */
    public int getPushCount() {
        // Counts only rows whose isSeen is still "0"; pushSeen sets it to "1".
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_PUSH, "isSeen = ?", new String[]{"0"});
    }

    public boolean checkIfExist(String linkId) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_PUSH, "linkId = ?", new String[]{linkId}) > 0;
    }

    public void pushSeen(String linkId) {
        ContentValues values = new ContentValues();
        values.put("isSeen", "1");
        getWritableDatabase().update(TABLE_PUSH, values, "linkId = ?", new String[]{linkId});
    }

    public void deleteMessage() {
        getWritableDatabase().delete(TABLE_PUSH, null, null);
    }

    public void deleteMessage(String linkId) {
        getWritableDatabase().delete(TABLE_PUSH, "linkId = ?", new String[]{linkId});
    }

    public void savePostData(JSONObject json) {
        // A saved post with the same link id is replaced rather than stored twice.
        getWritableDatabase().insertWithOnConflict(TABLE_POST, null, values(POST_COLUMNS, json), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deletePost() {
        getWritableDatabase().delete(TABLE_POST, null, null);
    }

    public void deletePost(String linkId) {
        getWritableDatabase().delete(TABLE_POST, "linkId = ?", new String[]{linkId});
    }
}
