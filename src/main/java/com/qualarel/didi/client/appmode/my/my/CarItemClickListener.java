/*
 * Turns a tap on the car list into editing that car: the data row is selected first, then opened
 * for editing.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.common.modelselection.SelectCarInfo;

class CarItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalCarManagement activity;

    CarItemClickListener(PersonalCarManagement act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // skip the list header and footer
        if (position != 0 && position != activity.carList.size() + 1) {
            // List positions are one ahead of carList indices; with 3 cars, positions 1 to 3 map
            // to indices 0 to 2.
            activity.selectCar(position - 1);
            activity.editCar((SelectCarInfo) activity.carList.get(position - 1));
        }
    }
}
