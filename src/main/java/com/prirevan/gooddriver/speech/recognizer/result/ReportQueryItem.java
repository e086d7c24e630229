/*
 * A report query result created by parseReport for each supported phrase.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

class ReportQueryItem extends ReportQueryResult
{

	ReportQueryItem(String rawText, int queryType)
	{
		super(rawText, queryType);
	}

}
