/*
 * Runs each submitted task on a newly started thread of its own.
 */
package com.soldano.medicineplus.controller;

import java.util.concurrent.Executor;

class ThreadPerTaskExecutor implements Executor {
	@Override
	public void execute(Runnable r) {
		new Thread(r).start();
	}
}
