package com.prirevan.gooddriver.speech.recognizer;

import com.prirevan.gooddriver.speech.recognizer.result.RecognitionResult;

/**
 * 语音识别器
 * 
 * 
 */
public abstract class VoiceRecognizer
{
	/**
	 * 监听回调接口
	 * 
	 * 
	 */
	public interface RecognizerListener
	{
		/**
		 * 识别开始之前，即将播放提示音调
		 */
		public void onBeforeStart();

		/**
		 * 识别开始，回调此方法
		 */
		public void onStart();

		/**
		 * 返回结果之前，可插入一个处理结果，此结果会替换掉最终结果，然后再调用onResult方法
		 * 
		 * @param result
		 */
		public void onBeforeResult(RecognitionResult result);

		/**
		 * 返回最终结果
		 * 
		 * @param result
		 */
		public void onResult(RecognitionResult result);

		/**
		 * 语音识别目前的结果
		 * 
		 * @param result
		 *            语音结果
		 */
		public void onUpdate(String result);
	}

	/**
	 * 语音接口
	 */
	public interface ProgressListener
	{
		/**
		 * 识别开始，回调此方法
		 */
		public void onStart();

		/**
		 * 语音识别目前的结果
		 * 
		 * @param result
		 *            语音结果
		 */
		public void onUpdate(String result);

		/**
		 * 返回最终结果
		 * 
		 * @param result
		 *            语音的最终结果
		 */
		public void onResult(String result);

		/**
		 * 识别器已就绪，可以开始说话
		 */
		public void onReady();
	}

	public VoiceRecognizer()
	{

	}

	public abstract boolean isReady();

	/**
	 * This takes a ProgressListener, not a RecognizerListener. It gets plain strings, and onCancel
	 * takes the place of onBeforeStart and onBeforeResult.
	 */
	public abstract void setListener(ProgressListener recognizerListener);

	/**
	 * 直接开始识别
	 */
	public abstract void start();

	/**
	 * 停止识别
	 */
	public abstract void stop();

	/**
	 * 取消识别
	 */
	public abstract void cancel();

	/**
	 * 是否正在识别中
	 * 
	 * @return
	 */
	public abstract boolean isListening();

	/**
	 * Ends recognition for good; the recognizer is not used afterwards.
	 */
	public abstract void release();

	/**
	 * Listens for the next utterance, keeping the recognizer.
	 */
	public abstract void finish();

	/**
	 * Listens again after stop(), e.g. after a phone call.
	 */
	public abstract void restart();
}
