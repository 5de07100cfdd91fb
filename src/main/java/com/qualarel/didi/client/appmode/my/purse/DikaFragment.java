package com.qualarel.didi.client.appmode.my.purse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The 嘀卡 and 优惠 pages of Recharge. Each shows the amount that Recharge.setAmount writes into it.
 */
public class DikaFragment extends Fragment {
    private TextView amountText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        amountText = new TextView(getActivity());
        return amountText;
    }

    public TextView getAmountText() {
        return amountText;
    }
}
