// Stand-in for Material's datepicker Month (package-private there): n is its first day, o its month.
package com.google.android.material.datepicker;

import java.util.Calendar;

public class o_2 {
    /**
     * Uses the default time zone here; Material builds Month on a UTC calendar.
     */
    public Calendar n = Calendar.getInstance();
    public int o;

    // Month.create(year, month)
    public static o_2 b(int year, int month) {
        o_2 created = new o_2();
        created.n.clear();
        created.n.set(year, month, 1);
        created.o = month;
        return created;
    }
}
