/*
 * Shows one repair-case article opened from a vehicle check report, with one linked goods card and
 * up to two other articles from the same list. The static start method serialises the article and
 * the full list to JSON in the launching intent. The inner view reads them back, binds the
 * widgets, then fills the article body, the goods card and the related-article slots in that
 * order. Views keep the data they show in their tags, and the click handler reads those tags
 * rather than fields: the goods card's tag drives the buy actions, and the list and slot tags let
 * a related article reopen this same screen, which then finishes the current one.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.Article;
import com.prirevan.gooddriver.capture.Goods;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.HtmlImageGetter;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.promo.deeplink.link.LinkResolver;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.maintain.MaintainRecommendWebViewActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleCheckReportCodeArticleFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Both extras are keyed by class names, which getDataFromIntent uses to read them back, so a
     * key change must be made in both places. The article is passed apart from the list so the new
     * screen knows which entry to leave out of the related slots; the int goes to getVehicleIntent
     * unchanged.
     */
    public static void start(Context context, int reportCodeId, Article article, List<Article> data)
    {
        Intent i = VehicleCommonActivity.getVehicleIntent(context, VehicleCheckReportCodeArticleFragment.class, reportCodeId);
        i.putExtra(List.class.getName(), JsonModel.toJsonArray(data).toString());
        i.putExtra(Article.class.getName(), article.toJson());
        ActivityUtil.startActivity(context, i);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Sets the top bar title ("repair cases") before the content view is built.
        setTopView("维修案例");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        /**
         * Number of keyword buttons in the layout; it sizes mArticleKeywordTextViews and caps how
         * many keywords setArticle keeps, so it must match the three keyword ids bound in
         * initView.
         */
        private static final int KEYWORD_SIZE = 3;

        /**
         * Vehicle of the hosting activity, read once in getDataFromIntent; its user and vehicle
         * ids build the goods web page URL and are reused when a related article is opened.
         */
        private USER_VEHICLE mVehicle = null;

        // 文章
        private View mArticleMoreView;
        private View mArticleMore1View;
        private TextView mArticleMore1TitleTextView;
        private TextView mArticleMore1ContentTextView;
        private View mArticleMore2View;
        private TextView mArticleMore2TitleTextView;
        private TextView mArticleMore2ContentTextView;
        private TextView mTitleTextView;
        private TextView mSrcTextView;
        private TextView mContentTextView;
        private View mArticleKeywordView;
        private TextView[] mArticleKeywordTextViews;

        // 数据
        private List<Article> mArticleList = null;
        /**
         * Article being shown, parsed from the intent; its id is what setArticleList skips when
         * picking related articles.
         */
        private Article mArticle;

        // 商品
        private View mBuyView;
        private View mBuyMoreView;
        private ImageView mBuyRecommendImageView;
        private ImageView mBuyGoodImageView;
        private TextView mBuyTitleTextView;
        private ImageView mBuySrcImageView;
        private TextView mBuySrcTextView;
        private TextView mBuyPriceTextView;
        private TextView mBuyNumTextView;
        private TextView mBuyPeopleTextView;
        private View mBuyNowView;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_vehicle_check_report_code_article);
            // Order matters: intent data must be parsed and views bound before the setters below
            // run, since they use both. The goods card gets the first goods entry, or null when
            // the goods list is null or empty, which hides the card.
            getDataFromIntent();
            initView();
            // 绑定数据
            setArticle(mArticle);
            // 设置商品信息
            setGood(mArticle.getGoods() == null || mArticle.getGoods().isEmpty() ? null : mArticle.getGoods().get(0));
            // 设置推荐文章列表
            setArticleList(mArticleList, mArticle);
        }

        private void getDataFromIntent()
        {
            // Extras are read under the same class-name keys that start writes; a missing extra
            // comes back from getStringExtra as null and is passed to the JSON parsers as is.
            mVehicle = VehicleCheckReportCodeArticleFragment.this.getVehicle();

            Intent i = VehicleCheckReportCodeArticleFragment.this.getActivity().getIntent();

            mArticle = (Article) new Article().parseJson(i.getStringExtra(Article.class.getName()));

            mArticleList = JsonModel.parseList(i.getStringExtra(List.class.getName()), Article.class);
        }

        private void initView()
        {
            // Only the buy-more, buy-now and two related-article views get this fragment view as
            // click listener; onClick tells them apart by identity.
            mBuyView = findViewById(R.id.activity_vehicle_check_report_code_article_buy_ll);
            mBuyMoreView = findViewById(R.id.activity_vehicle_check_report_code_article_buy_more_ll);
            mBuyMoreView.setOnClickListener(this);
            mBuyRecommendImageView = (ImageView) findViewById(R.id.activity_vehicle_check_report_code_article_buy_good_recommend_iv);
            mBuyGoodImageView = (ImageView) findViewById(R.id.activity_vehicle_check_report_code_article_buy_good_iv);
            mBuyTitleTextView = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_buy_title_tv);
            mBuySrcImageView = (ImageView) findViewById(R.id.activity_vehicle_check_report_code_article_buy_src_iv);
            mBuySrcTextView = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_buy_src_tv);
            mBuyPriceTextView = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_buy_price_tv);
            mBuyNumTextView = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_buy_num_tv);
            mBuyPeopleTextView = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_buy_num_people_tv);
            mBuyNowView = findViewById(R.id.activity_vehicle_check_report_code_article_buy_now_ll);
            mBuyNowView.setOnClickListener(this);

            // 推荐文章
            mArticleMoreView = findViewById(R.id.activity_vehicle_check_report_code_article_more_ll);
            mArticleMore1View = findViewById(R.id.activity_vehicle_check_report_code_article_more1_rl);
            mArticleMore1View.setOnClickListener(this);
            mArticleMore1TitleTextView = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_more1_title_tv);
            mArticleMore1ContentTextView = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_more1_content_tv);
            mArticleMore2View = findViewById(R.id.activity_vehicle_check_report_code_article_more2_rl);
            mArticleMore2View.setOnClickListener(this);
            mArticleMore2TitleTextView = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_more2_title_tv);
            mArticleMore2ContentTextView = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_more2_content_tv);
            // 文章内容
            mTitleTextView = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_title_tv);
            mSrcTextView = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_src_tv);
            mContentTextView = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_content_tv);
            mArticleKeywordView = findViewById(R.id.activity_vehicle_check_report_code_article_keyword_ll);
            // Keyword buttons are held in an array so setArticle can fill and hide them by index.
            mArticleKeywordTextViews = new TextView[KEYWORD_SIZE];
            mArticleKeywordTextViews[0] = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_keyword1_btn);
            mArticleKeywordTextViews[1] = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_keyword2_btn);
            mArticleKeywordTextViews[2] = (TextView) findViewById(R.id.activity_vehicle_check_report_code_article_keyword3_btn);
        }

        private void setArticle(Article article)
        {
            mTitleTextView.setText(article.getTitle());
            // A null source shows as "unknown" (未知); an empty string is shown as is.
            mSrcTextView.setText("来源：" + (article.getSource() == null ? "未知" : article.getSource()));
            // Keywords come as one comma-separated string. Empty pieces are skipped and collection
            // stops at KEYWORD_SIZE, so "brake,,oil,tyre,belt" yields brake, oil and tyre and
            // drops belt.
            String[] keywords = TextUtils.isEmpty(article.getKeyword()) ? null : article.getKeyword().split(",");
            List<String> datas = new ArrayList<>();
            if (keywords != null && keywords.length > 0)
            {
                for (String keyword : keywords)
                {
                    if (TextUtils.isEmpty(keyword)) continue;
                    datas.add(keyword);
                    if (datas.size() == KEYWORD_SIZE) break;
                }
            }
            // With no usable keyword the whole row is hidden; otherwise slot i shows the i-th
            // keyword and unused slots are hidden, e.g. two keywords leave the third button gone.
            if (datas.isEmpty()) mArticleKeywordView.setVisibility(View.GONE);
            else
            {
                mArticleKeywordView.setVisibility(View.VISIBLE);
                for (int i = 0; i < mArticleKeywordTextViews.length; i++)
                {
                    if (i < datas.size())
                    {
                        mArticleKeywordTextViews[i].setVisibility(View.VISIBLE);
                        mArticleKeywordTextViews[i].setText(datas.get(i));
                    }
                    else mArticleKeywordTextViews[i].setVisibility(View.GONE);
                }
            }
            // Content is parsed as HTML, with inline images loaded through HtmlImageGetter given
            // the content view and the article's URL host; a null content clears the text.
            mContentTextView.setText(
                    article.getContent() == null ? null : Html.fromHtml(article.getContent(),
                            new HtmlImageGetter(mContentTextView, article.getUrlHost()), null));
        }

        private void setArticleList(List<Article> datas, Article article)
        {
            // The whole list is stored on the section's tag so a related-article click can pass it
            // on unchanged; slot tags are cleared first so a hidden slot never carries a stale
            // article.
            mArticleMoreView.setTag(datas);
            mArticleMore1View.setTag(null);
            mArticleMore2View.setTag(null);
            // The list is expected to include the current article, so fewer than two entries
            // leaves nothing else to show. Example: [A(current), B, C] puts B in slot 1 and C in
            // slot 2; [A, B] fills slot 1 and hides slot 2.
            if (datas.size() < 2) mArticleMoreView.setVisibility(View.GONE);
            else
            {
                mArticleMoreView.setVisibility(View.VISIBLE);
                // 第一个
                Article article1 = null;
                for (Article data : datas)
                {
                    if (data.getId() == article.getId()) continue;
                    article1 = data;
                    break;
                }
                // Reached only when every entry has the current article's id, e.g. a list holding
                // it twice; this throws instead of showing an empty slot.
                if (article1 == null) throw new RuntimeException();
                mArticleMore1View.setTag(article1);
                mArticleMore1View.setVisibility(View.VISIBLE);
                mArticleMore1TitleTextView.setText(article1.getTitle());
                mArticleMore1ContentTextView.setText("来源：" + (article1.getSource() == null ? "未知" : article1.getSource()));
                // 第二个
                if (datas.size() >= 3)
                {
                    Article article2 = null;
                    for (Article data : datas)
                    {
                        // Skips the current article by id and the first pick by reference, so an
                        // entry with the same id as article1 but a different object can still be
                        // chosen.
                        if (data.getId() == article.getId() || data == article1) continue;
                        article2 = data;
                        break;
                    }
                    // Thrown when no entry is left after those skips, e.g. three entries of which
                    // two share the current id.
                    if (article2 == null) throw new RuntimeException();
                    mArticleMore2View.setTag(article2);
                    mArticleMore2View.setVisibility(View.VISIBLE);
                    mArticleMore2TitleTextView.setText(article2.getTitle());
                    mArticleMore2ContentTextView.setText("来源：" + (article2.getSource() == null ? "未知" : article2.getSource()));
                }
                else mArticleMore2View.setVisibility(View.GONE);
            }
        }

        private void setGood(Goods good)
        {
            // The goods is kept on the card's tag, which onClick casts back to build the buy
            // actions; a null goods hides the card.
            mBuyView.setTag(good);
            if (good == null) mBuyView.setVisibility(View.GONE);
            else
            {
                mBuyView.setVisibility(View.VISIBLE);

                {
                    // The product image is loaded with caching turned off; the source logo below
                    // leaves the cache setting untouched.
                    ImageParams imageParams = new UrlImageRequest(good.getImageUrl());
                    imageParams.setCacheEnabled(false);
                    imageParams.setSampleSize(R.drawable.common_empty);
                    BitmapLoadTask.load(imageParams, mBuyGoodImageView);
                }
                mBuyRecommendImageView.setVisibility(good.isRecommend() ? View.VISIBLE : View.GONE);
                mBuyTitleTextView.setText(good.getTitle());
                // 来源
                {
                    ImageParams imageParams = new UrlImageRequest(good.getDmUrl(), 1);
                    imageParams.setSampleSize(R.drawable.common_empty);
                    BitmapLoadTask.load(imageParams, mBuySrcImageView);
                }
                mBuySrcTextView.setText(good.getDmName());
                mBuyPriceTextView.setText(good.getPriceText());
                // Quantity is always shown as X1, whatever the goods.
                mBuyNumTextView.setText("X" + 1);
                mBuyPeopleTextView.setText(good.getQuantityText());
            }
        }

        @Override
        public void onClick(View v)
        {
            // The "more" action opens a web page whose URL is built from the vehicle's user and
            // vehicle ids, the current access token and the goods' dgt id, taken from the card's
            // tag.
            if (v == mBuyMoreView)
            {// 更多
                MaintainRecommendWebViewActivity.start(getContext(),
                        USER_MAINTAIN_RECOMMEND.getMaintainCostWebUrl(mVehicle.getU_ID(),
                                mVehicle.getUV_ID(), UserHelper.getAccessToken(), ((Goods) mBuyView.getTag()).getDgtId()));
            } else if (v == mBuyNowView)
            {// 购买
                Goods good = (Goods) mBuyView.getTag();
                // When LinkResolver.checkOpenable returns 0 for the goods link, buying falls back
                // to the same web page as "more" by calling onClick again with mBuyMoreView.
                if (LinkResolver.checkOpenable(getContext(), good.getUrl()) == 0) onClick(mBuyMoreView);
            } else if ((v == mArticleMore1View) || (v == mArticleMore2View))
            {//相关文章
                Article article = (Article) v.getTag();
                List<Article> datas = (List<Article>) mArticleMoreView.getTag();
                // Opens a new instance of this screen for the chosen article with the same list,
                // then finishes this one so the back stack does not grow with each related-article
                // hop; the vehicle's UV id is passed as start's int argument.
                VehicleCheckReportCodeArticleFragment.start(getContext(), mVehicle.getUV_ID(), article, datas);
                VehicleCheckReportCodeArticleFragment.this.finish();
            }
        }
    }
}
