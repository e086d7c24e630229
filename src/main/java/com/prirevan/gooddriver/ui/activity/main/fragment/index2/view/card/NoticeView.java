package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardMessage;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.mirror.R;

/**
 * Message card with an icon, title, content and an unread badge; the whole card is clickable.
 */
public class NoticeView extends BaseCardView {
	private ImageView mNoticeImageView = null;
	private TextView mNoticeTitleTextView = null;
	private TextView mNoticeContentTextView = null;
	private TextView mNoticeNewTextView = null;

	NoticeView(Context context) {
		super(context, R.layout.view_notice);
		mNoticeImageView = (ImageView) findViewById(R.id.notice_icon);
		mNoticeTitleTextView = (TextView) findViewById(R.id.notice_title);
		mNoticeContentTextView = (TextView) findViewById(R.id.notice_content);
		mNoticeNewTextView = (TextView) findViewById(R.id.notice_new);

		// The listener is on the root view, so a tap anywhere on the card opens the item.
		getView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCardItemClick(mUserIndexCard);
			}
		});
	}

	private void setNoticeData(UserIndexCard mUserIndexCard) {
		IndexCardMessage mIndexCardMessage = (IndexCardMessage) mUserIndexCard.getObject();
		if (mIndexCardMessage.getUnReadCount() > 0) {
			mNoticeNewTextView.setVisibility(View.VISIBLE);
			// The badge is capped at "9+" for counts above 9 to keep it short.
			mNoticeNewTextView.setText(mIndexCardMessage.getUnReadCount() > 9 ? "9+" : String.valueOf(mIndexCardMessage.getUnReadCount()));
		} else {
			mNoticeNewTextView.setVisibility(View.GONE);
		}

		mNoticeTitleTextView.setText(mIndexCardMessage.getBaseMessage().getTitle());
		mNoticeContentTextView.setText(mIndexCardMessage.getBaseMessage().getContent());
		ImageParams mUrlImageRequest = new UrlImageRequest(mIndexCardMessage.getBaseMessage().getIconUrl());
		mUrlImageRequest.setSampleSize(R.drawable.common_empty);
		// The load goes into mNoticeImageView. Only a non-null bitmap triggers onRefresh; a null
		// result skips it.
		BitmapLoadTask.display(mUrlImageRequest, new BitmapLoadTask.LoadCallback() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onResult(Bitmap bitmap) {
				if (bitmap != null)
					NoticeView.this.onRefresh();
			}
		}, mNoticeImageView);
	}

	@Override
	public void setDataView(UserIndexCard mUserIndexCard) {
		setNoticeData(mUserIndexCard);
	}
}
