/*
 * Keeps the daily word alarm in memory, read from Prefs when a Notifier is created; the setters
 * change only the object, and save() writes all four values back.
 */
package app.settings;

import common.Prefs;

/** The daily word notification: its alarm, kept in Prefs by save(). */
public class Notifier {

    /**
     * Defaults when nothing is saved: 9:00, list id -1 and sound on; sound is stored as the int 1
     * or 0.
     */
    private final Alarm alarm = new Alarm(Prefs.getInt("alarmHour", 9), Prefs.getInt("alarmMinute", 0),
            Prefs.getInt("alarmListId", -1), Prefs.getInt("alarmSound", 1) == 1);

    public Alarm alarm() { return alarm; }

    /**
     * Callers must call this after the setters, or the new values stay only in this object and are
     * not in Prefs for the next Notifier.
     */
    public void save() {
        Prefs.putInt("alarmHour", alarm.hour);
        Prefs.putInt("alarmMinute", alarm.minute);
        Prefs.putInt("alarmListId", alarm.listId);
        Prefs.putInt("alarmSound", alarm.soundOn ? 1 : 0);
    }

    public static class Alarm {

        private int hour, minute, listId;
        private boolean soundOn;

        Alarm(int hour, int minute, int listId, boolean soundOn) {
            this.hour = hour;
            this.minute = minute;
            this.listId = listId;
            this.soundOn = soundOn;
        }

        public int hour() { return hour; }
        public void setHour(int hour) { this.hour = hour; }
        public int minute() { return minute; }
        public void setMinute(int minute) { this.minute = minute; }
        public int listId() { return listId; }
        public void setListId(int listId) { this.listId = listId; }
        public boolean isSoundOn() { return soundOn; }
        public void setSoundOn(boolean soundOn) { this.soundOn = soundOn; }
    }
}
