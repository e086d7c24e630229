/*
 * Checked exception carrying only a message; PinyinLookup.getPinyin declares it.
 */
package com.prirevan.gooddriver.pinyin.format.error;

public class PinyinFormatException extends Exception {
	public PinyinFormatException(String message) {
		super(message);
	}
}
