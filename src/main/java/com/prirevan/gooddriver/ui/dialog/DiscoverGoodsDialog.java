/*
 * Shows a goods item in a dialog with an image, a title, HTML content and a buy button. The
 * constructor inflates the layout and connects one click listener to all four views. show(goods)
 * stores the item, fills the views and then shows the dialog. Clicks read the stored item: the buy
 * button records a stat event and opens the item's app link or page. A click on the image or the
 * text opens the goods detail page, but only when the item has a positive id.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.f.recommend.DiscoverHeadlineGroup;
import com.prirevan.gooddriver.f.recommend.StatLauncher;
import com.prirevan.gooddriver.f.drivesetting.AppLinkHelper;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.stat.text.ShopEvent;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.main.fragment.discover.DiscoverGoodsDetailFragment;

public final class DiscoverGoodsDialog extends BaseMessageDialog {
    private ImageView mImageView;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private View mBuyView;

    /**
     * Set by show(goods); null until then, so the click handlers check it.
     */
    private DiscoverHeadlineGroup mDiscoverHeadlineGoods;

    public DiscoverGoodsDialog(Context context) {
        super(context);

        setPosition(2);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_discover_goods, null);

        mImageView = (ImageView) view.findViewById(R.id.dialog_discover_goods_iv);
        mTitleTextView = (TextView) view.findViewById(R.id.dialog_discover_goods_title_tv);
        mContentTextView = (TextView) view.findViewById(R.id.dialog_discover_goods_content_tv);
        mBuyView = view.findViewById(R.id.dialog_discover_goods_buy_btn);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy button always dismisses, even when no goods are set.
                if (v == mBuyView) {
                    if (isShowing()) {
                        dismiss();
                    }

                    if (mDiscoverHeadlineGoods != null) {
                        StatLauncher.launch(ShopEvent.createCustom("文中商品去购买", mDiscoverHeadlineGoods.getTitle()));
                        AppLinkHelper.openAppOrPage(getContext(), mDiscoverHeadlineGoods.getAppUrl(), mDiscoverHeadlineGoods.getUrl());
                    }
                } else if (v == mImageView || v == mTitleTextView || v == mContentTextView) {
                    if (mDiscoverHeadlineGoods != null) {
                        int goodsId = mDiscoverHeadlineGoods.getGoodsId();
                        // Zero or a negative id leaves the dialog open and does nothing.
                        if (goodsId > 0) {
                            if (isShowing()) {
                                dismiss();
                            }

                            DiscoverGoodsDetailFragment.start(getContext(), goodsId);
                        }
                    }
                }
            }
        };

        mImageView.setOnClickListener(listener);
        mTitleTextView.setOnClickListener(listener);
        mContentTextView.setOnClickListener(listener);
        mBuyView.setOnClickListener(listener);

        setContentView(view, 1);
    }

    /**
     * goods must not be null, since its image is read before anything else.
     */
    public void show(DiscoverHeadlineGroup goods) {
        mDiscoverHeadlineGoods = goods;
        // Image loading starts before the dialog is shown, and the text fields are filled
        // synchronously.
        BitmapLoadTask.load(new UrlImageRequest(goods.getImage()), mImageView);
        mTitleTextView.setText(goods.getTitle());
        mContentTextView.setText(StringUtils.fromHtml(goods.getContent()));
        super.show();
    }
}
