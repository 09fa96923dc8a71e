package com.dralaza.infant.host;

import com.dralaza.infant.stub.SchoolServer;
import com.qihoo.jia.standin.CameraStandIns;

/**
 * Starts every stand-in server once per JVM and points the app's settings at them.
 */
public class StandIns {

	public static synchronized void start() {
		SchoolServer.start();
		CameraStandIns.start();
		// the device position that the Baidu location stand-in reports (near the seed places)
		if (System.getProperty("baidu.location") == null) {
			System.setProperty("baidu.location", "30.2595,120.1500");
		}
	}
}
