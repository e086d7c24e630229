/*
 * Renders the tyre-pressure card from a TireGroup: a title and an advice line summarising the main
 * problem, plus four wheel slots. setTireData chooses the text by priority: status errors first,
 * then pressure imbalance, then sensor errors, and otherwise a normal message. setTire then paints
 * the slots in passes: clear, status warnings, pair imbalance, sensor errors. The later two passes
 * skip slots already visible, so earlier passes win.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.mirror.R;

public class TireView extends BaseCardView {
	private TextView mTireTitleTextView = null;
	private TextView mTireAdviceTextView = null;
	private TextView mTireMoreTextView = null;

	/**
	 * The four slots are indexed 0 to 3, matching tireGroup.getTire(i). Slots 0 and 1, and slots 2
	 * and 3, are compared as pairs for imbalance.
	 */
	private ImageView mTireImageView[] = null;
	private TextView mTireTextView[] = null;

	TireView(Context context) {
		super(context, 2131296774);

		mTireTitleTextView = (TextView) findViewById(R.id.tire_card_title_text);
		mTireAdviceTextView = (TextView) findViewById(R.id.tire_card_advice_text);

		int[] images = new int[] { R.id.tire_card_tire_image_1, R.id.tire_card_tire_image_2, R.id.tire_card_tire_image_3, R.id.tire_card_tire_image_4 };
		mTireImageView = new ImageView[images.length];
		for (int i = 0; i < mTireImageView.length; i++)
			mTireImageView[i] = (ImageView) findViewById(images[i]);

		int[] texts = new int[] { R.id.tire_card_tire_text_1, R.id.tire_card_tire_text_2, R.id.tire_card_tire_text_3, R.id.tire_card_tire_text_4 };
		mTireTextView = new TextView[texts.length];
		for (int i = 0; i < mTireTextView.length; i++)
			mTireTextView[i] = (TextView) findViewById(texts[i]);

		mTireMoreTextView = (TextView) findViewById(R.id.tire_card_more_text);
		mTireMoreTextView.setVisibility(View.GONE);
		mTireMoreTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCardItemClick(mUserIndexCard);
			}
		});

		// The card body and the more label both forward the same card to onCardItemClick.
		findViewById(R.id.tire_card_body).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCardItemClick(mUserIndexCard);
			}
		});
	}

	/**
	 * Resets every slot to hidden, with no text or icon. The passes below only ever turn slots on,
	 * so a rebound view would otherwise keep old marks.
	 */
	private void _clear() {
		for (int i = 0; i < mTireImageView.length; i++) {
			mTireImageView[i].setVisibility(View.INVISIBLE);
			mTireTextView[i].setVisibility(View.GONE);
			mTireTextView[i].setText(null);
			mTireTextView[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	private void _setDeviceState(TireGroup tireGroup) {
		for (int i = 0; i < mTireImageView.length; i++) {
			// 数据异常
			if (mTireImageView[i].getVisibility() == View.VISIBLE)
				continue;

			TirePressure tp = tireGroup.getTire(i);
			if (tp == null)
				continue;

			int code = tp.getErrorCode();
			// Only codes -3 to -1 mark a slot. -3 and -2 show an icon with empty text, while -1
			// shows dashes for pressure, with the tyre's unit, and for temperature.
			switch (code) {
			case -3:
			case -2:
			case -1:
				mTireImageView[i].setVisibility(View.VISIBLE);
				mTireImageView[i].setImageResource(R.drawable.tire_card_device_error);

				mTireTextView[i].setVisibility(View.VISIBLE);
				mTireTextView[i].setTextColor(getContext().getResources().getColor(R.color.tire_unnormal));

				switch (code) {
				case -3:
					mTireTextView[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.tire_card_error_code_3, 0, 0, 0);
					break;
				case -2:
					mTireTextView[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.tire_card_error_code_2, 0, 0, 0);
					break;
				case -1:
					mTireTextView[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					mTireTextView[i].setText("--" + PressureConfig.unitName(tp.getUnit()) + '\n' + "--℃");
					break;
				}

				break;
			}
		}
	}

	private void _setTireState(TireGroup tireGroup) {
		for (int i = 0; i < mTireImageView.length; i++) {
			TirePressure tp = tireGroup.getTire(i);
			if (tp == null)
				continue;

			int code = tp.getStatusCode();
			// Codes 1 to 4 show the pressure with its unit, 10 shows the temperature alone, and 11
			// to 14 show both on two lines. Any other status leaves the slot for the later passes.
			switch (code) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				mTireImageView[i].setVisibility(View.VISIBLE);
				mTireImageView[i].setImageResource(R.drawable.tire_card_tire_warning);

				mTireTextView[i].setVisibility(View.VISIBLE);
				mTireTextView[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mTireTextView[i].setTextColor(getContext().getResources().getColor(R.color.tire_error));

				switch (code) {
				case 1:
				case 2:
				case 3:
				case 4:
					mTireTextView[i].setText(tp.getPressureText() + PressureConfig.unitName(tp.getUnit()));
					break;
				case 10:
					mTireTextView[i].setText(tp.getTemperature() + "℃");
					break;
				default:
					mTireTextView[i].setText(tp.getPressureText() + PressureConfig.unitName(tp.getUnit()) + '\n' + tp.getTemperature() + "℃");
					break;
				}
				break;
			}
		}
	}

	private void _setUnbalance(TireGroup tireGroup, int a, int b) {
		// Skipped when either wheel of the pair is already marked, so an imbalance never overrides
		// a status warning. Only the images are shown; the texts stay hidden from the clear pass.
		if (mTireImageView[a].getVisibility() == View.VISIBLE || mTireImageView[b].getVisibility() == View.VISIBLE)
			return;

		if (tireGroup.isPressureDiffExceeded(a, b)) {
			mTireImageView[a].setVisibility(View.VISIBLE);
			mTireImageView[a].setImageResource(R.drawable.tire_card_tire_warning);

			mTireImageView[b].setVisibility(View.VISIBLE);
			mTireImageView[b].setImageResource(R.drawable.tire_card_tire_warning);
		}
	}

	private void _setUnbalance(TireGroup tireGroup) {
		_setUnbalance(tireGroup, 0, 1);
		_setUnbalance(tireGroup, 2, 3);
	}

	/**
	 * The visibility checks in the imbalance and sensor passes depend on this order, starting from
	 * a cleared view.
	 */
	private void setTire(TireGroup tireGroup) {
		_clear();
		_setTireState(tireGroup);
		_setUnbalance(tireGroup);
		_setDeviceState(tireGroup);
	}

	private void setTireData(UserIndexCard item) {
		// The advice is reset to visible with the default text on each bind, because the
		// normal-tyre branch hides it.
		mTireAdviceTextView.setVisibility(View.VISIBLE);
		mTireAdviceTextView.setText("建议就近门店检修");

		TireGroup tireGroup = (TireGroup) item.getObject();
		// The more label appears only when more than one tyre has an error.
		mTireMoreTextView.setVisibility(tireGroup.getErrorTireCount() > 1 ? View.VISIBLE : View.GONE);

		if (tireGroup.getStateErrorCount() > 0) {
			if (tireGroup.getStateErrorCount() == 1) {
				TirePressure tp = tireGroup.getOnlyStateErrorTire();
				// With exactly one status error, the title names that wheel and its status. With
				// two or more, a generic multi-tyre title is used.
				mTireTitleTextView.setText(ObdCodeFormatter.getWheelName(tp.getIndex()) + " " + tp.getStatusText());
			} else {
				mTireTitleTextView.setText("多轮胎 异常");
			}
		} else {
			// Both pairs out of balance get a combined title. Otherwise the front check decides,
			// and the rear title covers the remaining case.
			if (tireGroup.hasDiffExceeded()) {
				if (tireGroup.isFrontDiffExceeded() && tireGroup.isRearDiffExceeded()) {
					mTireTitleTextView.setText("前后轮 胎压不平衡");
				} else if (tireGroup.isFrontDiffExceeded()) {
					mTireTitleTextView.setText("前轮 胎压不平衡");
				} else {
					mTireTitleTextView.setText("后轮 胎压不平衡");
				}
			} else {
				if (tireGroup.getErrorCount() > 0) {
					String errorText;
					int errorCode;
					// A single sensor error uses that tyre's code and text. Several errors use the
					// group's combined code and text, with getSensorName called with -1.
					if (tireGroup.getErrorCount() == 1) {
						TirePressure tp = tireGroup.getSingleErrorTire();
						errorCode = tp.getErrorCode();
						errorText = ObdCodeFormatter.getSensorName(tp.getIndex()) + " " + tp.getErrorText();
					} else {
						errorCode = tireGroup.getErrorCode();
						errorText = ObdCodeFormatter.getSensorName(-1) + " " + tireGroup.getErrorText();
					}

					// Codes -3 and -2 get the battery advice. Every other code, including -1, gets
					// the check-sensor advice.
					switch (errorCode) {
					case -3:
					case -2:
						mTireAdviceTextView.setText("建议及时更换电池");
						break;
					default:
						mTireAdviceTextView.setText("检查传感器是否丢失/故障");
						break;
					}
					mTireTitleTextView.setText(errorText);
				} else {
					mTireTitleTextView.setText("轮胎正常");
					mTireAdviceTextView.setVisibility(View.GONE);
				}
			}
		}

		// The slots are painted after the text is chosen, the same way whichever title branch was
		// taken.
		setTire(tireGroup);
	}

	@Override
	public void setDataView(UserIndexCard item) {
		setTireData(item);
	}
}
