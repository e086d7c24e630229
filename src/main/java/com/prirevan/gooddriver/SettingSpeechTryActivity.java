/*
 * Trial screen for voice commands: it starts a SpeechRecognizer with this activity as listener and
 * answers recognized codes with prerecorded clips through VoiceAnnouncer. Codes 0 and -1 also post
 * UI tasks, and timeouts post a SpeechTimeoutTask that receives the remaining seconds. The static
 * helpers and package-private views let other classes in the package change the ring animation,
 * title and countdown text. The recognizer and player created in onCreate are stopped and released
 * in onDestroy.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.speech.SpeechRecognizer;
import com.prirevan.gooddriver.util.VoiceAnnouncer;

import java.util.ArrayList;
import java.util.Calendar;

public class SettingSpeechTryActivity extends BaseActivity implements View.OnClickListener, SpeechRecognizer.SpeechListener {

	private TextView backTextView = null;

	TextView titleTextView = null;
	SpannableString hintText = null;

	TextView contentTextView = null;

	ImageView ringImageView = null;
	private SpeechRecognizer speechRecognizer = null;

	private VoiceAnnouncer voicePlayer = null;

	static void stopRingAnimation(SettingSpeechTryActivity activity) {
		activity.ringImageView.clearAnimation();
	}

	/**
	 * Rebuilds contentTextView as a fixed prefix, then the number in common_red, then the suffix
	 * in common_custom_black. setText replaces the previous countdown before the two appends. For
	 * seconds = 10 the number span covers offsets 0 to 2 of its own two-character string.
	 */
	static void showCloseCountdown(SettingSpeechTryActivity activity, int seconds) {
		String s = String.valueOf(seconds);
		SpannableString number = new SpannableString(s);
		// SPAN_EXCLUSIVE_INCLUSIVE would also color text inserted at the span's end; here each
		// span covers its whole string, so only the parts themselves are colored.
		number.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_red)), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		activity.contentTextView.setText("优驾语音助手将在 ");
		activity.contentTextView.append(number);

		String suffix = " 秒后关闭";
		SpannableString suffixText = new SpannableString(suffix);
		suffixText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_custom_black)), 0,
				suffix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		activity.contentTextView.append(suffixText);
	}

	static void startRingAnimation(SettingSpeechTryActivity activity) {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.setting_speech_try_rotate);
		activity.ringImageView.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		if (v == backTextView) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_speech_try);

		backTextView = (TextView) findViewById(R.id.setting_speech_try_back_tv);
		backTextView.setOnClickListener(this);

		titleTextView = (TextView) findViewById(R.id.setting_speech_try_title_tv);
		contentTextView = (TextView) findViewById(R.id.setting_speech_try_content_tv);
		// The content line starts hidden; nothing in onCreate makes it visible again.
		contentTextView.setVisibility(View.GONE);
		ringImageView = (ImageView) findViewById(R.id.setting_speech_try_ring_iv);

		// The span offsets 3 to 7 are end-exclusive UTF-16 indices into this literal and cover the
		// four characters between the quote marks; editing the text before or inside the quotes
		// means updating both numbers.
		SpannableString s = new SpannableString("请说“优驾助手”\n启动优驾语音服务");
		// highlight the wake phrase inside the quotes
		s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_blue)), 3, 7,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		hintText = s;
		titleTextView.setText(hintText);

		voicePlayer = new VoiceAnnouncer(this);
		// The listener is attached before start(), so the first results already reach onSpeech.
		speechRecognizer = new SpeechRecognizer(this);
		speechRecognizer.setSpeechListener(this);
		speechRecognizer.start();
	}

	@Override
	protected void onDestroy() {
		// Teardown undoes onCreate: the animation is cleared and the recognizer is stopped before
		// the player is released, because onSpeech calls voicePlayer.
		ringImageView.clearAnimation();
		speechRecognizer.stop();
		voicePlayer.release();

		super.onDestroy();
	}

	@Override
	public void onSpeech(int what) {
		// There are two separate switches. The first only posts UI work for the greeting (0) and
		// goodbye (-1) codes; the second chooses audio for every known code. An unknown code hits
		// both defaults and does nothing.
		switch (what) {
		case 0:
			// runOnUiThread runs the task at once when already on the main thread, and otherwise
			// queues it there.
			runOnUiThread(new SpeechGreetingTask(this));
			break;
		case -1:
			runOnUiThread(new SpeechGoodbyeTask(this));
			break;
		default:
			break;
		}

		switch (what) {
		case 0:
			// Playback is started from the callback's own thread, unlike the view updates above.
			voicePlayer.play(R.raw.speech_youjiaweininfuwu);
			break;
		case -1:
			voicePlayer.play(R.raw.speech_zaijian);
			break;
		case 100:
			voicePlayer.play(R.raw.speech_camera_open);
			break;
		case 101:
			voicePlayer.play(R.raw.speech_camera_close);
			break;
		case 1: {
			// Codes 1, 2, 4, 6 and 7 speak fixed sample numbers. The label clip is inserted at
			// index 0 ahead of the number clips, and a unit clip is appended where one exists;
			// code 1, for example, plays driving_mileage, the clips for 100, then unit_gongli.
			ArrayList<Integer> rawIds = voicePlayer.toNumberRawIds(100.0F);
			rawIds.add(0, R.raw.driving_mileage);
			rawIds.add(R.raw.unit_gongli);
			voicePlayer.playAll(rawIds);
		}
			break;
		case 2: {
			ArrayList<Integer> rawIds = voicePlayer.toNumberRawIds(10.0F);
			rawIds.add(0, R.raw.fuel_now);
			voicePlayer.playAll(rawIds);
		}
			break;
		case 3: {
			// Calendar.getInstance uses the device's default time zone and locale, so the spoken
			// time follows the device clock.
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);

			ArrayList<Integer> rawIds = new ArrayList<>();
			rawIds.add(R.raw.driving_time_now);
			rawIds.addAll(voicePlayer.toNumberRawIds((float) hour));
			rawIds.add(R.raw.number_point);
			// Single-digit minutes get an explicit zero clip first, so 14:05 plays
			// driving_time_now, the clips for 14, number_point, number_0, the clips for 5, then
			// fen; hours get no such padding.
			if (minute <= 9)
				rawIds.add(R.raw.number_0);
			rawIds.addAll(voicePlayer.toNumberRawIds((float) minute));
			rawIds.add(R.raw.fen);
			voicePlayer.playAll(rawIds);
		}
			break;
		case 4: {
			ArrayList<Integer> rawIds = voicePlayer.toNumberRawIds(100.0F);
			rawIds.add(0, R.raw.driving_cost);
			rawIds.add(R.raw.unit_yuan);
			voicePlayer.playAll(rawIds);
		}
			break;
		case 5: {
			ArrayList<Integer> rawIds = new ArrayList<>();
			rawIds.addAll(voicePlayer.toNumberRawIds(2.0F));
			rawIds.add(R.raw.hour);
			rawIds.addAll(voicePlayer.toNumberRawIds(30.0F));
			rawIds.add(R.raw.minute);

			// The label is inserted at the front after the duration clips are built, giving
			// driving_timelength, 2, hour, 30, minute.
			rawIds.add(0, R.raw.driving_timelength);
			voicePlayer.playAll(rawIds);
		}
			break;
		case 6: {
			ArrayList<Integer> rawIds = voicePlayer.toNumberRawIds(100.0F);
			rawIds.add(0, R.raw.driving_vss);
			voicePlayer.playAll(rawIds);
		}
			break;
		case 7: {
			ArrayList<Integer> rawIds = voicePlayer.toNumberRawIds(100.0F);
			rawIds.add(0, R.raw.driving_ect);
			rawIds.add(R.raw.unit_ect);
			voicePlayer.playAll(rawIds);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSpeechTimeout(long second) {
		// The seconds value is passed to a UI task, and any view change happens there rather than
		// in this callback.
		runOnUiThread(new SpeechTimeoutTask(this, second));
	}

}
