/*
 * Stores chat messages in a single SQLite table named Chat and reads them back as FileRecord
 * lists. The nested helper creates the table in Chat_saver.db. The constructor only builds the
 * helper, so open() must run before any insert, query or delete, because all of them go through
 * the static database field. That field is shared by every ChatDao instance, so opening or closing
 * through one instance affects all of them. Reads copy each row into a FileRecord and close the
 * cursor before returning.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.media.model.FileRecord;

public class ChatDao {

    /**
     * Built in the constructor; open() asks it for the connection.
     */
    public ChatDbHelper dbHelper;
    /**
     * Static, so one connection serves every instance; it stays null until open() runs, and
     * isOpen() guards that case.
     */
    public static SQLiteDatabase database;

    /**
     * Inserts one row and returns SQLiteDatabase.insert's result: the new row id, or -1 when the
     * insert fails. The id column is not set here; the table's AUTOINCREMENT key supplies it.
     */
    public long addDeletedMessage(String title, String txtMsg, String time, String date, String mobileNumber, int isDeleted) {
        final ContentValues values = new ContentValues();
        values.put("`title`", title);
        values.put("`txtMsg`", txtMsg);
        values.put("`time`", time);
        values.put("`date`", date);
        values.put("`mobileNumber`", mobileNumber);
        values.put("`isDeleted`", isDeleted);
        return database.insert("Chat", null, values);
    }

    /**
     * Returns true when no stored row has both this mobileNumber and this txtMsg, and false when
     * at least one does; title, time and date play no part in the match. Both values go in as
     * bound arguments.
     */
    public boolean isNewMessage(String mobileNumber, String txtMsg) {
        String selectQuery = "SELECT `mobileNumber` FROM Chat WHERE `mobileNumber` = ? AND `txtMsg` = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{mobileNumber, txtMsg});
        boolean notSaved = cursor.getCount() <= 0;
        cursor.close();
        return notSaved;
    }

    /**
     * Returns one row per distinct title, newest first by date and then time. Because it groups by
     * title, the query leaves it to SQLite which row of a group supplies the other columns. The
     * result is null, not an empty list, when the table is empty or the query fails before the
     * first row.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public ArrayList<FileRecord> getAllChats() {
        String[] projection = {
                "`id`",
                "`title`",
                "`txtMsg`",
                "`time`",
                "`date`",
                "`mobileNumber`",
                "`isDeleted`"
        };
        // date and time are TEXT, so rows sort by string comparison; this matches calendar order
        // only if the stored strings sort that way.
        String sortOrder = "`date` DESC" + ", `time` DESC";
        ArrayList<FileRecord> mPends = null;
        Cursor mCursor = null;

        try {
            mCursor = database.query(true, "Chat", projection, null, null, "`title`", null, sortOrder, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // The list is created only once a row exists, which is why callers can get null
                // back.
                mPends = new ArrayList<>();
                while (!mCursor.isAfterLast()) {
                    FileRecord newChatRecord = new FileRecord(mCursor.getInt(
                            mCursor.getColumnIndex("id")), mCursor.getString(mCursor.getColumnIndex(
                            "title")), mCursor.getString(mCursor.getColumnIndex("txtMsg")), mCursor.
                            getString(mCursor.getColumnIndex("time")),mCursor.getString(mCursor.
                            getColumnIndex("date")),mCursor.getString(mCursor.getColumnIndex("mobileNumber")),
                            mCursor.getInt(mCursor.getColumnIndex("isDeleted")), false,false);
                    mPends.add(newChatRecord);
                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Errors are ignored; whatever was read so far is returned
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return mPends;
    }

    /**
     * Returns every row whose title equals the argument, newest date first, built with the
     * eight-argument FileRecord constructor rather than the nine-argument one in getAllChats. The
     * same null-on-empty rule as getAllChats applies. Rows with the same date have no defined
     * order, since time is not part of this sort.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public ArrayList<FileRecord> getChatsByTitle(String title) {
        String[] projection = {
                "`id`",
                "`title`",
                "`txtMsg`",
                "`time`",
                "`date`",
                "`mobileNumber`",
                "`isDeleted`"
        };
        String selectClause = "`title`= ?";
        String sortOrder = "`date` DESC";
        ArrayList<FileRecord> mPends = null;
        Cursor mCursor = null;

        try {
            mCursor = database.query(true, "Chat", projection, selectClause, new String[]{title}, null, null, sortOrder, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                mPends = new ArrayList<>();
                while (!mCursor.isAfterLast()) {
                    FileRecord newChatRecord = new FileRecord(mCursor.getInt(
                            mCursor.getColumnIndex("id")), mCursor.getString(mCursor.getColumnIndex(
                            "title")), mCursor.getString(mCursor.getColumnIndex("txtMsg")), mCursor.
                            getString(mCursor.getColumnIndex("time")),mCursor.getString(mCursor.
                            getColumnIndex("date")),mCursor.getString(mCursor.getColumnIndex("mobileNumber")),
                            mCursor.getInt(mCursor.getColumnIndex("isDeleted")), false);
                    mPends.add(newChatRecord);
                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Errors are ignored; whatever was read so far is returned
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return mPends;
    }

    /**
     * Deletes the row with this primary key; nothing is returned, so a missing id goes unnoticed.
     */
    public void deleteById(int id) {
        database.execSQL("delete from Chat where id=" + id);
    }

    /**
     * Deletes every row whose title is in the array and returns the count removed. Each title is
     * bound to its own placeholder, and titles must hold at least one entry, since
     * makePlaceholders cannot build an empty list.
     */
    public long deleteByTitles(String[] titles) {
        String whereClause = "`title` IN (" + makePlaceholders(titles.length) + ")";
        return database.delete("Chat", whereClause, titles);
    }

    // Builds "?,?,...,?" with one placeholder per argument
    private String makePlaceholders(int length) {
        // The capacity is exactly the final length: for length 3 it is 3*2-1 = 5 chars, "?,?,?". A
        // length of 0 gives a capacity of -1, which makes the StringBuilder constructor throw.
        StringBuilder placeholders = new StringBuilder(length * 2 - 1);
        placeholders.append("?");
        for (int i = 1; i < length; i++) {
            placeholders.append(",?");
        }
        return placeholders.toString();
    }

    public ChatDao(Context context) {
        // Version 1 is passed to the helper; onUpgrade runs only when this number is raised above
        // the version stored in the file.
        dbHelper = new ChatDbHelper(context, "Chat_saver.db", null, 1);
    }

    /**
     * Must be called before any other data method.
     */
    public void open() {
        try {
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            // If no writable connection can be had, a read-only one is kept instead, so later
            // inserts and deletes fail on it.
            database = dbHelper.getReadableDatabase();
        }
    }

    /**
     * Closes the shared connection for every instance. database must have been opened first, since
     * it is not checked for null here.
     */
    public void close() {
        if (database.isOpen()) {
            database.close();
        }
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    /**
     * SQLiteOpenHelper calls into this when the file is first created or its version changes.
     */
    public static class ChatDbHelper extends SQLiteOpenHelper {

        public ChatDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // These columns line up with the projections in getAllChats and getChatsByTitle.
            db.execSQL("create table Chat (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `txtMsg` TEXT,`time` TEXT, `date` TEXT, `mobileNumber` TEXT, `isDeleted` INTEGER" + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops the table and all stored rows before recreating it, so an upgrade keeps no
            // messages.
            db.execSQL("DROP TABLE IF EXISTS Chat");

            db.execSQL("create table Chat (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `txtMsg` TEXT,`time` TEXT, `date` TEXT, `mobileNumber` TEXT, `isDeleted` INTEGER" + ");");

        }
    }
}
