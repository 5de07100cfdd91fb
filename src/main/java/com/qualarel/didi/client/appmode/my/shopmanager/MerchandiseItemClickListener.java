/*
 * Returns the tapped product to the calling screen: the bean goes into a result intent under
 * "bean", the result is set to OK and the picker finishes.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class MerchandiseItemClickListener implements AdapterView.OnItemClickListener{
    final PersonalAddMerchandise owner;
    MerchandiseItemClickListener(PersonalAddMerchandise owner){this.owner=owner;}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The list index is one below the clicked position, so position 1 returns element 0; the
        // element must implement Serializable for the cast.
        bundle.putSerializable("bean", (Serializable) owner.merchandiseList.get(position - 1));
        intent.putExtras(bundle);// 存储被点击的对象
        owner.setResult(Activity.RESULT_OK, intent);
        owner.finish();
    }
}
