/*
 * Builds an AlertDialog holding a date picker and a 24-hour time picker, and keeps the chosen
 * moment between 30 minutes and 7 days ahead of now. showDialog inflates the pickers, seeds them
 * through initPickers from the initial text or the current clock, then shows the dialog. Every
 * later picker change goes through onDateChanged, which clamps the value, writes it back into the
 * pickers and stores two formatted forms in selectedTitle and selectedTime. onDateChanged sets the
 * dialog title, so it can run only after show(). The button listeners read the stored fields.
 */
package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeDialog implements DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {
    /**
     * Package-visible so that DateTimeConfirmListener can read resources through it.
     */
    Activity activity;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private android.app.AlertDialog dialog;
    /**
     * Written only by onDateChanged. selectedTitle uses the yyyy年MM月dd日 HH:mm pattern for the
     * dialog title. selectedTime uses yyyy-MM-dd HH:mm:ss for the callback.
     */
    String selectedTitle, selectedTime;
    private String initialTime;

    public DateTimeDialog(Activity activity, String initialTime) {
        this.activity = activity;
        this.initialTime = initialTime;
    }

    /**
     * With no initial text, the pickers get the current clock and a title string is also built
     * from it. Otherwise the text goes through parseCalendar and must have the 年 月 日 H:M shape.
     */
    public void initPickers(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        if (initialTime == null || "".equals(initialTime)) {
            initialTime = calendar.get(Calendar.YEAR)
                    + "年" + calendar.get(Calendar.MONTH)
                    + "月" + calendar.get(Calendar.DAY_OF_MONTH)
                    + "日 " + calendar.get(Calendar.HOUR_OF_DAY)
                    + ":" + calendar.get(Calendar.MINUTE);
        } else {
            calendar = parseCalendar(initialTime);
        }
        // Passing this as the date listener routes later date changes to onDateChanged.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        DebugLog.i("devlog","hour:"+calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public android.app.AlertDialog showDialog(TextView textView, OnDateSelectedListener callback) {
        LinearLayout view = (LinearLayout) activity.getLayoutInflater()
                .inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        // hide the first field of the date picker's inner layout
        ((LinearLayout) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))
                .getChildAt(0).setVisibility(View.GONE);
        timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        timePicker.setIs24HourView(true);
        this.initPickers(datePicker, timePicker);
        timePicker.setOnTimeChangedListener(this);
        // The title shows initialTime until the onDateChanged call below replaces it.
        dialog = new android.app.AlertDialog.Builder(activity, 2)
                .setTitle(initialTime)
                .setView(view)
                .setPositiveButton("确定",
                        new DateTimeConfirmListener(this,
                                textView, callback))
                .setNegativeButton("取消",
                        new DateTimeCancelListener(this))
                .show();
        // Runs the clamp once on the seeded values. A seed outside the window is pulled into it,
        // and both selected fields are filled before any button can be pressed.
        this.onDateChanged(null, 0, 0, 0);
        return dialog;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Time changes reuse the date handler. That handler reads every field from the pickers, so
        // the zero arguments are ignored.
        this.onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // This sets only year through minute. Seconds and milliseconds keep the values from
        // getInstance, so selectedTime carries the current clock's seconds.
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),timePicker.getCurrentMinute());
        SimpleDateFormat sdfTitle = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");



        // keep the selection between 30 minutes and 7 days from now
        if (calendar.getTime().getTime()+1*60*1000 < System.currentTimeMillis()+30*60*1000){
            DebugLog.i("devlog","选择的时间小了");
            Calendar calendarNew = Calendar.getInstance();
            calendarNew.setTimeInMillis(System.currentTimeMillis()+30*60*1000);
            // Re-initialising the date picker and setting the hour and minute writes the bound
            // back into the visible pickers.
            this.datePicker.init(calendarNew.get(Calendar.YEAR),
                    calendarNew.get(Calendar.MONTH), calendarNew.get(Calendar.DAY_OF_MONTH), this);
            DebugLog.i("devlog","hour:"+calendarNew.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentHour(calendarNew.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendarNew.get(Calendar.MINUTE));
            selectedTitle = sdfTitle.format(calendarNew.getTime());
            selectedTime = sdfTime.format(calendarNew.getTime());
            dialog.setTitle(selectedTitle);
        }else if (calendar.getTime().getTime()+1*60*1000 > System.currentTimeMillis()+7*24*60*60*1000){
            DebugLog.i("devlog","选择的时间大了");
            Calendar calendarNew = Calendar.getInstance();
            calendarNew.setTimeInMillis(System.currentTimeMillis()+7*24*60*60*1000);
            this.datePicker.init(calendarNew.get(Calendar.YEAR),
                    calendarNew.get(Calendar.MONTH), calendarNew.get(Calendar.DAY_OF_MONTH), this);
            DebugLog.i("devlog","hour:"+calendarNew.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentHour(calendarNew.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendarNew.get(Calendar.MINUTE));
            selectedTitle = sdfTitle.format(calendarNew.getTime());
            selectedTime = sdfTime.format(calendarNew.getTime());
            dialog.setTitle(selectedTitle);

        }else {
            // Inside the window the picked value is stored unchanged.
            selectedTitle = sdfTitle.format(calendar.getTime());
            selectedTime = sdfTime.format(calendar.getTime());
            dialog.setTitle(selectedTitle);
        }
    }


    /**
     * Splits at the first 日 into date and time parts. The date part is split at 年 and 月, the time
     * part at ':'. The month is read as 1-based and reduced by one for Calendar. A missing
     * separator gives an empty piece, and Integer.valueOf then throws NumberFormatException.
     */
    private Calendar parseCalendar(String dateString) {
        Calendar c = Calendar.getInstance();
        String dateTime = cutAt(dateString, "日", "index", "front");
        String time = cutAt(dateString, "日", "index", "back");
        String year = cutAt(dateTime, "年", "index", "front");
        String dateM = cutAt(dateTime, "年", "index", "back");
        String month = cutAt(dateM, "月", "index", "front");
        String day = cutAt(dateM, "月", "index", "back");
        String hour = cutAt(time, ":", "index", "front");
        String min = cutAt(time, ":", "index", "back");
        c.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim()) - 1,
                Integer.valueOf(day.trim()), Integer.valueOf(hour.trim()),
                Integer.valueOf(min.trim()));
        return c;
    }

    /**
     * Returns the part of target before ("front") or after (any other value) the first ("index")
     * or last (any other value) occurrence of at. Returns an empty string when at is absent.
     * Example: cutAt("12:30", ":", "index", "back") sets pos to 2 and returns the substring from
     * 3, which is "30".
     */
    public static String cutAt(String target, String at, String findDirection,
                               String cutDirection) {
        int pos;
        if (findDirection.equalsIgnoreCase("index")) {
            pos = target.indexOf(at);
        } else {
            pos = target.lastIndexOf(at);
        }
        if (cutDirection.equalsIgnoreCase("front")) {
            if (pos != -1) {
                return target.substring(0, pos);
            }
        } else {
            if (pos != -1) {
                return target.substring(pos + 1, target.length());
            }
        }
        return "";
    }

    /**
     * Receives the clamped yyyy-MM-dd HH:mm:ss string when the confirm button is pressed.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String datetime);
    }
}
