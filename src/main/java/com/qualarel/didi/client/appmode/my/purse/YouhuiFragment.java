package com.qualarel.didi.client.appmode.my.purse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The 优惠 page of Recharge. It shows the amount that Recharge.setAmount writes into it.
 */
public class YouhuiFragment extends Fragment {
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
