/*
 * A destination result that always carries the KIND_COMPANY kind.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

public class CompanyResult extends DestinationResult
{

	CompanyResult(String rawText)
	{
		super(rawText, KIND_COMPANY);
	}

}
