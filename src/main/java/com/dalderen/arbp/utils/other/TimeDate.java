/*
 * Builds the string lists shown in date and time pickers: years around a given year, zero-padded
 * months, the days of a month in the current year, and fixed time-slot labels. Only
 * getDaysByYearMonth is static; the rest need an instance but keep no state.
 */
package com.dalderen.arbp.utils.other;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 时间选择
 */
public class TimeDate {


    public ArrayList<String> getYear(int year) {
        ArrayList<String> list = new ArrayList<>();
        // Three entries, the previous, given and next year, as plain numbers without a unit.
        list.add((year - 1) + "");
        list.add(year + "");
        list.add((year + 1) + "");
        return list;
    }

    public ArrayList<String> get10Year(int year) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Ten years ending at the given one, oldest first: for year Y the list runs from Y-9年
            // to Y年.
            list.add((year - 9 + i) + "年");
        }
        return list;
    }

    public ArrayList<String> getMonth(boolean withUnit) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            if (withUnit) {
                // Months below 10 get a leading zero, e.g. "03月" with the unit and "03" without
                // it.
                if (i < 10) {
                    list.add("0" + i + "月");
                } else {
                    list.add(i + "月");
                }
            } else {
                if (i < 10) {
                    list.add("0" + i);
                } else {
                    list.add(i + "");
                }
            }
        }
        return list;
    }

    public ArrayList<String> getDay(int month, boolean withUnit) {
        ArrayList<String> list = new ArrayList<>();
        // The day count comes from the current year, so February has 29 entries only in a leap
        // year. With the unit, days are unpadded ("1日"); without it, they are padded ("01").
        for (int i = 1; i <= getDaysByYearMonth(month); i++) {
            if (withUnit) {
                list.add(i + "日");
            } else {
                if (i <10){
                    list.add("0"+i);
                }else {
                    list.add(i+"");
                }
            }
        }
        return list;
    }

    public ArrayList<String> getTime() {
        ArrayList<String> list = new ArrayList<>();
        list.add("09:00-12:00");
        list.add("12:00-13:00");
        list.add("13:00-18:00");
        return list;
    }

    public ArrayList<String> getTime2() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1小时内");
        list.add("3小时内");
        list.add("1天内");
        return list;
    }

    // Number of days in the given month of the current year
    public static int getDaysByYearMonth(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        // Calendar months are zero-based, so month 1 becomes 0.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        // Rolling the date back from the 1st wraps to the last day of the same month without
        // changing the month, e.g. month 4 gives 30.
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

}
