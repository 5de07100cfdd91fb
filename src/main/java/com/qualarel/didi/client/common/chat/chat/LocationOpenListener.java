/*
 * On click, opens DemandLocationBaiDuMap and passes a StudyCarBean, under the extra "bean", that
 * carries the demand message's location text and coordinates.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife._beans.StudyCarBean;
import com.qualarel.didi.client.appmode.carlife.demand.DemandLocationBaiDuMap;
import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;

class LocationOpenListener implements View.OnClickListener
{
	final ImMessageAdapter chatPage;
	final RequestmentMsgBean bean;

	LocationOpenListener(ImMessageAdapter chatPage, RequestmentMsgBean bean)
	{
		this.chatPage = chatPage;
		this.bean = bean;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent();
		intent.setClass(this.chatPage.context, DemandLocationBaiDuMap.class);
		StudyCarBean carBean = new StudyCarBean();
		carBean.setLocation(this.bean.getLocation());
		// The coordinates travel in unrelated fields: latitude goes into contact and longitude
		// into remark, so any reader of this extra finds them there.
		carBean.setContact(this.bean.getLatitude());
		carBean.setRemark(this.bean.getLongitude());
		intent.putExtra("bean", carBean);
		this.chatPage.context.startActivity(intent);
	}
}
