/*
 * Copies a time chosen in the TimePickerDialog into the row's alarm, then relabels the row's time
 * button zero-padded, so 7 and 5 read "07:05".
 */
package app.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class AlarmTimeListener implements TimePickerDialog.OnTimeSetListener{

    final SettingsPage.AlarmRow row;

    AlarmTimeListener(SettingsPage.AlarmRow alarmRow){
        row = alarmRow;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        row.alarm.setHour(hourOfDay);
        row.alarm.setMinute(minute);
        row.timeButton.setText(String.format("%02d", row.alarm.hour()) + ":" + String.format("%02d", row.alarm.minute()));
    }
}
