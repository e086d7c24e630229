/*
 * Shows the detail screen for one trouble code of one vehicle: its definition, category and
 * background text, one recommended product, related articles, and a whitelist toggle in the top
 * bar. onCreate builds the views and puts every section into its empty state. It then reads the
 * vehicle and code from the intent, adds a chat fragment, and starts three independent loads: the
 * definition lookup (direct or through a load callback), a background whitelist lookup, and an
 * article request whose first article also supplies the product. Views keep their data in tags,
 * which onClick reads back to open web pages or the article screen. mDof keeps the shown
 * definition so whitelist records can carry its severity.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.d.c.TroubleCodeDefinition;
import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.g.c.RepairArticle;
import com.prirevan.gooddriver.g.c.RecommendedGoods;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.TroubleCodeArticlesRequest;
import com.prirevan.gooddriver.g.d.DeleteTroubleCodeIgnoreRequest;
import com.prirevan.gooddriver.g.d.AddTroubleCodeIgnoreRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.promo.deeplink.link.LinkResolver;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.maintain.MaintainRecommendWebViewActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleChatLayoutFragment;

import java.util.ArrayList;
import java.util.List;

// 故障码详情
public class VehicleCheckReportCodeActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener {

    /**
     * Number of keyword chips. It sizes mArticleKeywordTextViews, and setArticleList stops
     * collecting keywords at this count, so changing it needs matching TextViews in initView and
     * the layout.
     */
    private static final int KEYWORD_SIZE = 3; // 关键词个数

    /**
     * Both are filled by getDataFromIntent and read by every loader and click handler, so nothing
     * that uses them may run before it.
     */
    private USER_VEHICLE mVehicle = null;
    private String mCode = null;

    private TextView mCodeNameTextView; // 故障码
    private TextView mCodeDetailTextView; // 描述
    private TextView mCodeCategorylTextView; // 范畴
    private View mCodeBgView;
    private View mCodeBgTitleView; // 故障码背景描述
    private TextView mCodeBgTextView; // 详细描述

    private View mBuyView; // 保养产品推荐
    private ImageView mBuyGoodImageView; // 保养产品图片
    private ImageView mBuyRecommendImageView; // 是否推荐
    private TextView mBuyTitleTextView; // 标题
    private View mBuyMoreView; // 更多
    private ImageView mBuySrcImageView; // 服务商
    private TextView mBuySrcTextView; //服务商
    private TextView mBuyPriceTextView; // 保养价格
    private TextView mBuyNumTextView; // 数量
    private TextView mBuyPeopleTextView; // 下单人数
    private View mBuyNowView; // 立即购买

    private View mArticleView; // 相关文章
    private View mArticleKeywordView; // 关键字
    private TextView[] mArticleKeywordTextViews; // 关键字
    private TextView mArticleContentTextView; // 文章描述
    private View mArticleLinkView; // 文章链接
    private View mArticleMoreView; // 更多文章
    private View mArticleMore1View;
    private TextView mArticleMore1TitleTextView;
    private TextView mArticleMore1ContentTextView;
    private View mArticleMore2View;
    private TextView mArticleMore2TitleTextView;
    private TextView mArticleMore2ContentTextView;

    /**
     * The definition last passed to setDof, null until one loads; onRightClick reads its severity
     * into whitelist records.
     */
    private TroubleCodeDefinition mDof = null;

    /**
     * The code travels under the "CODE" extra, which getDataFromIntent reads back;
     * createVehicleIntent supplies the vehicle part that getVehicleFromIntent expects.
     */
    public static void toActivity(Context context, int uvId, String code) {
        Intent intent = VehicleLookupUtils.createVehicleIntent(context, uvId, VehicleCheckReportCodeActivity.class);
        intent.putExtra("CODE", code);
        ScreenLauncher.start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_check_report_code);

        setTopView("故障码");
        // initView also resets the definition, product and article sections to their empty state
        // before any data arrives.
        initView();

        // Must come before the fragment transaction and loadData, since both dereference mVehicle.
        getDataFromIntent();

        getSupportFragmentManager().beginTransaction().add(R.id.vehicle_check_report_code_chat_fl, VehicleChatLayoutFragment.newInstance(mVehicle.getUV_ID())).commit();

        // Runs last because its results are written into views that initView looked up.
        loadData();
    }

    private void getDataFromIntent() {
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);

        Intent intent = getIntent();
        mCode = intent.getStringExtra("CODE");
    }

    /**
     * Looks up every view and registers this activity as the listener for the six clickable views.
     * It then calls the three setters with null so the product and article sections start hidden
     * and the fallback definition text shows.
     */
    private void initView() {
        mCodeNameTextView = (TextView) findViewById(R.id.vehicle_check_report_code_name_tv);
        mCodeDetailTextView = (TextView) findViewById(R.id.vehicle_check_report_code_detail_tv);
        mCodeCategorylTextView = (TextView) findViewById(R.id.vehicle_check_report_code_category_tv);
        mCodeBgView = findViewById(R.id.vehicle_check_report_code_background_ll);
        mCodeBgTitleView = findViewById(R.id.vehicle_check_report_code_background_title_tv);
        mCodeBgTitleView.setOnClickListener(this);
        mCodeBgTextView = (TextView) findViewById(R.id.vehicle_check_report_code_background_tv);

        mBuyView = findViewById(R.id.vehicle_check_report_code_buy_ll);
        mBuyMoreView = findViewById(R.id.vehicle_check_report_code_buy_more_tv);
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

        mArticleView = findViewById(R.id.vehicle_check_report_code_article_ll);
        mArticleKeywordView = findViewById(R.id.vehicle_check_report_code_article_keyword_ll);
        // Exactly KEYWORD_SIZE slots are created and all three are filled below, so setArticleList
        // can index 0 to length-1 without null checks.
        mArticleKeywordTextViews = new TextView[KEYWORD_SIZE];
        mArticleKeywordTextViews[0] = (TextView) findViewById(R.id.vehicle_check_report_code_article_keyword1_tv);
        mArticleKeywordTextViews[1] = (TextView) findViewById(R.id.vehicle_check_report_code_article_keyword2_tv);
        mArticleKeywordTextViews[2] = (TextView) findViewById(R.id.vehicle_check_report_code_article_keyword3_tv);
        mArticleContentTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_content_tv);
        mArticleLinkView = findViewById(R.id.vehicle_check_report_code_article_link_tv);
        mArticleLinkView.setOnClickListener(this);

        mArticleMoreView = findViewById(R.id.vehicle_check_report_code_article_more_ll);
        mArticleMore1View = findViewById(R.id.vehicle_check_report_code_article_more1_fl);
        mArticleMore1View.setOnClickListener(this);
        mArticleMore1TitleTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_more1_title_tv);
        mArticleMore1ContentTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_more1_content_tv);
        mArticleMore2View = findViewById(R.id.vehicle_check_report_code_article_more2_fl);
        mArticleMore2View.setOnClickListener(this);
        mArticleMore2TitleTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_more2_title_tv);
        mArticleMore2ContentTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_more2_content_tv);

        // With null this shows the fallback description and "范畴：暂无" and hides the background
        // block.
        setDof(null);

        setGood(null);

        setArticleList(null);
    }

    private void loadData() {
        // The raw code from the intent is shown at once, even if no definition ever loads.
        mCodeNameTextView.setText(mCode);
        loadDtcData();

        loadIgnoreData();

        loadArticle();
    }

    private void loadArticle() {
        new TroubleCodeArticlesRequest(mVehicle, mCode).start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback() {

            @Override
            public boolean isCancel() {
                // Ties the request callback to the activity's lifetime by reporting whether it is
                // finishing.
                return isFinishing();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSucceed(Object object) {
                // The success object is cast to a list of articles. The product is the first
                // recommended goods item of the first article. Example: three articles, the first
                // with two goods, shows the first goods item and passes all three articles on. A
                // null or empty list, or a first article with no goods, gives null and hides the
                // product section.
                List<RepairArticle> list = (List<RepairArticle>) object;

                RecommendedGoods good = null;
                if (list != null && !list.isEmpty()) {
                    RepairArticle ARTICLE = list.get(0);
                    if (ARTICLE.getRecommendedGoods() != null && !ARTICLE.getRecommendedGoods().isEmpty())
                        good = ARTICLE.getRecommendedGoods().get(0);
                }
                setGood(good);
                setArticleList(list);
            }
        });
    }

    private void loadIgnoreData() {
        // Looks up the stored whitelist record for this vehicle and code off the main thread; a
        // non-null result means the code is whitelisted.
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<TroubleCodeRecord>() {

            @Override
            protected TroubleCodeRecord doInBackground() {
                return RouteTroubleManager.findIgnore(mVehicle.getUV_ID(), mCode);
            }

            @Override
            protected void onPostExecute(TroubleCodeRecord result) {
                // The top-bar toggle only becomes visible here, after the lookup, so its label
                // already shows the real state when it can first be pressed.
                getRightTextView().setVisibility(View.VISIBLE);
                setIgnore(result != null);
            }
        }.execute();
    }

    private void loadDtcData() {
        // A null list means the definitions are not available yet, so a callback is registered for
        // them. An empty list leaves the fallback text from initView in place. In both paths the
        // first definition is used.
        List<TroubleCodeDefinition> list = TroubleCodeDefinition.getDefinitions(mCode, mVehicle.getDB_NAME());
        if (list == null) {
            TroubleCodeDefinition.addLoadCallback(mCode, mVehicle.getDB_NAME(), new com.prirevan.gooddriver.components.a.ObjectCallback() {

                @SuppressWarnings("unchecked")
                @Override
                public void onCallback(Object object) {
                    List<TroubleCodeDefinition> list = (List<TroubleCodeDefinition>) object;
                    if (list != null && !list.isEmpty()) {
                        setDof(list.get(0));
                    }
                }
            });
        } else if (!list.isEmpty()) {
            setDof(list.get(0));
        }
    }

    // 设置故障码信息
    private void setDof(TroubleCodeDefinition dof) {
        // Stored before the views are updated, so onRightClick uses the same definition the screen
        // shows, or -1 severity when this is null.
        mDof = dof;

        String dtcCategory;
        String dtcExtraContent = null;
        if (dof == null) {
            dtcCategory = null;
            mCodeDetailTextView.setText("小U还不懂这个故障码信息\n请与专属服务商联系进行检测");
        } else {
            mCodeDetailTextView.setText(dof.getChineseDefinition());
            dtcCategory = dof.getSystemName();
            dtcExtraContent = dof.getBackground();
        }

        // The category line falls back to "暂无" both when no definition exists and when the
        // definition has an empty system name.
        if (TextUtils.isEmpty(dtcCategory))
            mCodeCategorylTextView.setText("范畴：暂无");
        else
            mCodeCategorylTextView.setText("范畴：" + dtcCategory);

        // The background block appears only for non-empty text and then starts expanded. When it
        // is hidden, the title's selected state is left as it was.
        if (TextUtils.isEmpty(dtcExtraContent)) {
            mCodeBgView.setVisibility(View.GONE);
        } else {
            mCodeBgView.setVisibility(View.VISIBLE);
            // The leading spaces indent the first line of the paragraph.
            mCodeBgTextView.setText("       " + dtcExtraContent);
            setShowCodeBackground(true);
        }
    }

    // 设置保养产品
    private void setGood(RecommendedGoods good) {
        // The tag is set even for null, because onClick reads the product for the more and buy-now
        // actions from it; those views are only visible when a product is shown.
        mBuyView.setTag(good);

        if (good == null) {
            mBuyView.setVisibility(View.GONE);
        } else {
            mBuyView.setVisibility(View.VISIBLE);

            // The product picture is requested with caching turned off, and common_empty serves as
            // the placeholder for both images.
            com.prirevan.gooddriver.g.b.ImageLoadHelper.display(new ImageRequest(good.getPictureUrl()).withCacheEnabled(false), mBuyGoodImageView, R.drawable.common_empty);
            mBuyRecommendImageView.setVisibility(good.isRecommended() ? View.VISIBLE : View.GONE);
            mBuyTitleTextView.setText(good.getGoodsTitle());
            com.prirevan.gooddriver.g.b.ImageLoadHelper.display(new ImageRequest(good.getShopIconUrl(), 1), mBuySrcImageView, R.drawable.common_empty);
            mBuySrcTextView.setText(good.getShopName());
            mBuyPriceTextView.setText(good.getPriceLabel());
            // The quantity is always shown as one item.
            mBuyNumTextView.setText("X1");
            mBuyPeopleTextView.setText(good.getBuyersText());
        }
    }

    private void setArticleList(List<RepairArticle> list) {
        // All tags are reset first so articles from an earlier call do not stay on the link or
        // more rows. The whole list is kept on mArticleView, though only the first three articles
        // are displayed.
        mArticleView.setTag(list);
        mArticleLinkView.setTag(null);
        mArticleMore1View.setTag(null);
        mArticleMore2View.setTag(null);

        if (list == null || list.isEmpty()) {
            mArticleView.setVisibility(View.GONE);
        } else {
            mArticleView.setVisibility(View.VISIBLE);
            // 文章信息
            RepairArticle ARTICLE = list.get(0);
            mArticleLinkView.setTag(ARTICLE);
            // 文章关键字

            String keywords = ARTICLE.getKeywords();
            // Example: "brake,,fuel,spark,ignition" splits into five parts; the empty part is
            // skipped and collection stops at three, giving brake, fuel, spark. Parts are not
            // trimmed, so " fuel" keeps its space.
            String[] keywordArray = TextUtils.isEmpty(keywords) ? null : keywords.split(",");
            List<String> keywordList = new ArrayList<String>();
            if (keywordArray != null && keywordArray.length > 0) {
                for (String keyword : keywordArray) {
                    if (TextUtils.isEmpty(keyword))
                        continue;
                    keywordList.add(keyword);
                    if (keywordList.size() == KEYWORD_SIZE)
                        break;
                }
            }
            if (keywordList.isEmpty()) {
                mArticleKeywordView.setVisibility(View.GONE);
            } else {
                mArticleKeywordView.setVisibility(View.VISIBLE);
                // Chips past the number of keywords are hidden. Example: two keywords make chips 0
                // and 1 visible and chip 2 gone.
                for (int i = 0; i < mArticleKeywordTextViews.length; i++) {
                    if (i < keywordList.size()) {
                        mArticleKeywordTextViews[i].setVisibility(View.VISIBLE);
                        mArticleKeywordTextViews[i].setText(keywordList.get(i));
                    } else {
                        mArticleKeywordTextViews[i].setVisibility(View.GONE);
                    }
                }
            }

            // 文章内容
            Spanned spanned = com.prirevan.gooddriver.h.TextCheckUtils.fromHtml(ARTICLE.getHtmlContent());
            // The HTML body is converted, then flattened to plain text, trimmed and indented with
            // four spaces; a null conversion clears the text.
            mArticleContentTextView.setText(spanned == null ? null : "    " + spanned.toString().trim());

            // Example: two articles show the more block with the first row only; one article hides
            // the whole block. The first row's visibility is only ever set to visible, so it is
            // hidden only through its parent.
            if (list.size() >= 2) {
                mArticleMoreView.setVisibility(View.VISIBLE);
                // 更多文章信息
                RepairArticle moreArticle = list.get(1);
                mArticleMore1View.setTag(moreArticle);
                mArticleMore1View.setVisibility(View.VISIBLE);
                mArticleMore1TitleTextView.setText(moreArticle.getArticleTitle());
                // A missing source name is shown as "未知".
                mArticleMore1ContentTextView.setText("来源：" + (moreArticle.getSourceName() == null ? "未知" : moreArticle.getSourceName()));
                if (list.size() >= 3) {
                    moreArticle = list.get(2);
                    mArticleMore2View.setTag(moreArticle);
                    mArticleMore2View.setVisibility(View.VISIBLE);
                    mArticleMore2TitleTextView.setText(moreArticle.getArticleTitle());
                    mArticleMore2ContentTextView.setText("来源：" + (moreArticle.getSourceName() == null ? "未知" : moreArticle.getSourceName()));
                } else {
                    mArticleMore2View.setVisibility(View.GONE);
                }
            } else {
                mArticleMoreView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The label doubles as the whitelist state: onRightClick compares the text against "移出白名单", so
     * these strings and that comparison must stay identical.
     */
    private void setIgnore(boolean ignore) {
        if (ignore) {
            getRightTextView().setText("移出白名单");
        } else {
            getRightTextView().setText("加入白名单");
        }
    }

    /**
     * Optimistic update: the label flips before the request, and onError or onFailed flip it back
     * and show a toast. The toggle is disabled between onPreExecute and onPostExecute so a second
     * tap cannot send an overlapping request. ignoreOk true sends the add request, false sends the
     * delete request.
     */
    private void updateIgnore(TroubleCodeRecord ignore, final boolean ignoreOk) {
        setIgnore(ignoreOk);

        com.prirevan.gooddriver.g.d.a.BaseRequestCallback listener = new com.prirevan.gooddriver.g.d.a.BaseRequestCallback() {

            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onError(ServerError error) {
                setIgnore(!ignoreOk);
                PromptUtils.showToast(ServerError.getDisplayText(error));
            }

            @Override
            public void onFailed(RequestFailureType failed) {
                setIgnore(!ignoreOk);
                PromptUtils.showToast(RequestFailureType.getMessageOf(failed));
            }

            @Override
            public void onPostExecute() {
                getRightTextView().setEnabled(true);
            }

            @Override
            public void onPreExecute() {
                getRightTextView().setEnabled(false);
            }
        };
        // 加入白名单与移出白名单使用不同的请求
        if (ignoreOk) {
            new AddTroubleCodeIgnoreRequest(ignore).start(listener);
        } else {
            new DeleteTroubleCodeIgnoreRequest(ignore).start(listener);
        }
    }

    @Override
    protected void onRightClick() {
        // A label reading "移出白名单" means the code is currently whitelisted, so this branch offers
        // removal and the other offers adding.
        if (getRightTextView().getText().equals("移出白名单")) {
            PromptUtils.showOkCancelDialog(getContext(), "移出白名单", "确定移出白名单？", new PromptUtils.TwoButtonCallback() {

                @Override
                public void onCallback(int which) {
                    switch (which) {
                        // Only a callback value of 1 builds and sends the request; any other value
                        // leaves everything unchanged.
                        case 1:
                            // A fresh record is built from the vehicle, code and current severity
                            // rather than reusing the one found by loadIgnoreData.
                            TroubleCodeRecord ignore = new TroubleCodeRecord();
                            ignore.setUserId(mVehicle.getU_ID());
                            ignore.setVehicleId(mVehicle.getUV_ID());
                            ignore.setCode(mCode);
                            // The level is -1 when no code information has been loaded.
                            ignore.setLevel(mDof == null ? -1 : mDof.getSeverity());

                            updateIgnore(ignore, false);
                            break;

                        default:
                            break;
                    }
                }
            });
        } else {
            PromptUtils.showOkCancelDialog(getContext(), "加入白名单", "可在“故障码白名单”对故障码进行编辑，白名单中的故障码将不再有任何提醒\n确定加入白名单？", new PromptUtils.TwoButtonCallback() {

                @Override
                public void onCallback(int which) {
                    switch (which) {
                        case 1:
                            // Same record as in the removal branch, sent with ignoreOk true so the
                            // add request is used.
                            TroubleCodeRecord ignore = new TroubleCodeRecord();
                            ignore.setUserId(mVehicle.getU_ID());
                            ignore.setVehicleId(mVehicle.getUV_ID());
                            ignore.setCode(mCode);
                            ignore.setLevel(mDof == null ? -1 : mDof.getSeverity());

                            updateIgnore(ignore, true);
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    // 显示故障码解释信息
    private void setShowCodeBackground(boolean isShow) {
        // The title's selected state is the expanded flag that onClick reads and toggles, so it
        // must always match the body's visibility.
        mCodeBgTitleView.setSelected(isShow);

        if (isShow) {
            mCodeBgTextView.setVisibility(View.VISIBLE);
        } else {
            mCodeBgTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCodeBgTitleView) {
            // Toggles the background body between shown and hidden.
            setShowCodeBackground(!mCodeBgTitleView.isSelected());
        } else if (v == mBuyMoreView) {
            // The product comes from the tag set by setGood and is sent to the maintenance web
            // page along with the user id, vehicle id and access token.
            RecommendedGoods good = (RecommendedGoods) mBuyView.getTag();
            MaintainRecommendWebViewActivity.start(this, USER_MAINTAIN_RECOMMEND.getMaintainCostWebUrl(mVehicle.getU_ID(), mVehicle.getUV_ID(), com.prirevan.gooddriver.b.LoginUserUtils.getAccessToken(), good.getGoodsId()));
        } else if (v == mBuyNowView) {
            RecommendedGoods good = (RecommendedGoods) mBuyView.getTag();
            // When checkOpenable returns 0, the same page as the more link is opened instead.
            if (LinkResolver.checkOpenable(this, good.getPageUrl()) == 0)
                onClick(mBuyMoreView);
        } else if (v == mArticleLinkView || v == mArticleMore1View || v == mArticleMore2View) {
            // The clicked view's tag names the article. Its JSON goes under the RepairArticle
            // class name and the full list goes as a JSON array string under the List class name,
            // so the receiving activity must read the same keys.
            RepairArticle article = (RepairArticle) v.getTag();
            @SuppressWarnings("unchecked")
            List<RepairArticle> articleList = (List<RepairArticle>) mArticleView.getTag();

            Intent intent = VehicleLookupUtils.createVehicleIntent(this, mVehicle.getUV_ID(), VehicleCheckReportCodeArticleActivity.class);
            intent.putExtra(List.class.getName(), com.prirevan.gooddriver.json.JsonModel.toJsonArray(articleList).toString());
            intent.putExtra(RepairArticle.class.getName(), article.toJson());

            ScreenLauncher.start(this, intent);
        }
    }

}
