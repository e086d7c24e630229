/*
 * Base for failure results, each with a numeric error code. fromText maps the recognizer's
 * bracketed marker strings to concrete subclasses. resolve turns repeated silence into a mode
 * command, and lets a not-understood answer after a place search still pick a candidate by name.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

public abstract class ErrorResult extends RecognitionResult
{
	public static final int CODE_NORMAL = 0;

	public static final int CODE_NO_SPEECH = -1;
	public static final int CODE_NETWORK_ERROR = -2;
	public static final int CODE_NO_PERMISSION = -3;
	public static final int CODE_UNKNOWN = -10;

	private int errorCode;

	ErrorResult(String rawText, int errorCode)
	{
		super(RecognitionResult.CODE_ERROR, rawText);
		this.errorCode = errorCode;
	}

	public final int getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Only exact marker strings match; any other text, including null, gives null.
	 */
	static ErrorResult fromText(String text)
	{
		if ("【网络异常】".equals(text))
			return new NetworkErrorResult();
		else if ("【未知异常】".equals(text))
			return new UnknownErrorResult();
		else if ("【没有语音】".equals(text))
			return new NoSpeechResult();
		else if ("【没有权限】".equals(text))
			return new NoPermissionResult();
		return null;
	}

	@Override
	protected final RecognitionResult resolve(RecognitionResult rr)
	{

		// The cast to NoSpeechResult holds because only that class passes CODE_NO_SPEECH. A
		// silence count of 2 or more becomes ModeCommand(null, 7). For a CODE_NORMAL result after
		// a place search, the raw text itself is tried as a candidate name or address.
		switch (getErrorCode())
		{
			case CODE_NO_SPEECH:
				NoSpeechResult nsr = (NoSpeechResult) this;
				int silenceCount = nsr.getSilenceCount();
				// 多次没有说话
				if (silenceCount >= 2)
				{
					return new ModeCommand(null, 7);
				}
				break;
			case CODE_NORMAL:
				if (isQueryResult(rr))
				{
					PlaceResult pr = (PlaceResult) rr;
					OrdinalResult or = pr.matchPlace(getRawText(), getRawText());
					if (or != null)
						return or;
				}
				break;
		}

		return this;
	}

}
