/*
 * Background thread that fills ClientApplication's static district, city and street fields from
 * stored data, reading each one only while it is still empty.
 */
package com.qualarel.didi.client;

import java.io.IOException;

class InitDataThread extends Thread {
	final ClientApplication application;

	InitDataThread(ClientApplication application) {
		this.application = application;
	}

	@Override
	public void run() {

		// Only an empty string triggers a read; a field that is null is left as it is.
		if ("".equals(ClientApplication.currentDistrict)) {
			ClientApplication.currentDistrict = application.readStateData();
		}

		
		if ("".equals(ClientApplication.selectedCity)){
			ClientApplication.selectedCity = application.readCityData();
		}

		if ("".equals(ClientApplication.currentStreet)) {
			try {
				// A failed street read leaves the field empty and only prints the error.
				ClientApplication.currentStreet = application.readCarData();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		

	}
}
