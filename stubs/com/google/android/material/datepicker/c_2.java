// Stand-in for Material's CalendarConstraints as the year grid sees it (start n and end o are not
// public there).
package com.google.android.material.datepicker;

public class c_2 {
    public o_2 n;
    public o_2 o;
}
