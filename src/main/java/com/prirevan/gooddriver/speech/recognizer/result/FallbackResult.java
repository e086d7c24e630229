/*
 * Base for device-switch and mode commands parsed from the text. resolve decides whether the
 * command survives, given the previous result.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

public abstract class FallbackResult extends RecognitionResult
{

	FallbackResult(String rawText)
	{
		super(RecognitionResult.CODE_FALLBACK, rawText);
	}

	/**
	 * DeviceSwitchCommand is tried before ModeCommand, so that parser wins if both accept the
	 * text.
	 */
	static FallbackResult parseFallback(String text)
	{
		FallbackResult rr = DeviceSwitchCommand.fromCommand(text);
		if (rr != null)
			return rr;
		rr = ModeCommand.fromCommand(text);
		if (rr != null)
			return rr;
		return null;
	}

	@Override
	protected final RecognitionResult resolve(RecognitionResult rr)
	{
		// After a place search, every command becomes UnderstandFailResult except ModeCommand
		// codes 6 and 7. Otherwise only code 6 is turned into UnderstandFailResult.
		if (isQueryResult(rr))
		{
			if (this instanceof ModeCommand)
			{
				int code = ((ModeCommand) this).getCode2();
				if (code == 6 || code == 7)
					return this;
			}
			return new UnderstandFailResult(getRawText());
		}
		else
		{
			if (this instanceof ModeCommand)
			{
				int code = ((ModeCommand) this).getCode2();
				if (code == 6)
					return new UnderstandFailResult(getRawText());
			}
		}
		return this;
	}
}
