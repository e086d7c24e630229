/*
 * A thread whose run only calls the owning NamedTask's runTask.
 */
package com.prirevan.gooddriver.module.driving;

class TaskRunnerThread extends Thread {
	final NamedTask task;
	
	TaskRunnerThread(NamedTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.runTask();
	}
}
