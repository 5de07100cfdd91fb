package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.support.v4.app.Fragment;

/**
 * Base of the pages of the home index pager (IndexNewActivity): each page gets its tab's data
 * through setArguments.
 */
public class TabFragment extends Fragment {
}
