/*
 * Runs tasks on a shared six-thread pool. The pool is created when the class loads, and submit
 * rebuilds it if it finds it shut down.
 */
package com.qihoo.jia.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ExecutorHelper {
	private static ExecutorService executor = Executors.newFixedThreadPool(6);

	public static Future submit(Runnable task) {
		if (executor.isShutdown()) {
			executor = Executors.newFixedThreadPool(6);
		}
		return executor.submit(task);
	}
}
