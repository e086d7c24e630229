/*
 * A destination result that always carries the KIND_HOME kind.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

public class HomeResult extends DestinationResult
{
	HomeResult(String rawText)
	{
		super(rawText, KIND_HOME);
	}
}
