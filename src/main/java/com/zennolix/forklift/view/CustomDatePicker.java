/*
 * Builds a dialog anchored to the bottom of the screen with five NumberPicker columns: year,
 * month, day, hour and minute. The columns are bounded by a start and an end time, both parsed
 * once in the constructor. show moves the columns to a given time and opens the dialog. Each
 * change to the year or month column recomputes the day column's maximum. The select button clamps
 * the chosen moment into [start, end], formats it and passes it to the callback. The time columns
 * start hidden, and the loop setters turn wrap-around on or off for every column at once.
 */
package com.zennolix.forklift.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.zennolix.forklift.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom dialog that picks a date, and optionally a time, between a start and an end given as
 * "yyyy-MM-dd HH:mm". The choice is handed back in the same pattern.
 */
public class CustomDatePicker {

    public interface DatePickerCallback {
        void onTimeSelected(String time);
    }

    /**
     * Used both to read the start, end and shown times and to format the result, so input and
     * output share one form.
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private final DatePickerCallback callback;
    private final Dialog dialog;
    private final Calendar startTime = Calendar.getInstance();
    private final Calendar endTime = Calendar.getInstance();
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final View hourText;
    private final View minuteText;

    public CustomDatePicker(Context context, DatePickerCallback callback, String startDate, String endDate) {
        this.callback = callback;
        // A null or unreadable start falls back to the epoch and an unreadable end to the current
        // moment, so the range is always defined.
        startTime.setTime(parse(startDate, new Date(0)));
        endTime.setTime(parse(endDate, new Date()));

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_date_picker);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        yearPicker = (NumberPicker) dialog.findViewById(R.id.year_pv);
        monthPicker = (NumberPicker) dialog.findViewById(R.id.month_pv);
        dayPicker = (NumberPicker) dialog.findViewById(R.id.day_pv);
        hourPicker = (NumberPicker) dialog.findViewById(R.id.hour_pv);
        minutePicker = (NumberPicker) dialog.findViewById(R.id.minute_pv);
        hourText = dialog.findViewById(R.id.hour_text);
        minuteText = dialog.findViewById(R.id.minute_text);

        // Only the year column follows the range. Month, hour and minute always span their full
        // calendar range, and a pick outside the range is pulled back in getSelectedTime rather
        // than blocked here. The day column gets only its minimum here; updateDayRange sets its
        // maximum, first from show.
        yearPicker.setMinValue(startTime.get(Calendar.YEAR));
        yearPicker.setMaxValue(endTime.get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // One listener serves both year and month, because either change can alter how many days
        // the month has.
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(monthChanged);
        monthPicker.setOnValueChangedListener(monthChanged);

        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports; with a null callback the button only closes the
                // dialog.
                dialog.dismiss();
                if (CustomDatePicker.this.callback != null) {
                    CustomDatePicker.this.callback.onTimeSelected(getSelectedTime());
                }
            }
        });
        // The time columns start hidden, so a plain show picks only a date, while the hidden hour
        // and minute still carry the shown time's values into the result.
        setTimeVisible(false);
    }

    /**
     * Tries the full pattern, then the date-only form, which yields midnight, then the fallback. A
     * null text skips parsing. Each attempt builds a new SimpleDateFormat.
     */
    private static Date parse(String text, Date fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text);
            } catch (ParseException e1) {
                return fallback;
            }
        }
    }

    /**
     * Sets the day maximum to the chosen month's length, e.g. 29 for 2024 month 2 and 28 for 2023
     * month 2. clear() drops the current time fields, and the 1-based month column is converted to
     * Calendar's 0-based month.
     */
    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * The picked time, kept within the start and end given to the constructor.
     */
    private String getSelectedTime() {
        // clear() leaves seconds and milliseconds at zero, so the comparison is at minute
        // precision. E.g. with an end of 2024-05-10 18:30, a pick of 2024-05-10 20:00 becomes
        // 18:30.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                hourPicker.getValue(), minutePicker.getValue());
        // A pick before start is replaced by start and one after end by end; anything in between
        // passes unchanged.
        if (c.before(startTime)) {
            c.setTime(startTime.getTime());
        } else if (c.after(endTime)) {
            c.setTime(endTime.getTime());
        }
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(c.getTime());
    }

    /**
     * Opens the picker at the given time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), or at the end
     * time when it cannot be read.
     */
    public void show(String time) {
        Calendar c = Calendar.getInstance();
        // A null or unreadable time falls back to the end time.
        c.setTime(parse(time, endTime.getTime()));
        yearPicker.setValue(c.get(Calendar.YEAR));
        monthPicker.setValue(c.get(Calendar.MONTH) + 1);
        // Must run after the year and month are set and before the day is set, so that a day such
        // as 31 is checked against the new month's length rather than the previous one.
        updateDayRange();
        dayPicker.setValue(c.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(c.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(c.get(Calendar.MINUTE));
        dialog.show();
    }

    /**
     * Shows or hides the hour and minute columns. Hidden, they keep the shown time's values.
     */
    public void setTimeVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hidden columns take no space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        hourPicker.setVisibility(visibility);
        minutePicker.setVisibility(visibility);
        hourText.setVisibility(visibility);
        minuteText.setVisibility(visibility);
    }

    /**
     * Same as setTimeVisible, as is setShowTime below.
     */
    public void showSpecificTime(boolean visible) {
        setTimeVisible(visible);
    }

    public void setShowTime(boolean visible) {
        setTimeVisible(visible);
    }

    /**
     * Whether each column wraps around from its last value to its first.
     */
    public void setLoop(boolean loop) {
        yearPicker.setWrapSelectorWheel(loop);
        monthPicker.setWrapSelectorWheel(loop);
        dayPicker.setWrapSelectorWheel(loop);
        hourPicker.setWrapSelectorWheel(loop);
        minutePicker.setWrapSelectorWheel(loop);
    }

    /**
     * Same as setLoop, as is setScrollLoop below.
     */
    public void setIsLoop(boolean loop) {
        setLoop(loop);
    }

    public void setScrollLoop(boolean loop) {
        setLoop(loop);
    }
}
