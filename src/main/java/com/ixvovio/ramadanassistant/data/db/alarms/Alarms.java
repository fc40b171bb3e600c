/*
 * Holds one alarm row in memory: AlarmsUtil fills it from the table or writes it there, and
 * CommonUtil builds one per prayer. The id stays 0 until insertAlarm sets it from the new row.
 */
package com.ixvovio.ramadanassistant.data.db.alarms;

/**
 * One stored alarm. timeType 0 is the user's own reminder, 1 to 5 the day's prayers. A new alarm
 * is on.
 */
public class Alarms {
    private int id;
    private String date;
    private String time;
    private int timeType;
    /**
     * Starts true, so an alarm stored without any call to setIsAlarmOn is stored as on.
     */
    private boolean isAlarmOn = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public boolean getIsAlarmOn() {
        return isAlarmOn;
    }

    public void setIsAlarmOn(boolean isAlarmOn) {
        this.isAlarmOn = isAlarmOn;
    }
}
