/*
 * Compares two brand maps by the first letter of their brand name's pinyin. Only that single
 * letter is compared, so two brands with the same initial compare equal and keep whatever relative
 * order the sort gives them.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.PinyinHelper;

import java.util.Comparator;
import java.util.HashMap;

class BrandNameComparator implements Comparator<Object> {
    final ShopCarObjectSelectType.BrandListAdapter adapter;
    final ShopCarObjectSelectType owner;

    BrandNameComparator(ShopCarObjectSelectType.BrandListAdapter brandListAdapter, ShopCarObjectSelectType activity) {
        adapter = brandListAdapter;
        owner = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Each argument must be a map with a non-null "brandname". A name that starts with the
        // ouge string resource is forced to "O" instead of being passed through PinyinHelper.
        String a = ((HashMap<String, Object>) o1).get("brandname").toString();
        String b = ((HashMap<String, Object>) o2).get("brandname").toString();
        // order by the first pinyin letter of the brand name
        if (a.startsWith(ClientApplication.getInstance().getString(R.string.ouge)))
            a = "O";
        else
            a = PinyinHelper.getInstance().toPinyin(a).substring(0, 1);
        if (b.startsWith(ClientApplication.getInstance().getString(R.string.ouge)))
            b = "O";
        else

            b = PinyinHelper.getInstance().toPinyin(b).substring(0, 1);

        // Upper-casing makes "b" and "B" equal. The result is the sign of the character
        // difference, so "A" against "C" gives -1.
        a = a.toUpperCase();
        b = b.toUpperCase();

        if (a.charAt(0) - b.charAt(0) < 0)
            return -1;
        else if (a.charAt(0) - b.charAt(0) > 0)
            return 1;
        else
            return 0;
    }

}
