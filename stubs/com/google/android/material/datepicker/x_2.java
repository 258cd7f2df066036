// Stand-in for Material's datepicker YearGridAdapter (package-private there): c is its calendar.
package com.google.android.material.datepicker;

public class x_2 {
    public k_2 c;
}
