// Stand-in for the wheel picker library com.cf.androidpickerlibrary (no registry serves it): the
// selection callback of WheelView.
package com.cf.androidpickerlibrary.wheelview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
