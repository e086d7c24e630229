/*
 * Runs a subclass's runTask on a dedicated, optionally named thread that startTask starts, and
 * only once.
 */
package com.prirevan.gooddriver.module.driving;

public abstract class NamedTask {
	private Thread thread;
	
	protected abstract void runTask();
	
	public NamedTask(String name) {
		thread = new TaskRunnerThread(this);
		if(name != null) {
			thread.setName(name);
		}
	}
	
	public final void startTask() {
		thread.start();
	}
}
