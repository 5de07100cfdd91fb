/*
 * Shows the stored count in the nearby screen's count label, so a count of 12 gives 共12家, then
 * sets a fresh adapter on its list view.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

class UpdateListTask implements Runnable {

	final NearbyBusiness nearbyBusiness;

	UpdateListTask(NearbyBusiness business) {
		this.nearbyBusiness = business;
	}

	@Override
	public void run() {
		nearbyBusiness.businessCountView.setText(String.format("共%1$s家",
				nearbyBusiness.sortKey));
		nearbyBusiness.adapter = nearbyBusiness.new NearbyBusinessAdapter();
		nearbyBusiness.listView.setAdapter(nearbyBusiness.adapter);

	}

}
