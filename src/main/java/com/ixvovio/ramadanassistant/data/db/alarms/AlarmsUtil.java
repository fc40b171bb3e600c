/*
 * Reads and writes alarm rows in one SQLite table. Each public method opens a writable database
 * through a new helper, runs one statement and closes the database before returning, so no
 * connection is held between calls. The only setup needed is that RamadanApp.onCreate has run. All
 * reads go through query, which turns each row into an Alarms and maps is_alarm_on back from 1 to
 * true. Writes go through insertAlarm, updateAlarmStatus or delete.
 */
package com.ixvovio.ramadanassistant.data.db.alarms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvovio.ramadanassistant.RamadanApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarms table. Dates and times are stored as the text that CommonUtil formats, so a day's
 * rows sort by time.
 */
public class AlarmsUtil {
    private static final String TABLE = "alarms";
    private static final String ID = "id";
    private static final String DATE = "date";
    private static final String TIME = "time";
    private static final String TIME_TYPE = "time_type";
    private static final String IS_ALARM_ON = "is_alarm_on";

    /**
     * Creates the table the first time the database file is opened.
     */
    private static class AlarmsDbHelper extends SQLiteOpenHelper {
        AlarmsDbHelper(Context context) {
            super(context, "ramadan_assistant.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // With AUTOINCREMENT, ids of deleted rows are not handed out again. is_alarm_on is
            // kept as an INTEGER 0 or 1, since SQLite has no boolean type.
            db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DATE + " TEXT, " + TIME + " TEXT, " + TIME_TYPE + " INTEGER, " + IS_ALARM_ON + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static SQLiteDatabase open() {
        // Relies on RamadanApp.getApp(), which is only set once RamadanApp.onCreate has run.
        return new AlarmsDbHelper(RamadanApp.getApp()).getWritableDatabase();
    }

    /*Stores the alarm and gives it the new row's id*/
    public static void insertAlarm(Alarms alarms) {
        ContentValues values = new ContentValues();
        values.put(DATE, alarms.getDate());
        values.put(TIME, alarms.getTime());
        values.put(TIME_TYPE, alarms.getTimeType());
        values.put(IS_ALARM_ON, alarms.getIsAlarmOn() ? 1 : 0);
        SQLiteDatabase db = open();
        try {
            // insert returns the new row id as a long, or -1 if the insert fails, and that value
            // becomes the alarm's id.
            alarms.setId((int) db.insert(TABLE, null, values));
        } finally {
            db.close();
        }
    }

    public static List<Alarms> getAllDataByDate(String date) {
        // Rows are ordered by the HH:mm text, which sorts as clock time because hours and minutes
        // are zero-padded: 05:10 comes before 12:30.
        return query(DATE + " = ?", TIME, date);
    }

    public static List<Alarms> getAlarmByType(int type) {
        // Ordered by id, which is the order the rows were inserted.
        return query(TIME_TYPE + " = ?", ID, String.valueOf(type));
    }

    /*The id of the first row at that date and time, or 0 where there is none*/
    public static int getAlarmID(String date, String time) {
        List<Alarms> alarms = query(DATE + " = ? AND " + TIME + " = ?", ID, date, time);
        // Ordered by id, so if several rows share the date and time, the earliest stored one is
        // returned.
        return alarms.isEmpty() ? 0 : alarms.get(0).getId();
    }

    /*The type of the row with that id, or -1 where there is none*/
    public static int getTypeByID(int id) {
        List<Alarms> alarms = query(ID + " = ?", ID, String.valueOf(id));
        return alarms.isEmpty() ? -1 : alarms.get(0).getTimeType();
    }

    public static boolean isAlarmOn(int id) {
        List<Alarms> alarms = query(ID + " = ?", ID, String.valueOf(id));
        // An id with no row counts as off.
        return !alarms.isEmpty() && alarms.get(0).getIsAlarmOn();
    }

    public static void updateAlarmStatus(boolean isOn, int id) {
        ContentValues values = new ContentValues();
        values.put(IS_ALARM_ON, isOn ? 1 : 0);
        SQLiteDatabase db = open();
        try {
            // An id with no row matches nothing, so nothing changes.
            db.update(TABLE, values, ID + " = ?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }

    public static void deleteAlarmsByDate(String date) {
        delete(DATE + " = ?", date);
    }

    /*Drops the computed prayer rows of every day; the user's own reminders (type 0) stay*/
    public static void deletePrayerAlarms() {
        // Matches on != 0, so every prayer type, 1 to 5, is removed in one statement.
        delete(TIME_TYPE + " != ?", "0");
    }

    private static void delete(String where, String... args) {
        SQLiteDatabase db = open();
        try {
            db.delete(TABLE, where, args);
        } finally {
            db.close();
        }
    }

    private static List<Alarms> query(String where, String orderBy, String... args) {
        List<Alarms> alarmsList = new ArrayList<>();
        SQLiteDatabase db = open();
        try {
            // A null column list returns every column; each one is then read by name, so column
            // order in the table does not matter.
            Cursor cursor = db.query(TABLE, null, where, args, null, null, orderBy);
            while (cursor.moveToNext()) {
                Alarms alarms = new Alarms();
                alarms.setId(cursor.getInt(cursor.getColumnIndexOrThrow(ID)));
                alarms.setDate(cursor.getString(cursor.getColumnIndexOrThrow(DATE)));
                alarms.setTime(cursor.getString(cursor.getColumnIndexOrThrow(TIME)));
                alarms.setTimeType(cursor.getInt(cursor.getColumnIndexOrThrow(TIME_TYPE)));
                // Any stored value other than 1 reads back as off.
                alarms.setIsAlarmOn(cursor.getInt(cursor.getColumnIndexOrThrow(IS_ALARM_ON)) == 1);
                alarmsList.add(alarms);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return alarmsList;
    }
}
