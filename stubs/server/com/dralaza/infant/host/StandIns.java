package com.dralaza.infant.host;

import com.dralaza.infant.stub.SchoolServer;

/**
 * Starts every stand-in server once per JVM and points the app's settings at them.
 */
public class StandIns {

	public static synchronized void start() {
		SchoolServer.start();
	}
}
