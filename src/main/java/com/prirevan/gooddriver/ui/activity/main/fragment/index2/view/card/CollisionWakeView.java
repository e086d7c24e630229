/*
 * Card for a collision wake event: it loads the event image into the card's image view and writes
 * the address. When a point of interest is given, a smaller grey line naming it follows the
 * address. Taps on the image, detail and settings views all go through one listener, which sets a
 * click index before reporting the card.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.module.push.action.CollisionWakeAction;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.mirror.R;

public class CollisionWakeView extends BaseCardView
{
	private ImageView mCollisionWakeImageView = (ImageView) findViewById(R.id.index_card_collision_wake_iv);
	private TextView mCollisionWakeTextView = (TextView) findViewById(R.id.index_card_collision_wake_tv);

	private View mCollisionWakeDetailView = findViewById(R.id.index_card_collision_wake_detail_iv);
	private View mCollisionWakeSettingView = findViewById(R.id.index_card_collision_wake_setting_iv);

	CollisionWakeView(Context context)
	{
		super(context, R.layout.user_index_card_collision_wake);
		View.OnClickListener onClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The image and the detail icon share index 1 and settings gets 2; any other view
				// reaches onCardItemClick with no index set here.
				if (v == mCollisionWakeDetailView || v == mCollisionWakeImageView)
					mUserIndexCard.setClickIndex(1);
				else if (v == mCollisionWakeSettingView)
					mUserIndexCard.setClickIndex(2);
				onCardItemClick(mUserIndexCard);
			}
		};
		mCollisionWakeImageView.setOnClickListener(onClickListener);
		mCollisionWakeDetailView.setOnClickListener(onClickListener);
		mCollisionWakeSettingView.setOnClickListener(onClickListener);
	}

	private void setCollistionWakeData(UserIndexCard userIndexCard)
	{
		CollisionWakeAction collisionWakeAction = (CollisionWakeAction) userIndexCard.getObject();

		ImageParams uir = new UrlImageRequest(collisionWakeAction.getImage());
		uir.setSampleSize(R.drawable.common_empty);
		// The image loads through BitmapLoadTask into mCollisionWakeImageView, and onRefresh runs
		// only when a non-null bitmap arrives, so a failed load triggers no refresh.
		BitmapLoadTask.display(uir, new BitmapLoadTask.LoadCallback()
		{
			@Override
			public void onPreExecute()
			{
			}

			@Override
			public void onResult(Bitmap bitmap)
			{
				if (bitmap != null)
					onRefresh();
			}
		}, mCollisionWakeImageView);

		String poi = collisionWakeAction.getPoi();
		// setText replaces any earlier address, so repeated calls do not pile up text; the poi
		// line is then appended after it.
		mCollisionWakeTextView.setText(collisionWakeAction.getAddress());
		if (poi != null)
		{
			// The leading newline puts the poi on its own line, and both spans cover the whole
			// appended piece at 12sp grey.
			Spannable s = new SpannableString("\n" + poi + "附近");
			s.setSpan(new AbsoluteSizeSpan(12, true), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_grayle)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mCollisionWakeTextView.append(s);
		}
	}

	@Override
	public void setDataView(UserIndexCard userIndexCard)
	{
		setCollistionWakeData(userIndexCard);
	}
}
