// Stand-in for Material's MaterialCalendar as the year grid sees it (these members are not public
// there): l0 the current month, k0 the constraints, S setCurrentMonth, T setSelector.
package com.google.android.material.datepicker;

public class k_2 {
    public o_2 l0;
    public c_2 k0;

    public void S(o_2 month) {
        l0 = month;
    }

    /**
     * Empty in this stub; MaterialCalendar's setSelector switches between its year grid and day
     * view.
     */
    public void T(int selector) {
    }
}
