/*
 * Abstract file request bound to the "UploadLog" endpoint; subclasses supply the upload logic.
 */
package com.prirevan.gooddriver.net.task;

abstract class LogUploadTask extends FileRequest {

	LogUploadTask() {
		super("UploadLog");
	}

}
