/*
 * Shows one repair article, handed over as JSON in the launching intent, with up to three keyword
 * chips, an optional card for recommended goods and up to two links to other articles from the
 * same list. onCreate reads the intent extras, binds the views and then fills the article, goods
 * and related-article sections in that order; each setter relies on the views bound in initView.
 * The shown goods and articles are stored as view tags so that onClick can read them back. Tapping
 * a related article launches this activity again with the same list and the chosen article.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.b.HtmlTextImageGetter;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.g.c.RepairArticle;
import com.prirevan.gooddriver.g.c.RecommendedGoods;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.promo.deeplink.link.LinkResolver;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.maintain.MaintainRecommendWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class VehicleCheckReportCodeArticleActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener {
    /**
     * Upper limit for keyword chips. It must equal the number of keyword TextViews bound in
     * initView, because setArticle walks that array by index.
     */
    private static final int KEYWORD_SIZE = 3;
    /**
     * Read from the intent in getDataFromIntent. onClick dereferences it for the user and vehicle
     * ids without a null check.
     */
    private USER_VEHICLE mVehicle = null;

    private View mBuyView;
    private View mBuyMoreView;
    private ImageView mBuyGoodImageView;
    private ImageView mBuyRecommendImageView;
    private TextView mBuyTitleTextView;
    private ImageView mBuySrcImageView;
    private TextView mBuySrcTextView;
    private TextView mBuyPriceTextView;
    private TextView mBuyNumTextView;
    private TextView mBuyPeopleTextView;
    private View mBuyNowView;

    private View mArticleMoreView;

    private View mArticleMore1View;
    private TextView mArticleMore1TitleTextView;
    private TextView mArticleMore1ContentTextView;

    private View mArticleMore2View;
    private TextView mArticleMore2TitleTextView;
    private TextView mArticleMore2ContentTextView;

    private TextView mTitleTextView, mSrcTextView, mContentTextView;

    private View mArticleKeywordView;
    /**
     * Holds exactly KEYWORD_SIZE views. Slots past the number of usable keywords are hidden rather
     * than cleared.
     */
    private TextView[] mArticleKeywordTextViews;

    private RepairArticle mArticle;
    /**
     * The list the current article came from. It is forwarded unchanged when a related article is
     * opened, so the next screen can offer siblings from the same list.
     */
    private List<RepairArticle> mArticleList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_check_report_code_article);
        setTopView("维修案例");
        getDataFromIntent();
        initView();
        setArticle(mArticle);
        // Only the first recommended goods is shown. A null or empty list passes null, which hides
        // the whole buy card.
        setGood((mArticle.getRecommendedGoods() == null || mArticle.getRecommendedGoods().isEmpty()) ? null : mArticle.getRecommendedGoods().get(0));
        setArticleList(mArticleList, mArticle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent that carries an article extra is acted on; any other intent leaves the
        // current screen as it is. Finishing and then starting the intent gives a fresh instance
        // whose onCreate re-reads the new extras.
        if (intent.getStringExtra(RepairArticle.class.getName()) != null) {
            finish();
            startActivity(intent);
        }
    }

    private void getDataFromIntent() {
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);
        // The extra keys are the class names of RepairArticle and List. onClick writes the extras
        // under the same keys, so renaming either class changes both sides together.
        mArticle = (RepairArticle) new RepairArticle().parseJson(getIntent().getStringExtra(RepairArticle.class.getName()));
        mArticleList = JsonModel.parseList(getIntent().getStringExtra(List.class.getName()), RepairArticle.class);
    }

    private void initView() {
        mBuyView = findViewById(R.id.vehicle_check_report_code_buy_ll);
        mBuyMoreView = findViewById(R.id.vehicle_check_report_code_buy_more_tv);
        // Only buy-more, buy-now and the two related-article slots register this listener, and
        // onClick tells them apart by object identity.
        mBuyMoreView.setOnClickListener(this);
        mBuyRecommendImageView = (ImageView) findViewById(R.id.vehicle_check_report_code_buy_recommend_iv);
        mBuyGoodImageView = (ImageView) findViewById(R.id.vehicle_check_report_code_buy_good_iv);
        mBuyTitleTextView = (TextView) findViewById(R.id.vehicle_check_report_code_buy_title_tv);
        mBuySrcImageView = (ImageView) findViewById(R.id.vehicle_check_report_code_buy_src_iv);
        mBuySrcTextView = (TextView) findViewById(R.id.vehicle_check_report_code_buy_src_tv);
        mBuyPriceTextView = (TextView) findViewById(R.id.vehicle_check_report_code_buy_price_tv);
        mBuyNumTextView = (TextView) findViewById(R.id.vehicle_check_report_code_buy_num_tv);
        mBuyPeopleTextView = (TextView) findViewById(R.id.vehicle_check_report_code_buy_people_tv);
        mBuyNowView = findViewById(R.id.vehicle_check_report_code_buy_now_tv);
        mBuyNowView.setOnClickListener(this);

        mArticleMoreView = findViewById(R.id.vehicle_check_report_code_article_more_ll);
        mArticleMore1View = findViewById(R.id.vehicle_check_report_code_article_more1_fl);
        mArticleMore1View.setOnClickListener(this);
        mArticleMore1TitleTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_more1_title_tv);
        mArticleMore1ContentTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_more1_content_tv);

        mArticleMore2View = findViewById(R.id.vehicle_check_report_code_article_more2_fl);
        mArticleMore2View.setOnClickListener(this);
        mArticleMore2TitleTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_more2_title_tv);
        mArticleMore2ContentTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_more2_content_tv);

        mTitleTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_title_tv);
        mSrcTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_src_tv);
        mContentTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_content_tv);
        mArticleKeywordView = findViewById(R.id.vehicle_check_report_code_article_keyword_ll);
        mArticleKeywordTextViews = new TextView[KEYWORD_SIZE];
        mArticleKeywordTextViews[0] = (TextView) findViewById(R.id.vehicle_check_report_code_article_keyword1_tv);
        mArticleKeywordTextViews[1] = (TextView) findViewById(R.id.vehicle_check_report_code_article_keyword2_tv);
        mArticleKeywordTextViews[2] = (TextView) findViewById(R.id.vehicle_check_report_code_article_keyword3_tv);
    }

    private void setArticle(RepairArticle article) {
        mTitleTextView.setText(article.getArticleTitle());
        mSrcTextView.setText("来源：" + (article.getSourceName() == null ? "未知" : article.getSourceName()));
        // Keywords are comma-separated. Empty pieces are skipped and at most KEYWORD_SIZE are
        // kept, so "a,,b,c,d" yields a, b and c.
        String[] keywords = TextUtils.isEmpty(article.getKeywords()) ? null : article.getKeywords().split(",");
        List<String> newKeywords = new ArrayList<>();
        if (keywords != null && keywords.length > 0) {
            for (String keyword : keywords) {
                if (TextUtils.isEmpty(keyword)) continue;
                newKeywords.add(keyword);
                if (newKeywords.size() == KEYWORD_SIZE) break;
            }
        }
        // With no usable keyword the whole keyword row is hidden instead of showing empty chips.
        if (newKeywords.isEmpty()) {
            mArticleKeywordView.setVisibility(View.GONE);
        } else {
            mArticleKeywordView.setVisibility(View.VISIBLE);
            for (int i = 0; i < mArticleKeywordTextViews.length; i++) {
                if (i < newKeywords.size()) {
                    mArticleKeywordTextViews[i].setVisibility(View.VISIBLE);
                    mArticleKeywordTextViews[i].setText(newKeywords.get(i));
                } else {
                    mArticleKeywordTextViews[i].setVisibility(View.GONE);
                }
            }
        }
        // The HTML body is rendered with an image getter built from the content view and the
        // article's picture host, so inline pictures load into that view. A null body clears the
        // text.
        mContentTextView.setText(article.getHtmlContent() == null ? null : Html.fromHtml(article.getHtmlContent(), new HtmlTextImageGetter(mContentTextView, article.getPictureHost()), null));
    }

    private void setArticleList(List<RepairArticle> articleList, RepairArticle article) {
        // The full list is kept on the container's tag because onClick needs it to relaunch with
        // the same siblings.
        mArticleMoreView.setTag(articleList);
        // Both slot tags are reset first, so a slot left unfilled never keeps a stale article from
        // an earlier call.
        mArticleMore1View.setTag(null);
        mArticleMore2View.setTag(null);
        // At least two entries are needed because entries with the current article's id are
        // skipped. A list of [current, A] still fills one slot with A.
        if (articleList.size() >= 2) {
            mArticleMoreView.setVisibility(View.VISIBLE);
            RepairArticle article1 = null;
            for (RepairArticle data : articleList) {
                if (data.getArticleId() != article.getArticleId()) {
                    article1 = data;
                    break;
                }
            }
            // Reached only when every entry shares the current article's id, which aborts with an
            // exception.
            if (article1 == null) {
                throw new RuntimeException();
            } else {
                mArticleMore1View.setTag(article1);
                mArticleMore1View.setVisibility(View.VISIBLE);
                mArticleMore1TitleTextView.setText(article1.getArticleTitle());
                mArticleMore1ContentTextView.setText("来源：" + (article1.getSourceName() == null ? "未知" : article1.getSourceName()));

                // The second slot needs three entries and takes the first entry that neither has
                // the current id nor is the same object as article1. For [current, A, B], A goes
                // to slot one and B to slot two.
                if (articleList.size() >= 3) {
                    RepairArticle article2 = null;
                    for (RepairArticle data : articleList) {
                        if (data.getArticleId() != article.getArticleId() && data != article1) {
                            article2 = data;
                            break;
                        }
                    }
                    // With three or more entries but fewer than two that differ from the current
                    // article, this throws as well.
                    if (article2 == null) {
                        throw new RuntimeException();
                    } else {
                        mArticleMore2View.setTag(article2);
                        mArticleMore2View.setVisibility(View.VISIBLE);
                        mArticleMore2TitleTextView.setText(article2.getArticleTitle());
                        mArticleMore2ContentTextView.setText("来源：" + (article2.getSourceName() == null ? "未知" : article2.getSourceName()));
                    }
                } else {
                    // With exactly two entries only the first slot is shown.
                    mArticleMore2View.setVisibility(View.GONE);
                }
            }
        } else {
            // The related section is hidden and both slot tags stay null from the reset above.
            mArticleMoreView.setVisibility(View.GONE);
        }
    }

    private void setGood(RecommendedGoods good) {
        // The tag holds the goods, or null, for both buy click handlers.
        mBuyView.setTag(good);
        if (good == null) {
            mBuyView.setVisibility(View.GONE);
        } else {
            mBuyView.setVisibility(View.VISIBLE);
            // The goods picture is loaded with caching turned off. common_empty is passed
            // alongside the request to the loader.
            ImageLoadHelper.display(new ImageRequest(good.getPictureUrl()).withCacheEnabled(false), mBuyGoodImageView, R.drawable.common_empty);
            mBuyRecommendImageView.setVisibility(good.isRecommended() ? View.VISIBLE : View.GONE);
            mBuyTitleTextView.setText(good.getGoodsTitle());
            ImageLoadHelper.display(new ImageRequest(good.getShopIconUrl(), 1), mBuySrcImageView, R.drawable.common_empty);
            mBuySrcTextView.setText(good.getShopName());
            mBuyPriceTextView.setText(good.getPriceLabel());
            // The quantity label is fixed and does not come from the goods data.
            mBuyNumTextView.setText("X1");
            mBuyPeopleTextView.setText(good.getBuyersText());
        }
    }

    @Override
    protected void onBackClick() {
        // Back simply closes this screen.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Both buy branches cast mBuyView's tag to RecommendedGoods, which setGood set. The
        // buy-now branch calls this method with mBuyMoreView to reuse the web-page path.
        if (view == mBuyMoreView) {
            // The web page URL is built from the vehicle's user id and vehicle id, the logged-in
            // user's access token and the goods id.
            MaintainRecommendWebViewActivity.start(this, USER_MAINTAIN_RECOMMEND.getMaintainCostWebUrl(mVehicle.getU_ID(), mVehicle.getUV_ID(), com.prirevan.gooddriver.b.LoginUserUtils.getAccessToken(), ((RecommendedGoods) mBuyView.getTag()).getGoodsId()));
        } else if (view == mBuyNowView) {
            // fall back to the web page when the goods link could not be opened
            if (LinkResolver.checkOpenable(this, ((RecommendedGoods) mBuyView.getTag()).getPageUrl()) == 0)
                onClick(mBuyMoreView);
        } else if (view == mArticleMore1View || view == mArticleMore2View) {
            // The chosen slot's tag was set in setArticleList. The sibling list comes from the
            // container's tag rather than from mArticleList.
            RepairArticle selectedArticle = (RepairArticle) view.getTag();
            List<RepairArticle> articleList = (List<RepairArticle>) mArticleMoreView.getTag();
            // The new intent carries this vehicle's id plus the list and selected article as JSON
            // under the same keys getDataFromIntent reads. If the intent is delivered back to this
            // instance, onNewIntent restarts it.
            Intent intent = VehicleLookupUtils.createVehicleIntent(this, mVehicle.getUV_ID(), VehicleCheckReportCodeArticleActivity.class);
            intent.putExtra(List.class.getName(), JsonModel.toJsonArray(articleList).toString());
            intent.putExtra(RepairArticle.class.getName(), selectedArticle.toJson());
            ScreenLauncher.start(this, intent);
        }
    }

}
