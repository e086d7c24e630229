/*
 * Shows the details for one vehicle trouble code: a dictionary explanation, a whitelist toggle in
 * the title bar, a recommended goods card, related articles, and a fallback web-search card.
 * start() packs the vehicle id and the code into an intent. The constructor wires the title bar,
 * resets every card through initView, reads the vehicle and the code, embeds a chat fragment, and
 * then calls loadData. loadData runs three independent loads: a dictionary lookup, a background
 * whitelist lookup, and an article fetch. The first goods item of the first article feeds the buy
 * card. Each setter that fills a card hides the search card, so the search card stays visible only
 * when nothing useful was loaded.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.Article;
import com.prirevan.gooddriver.capture.Goods;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.AddTroubleCodeIgnoreTask;
import com.prirevan.gooddriver.net.task.ArticleListByCodeTask;
import com.prirevan.gooddriver.net.task.DelTroubleCodeIgnoreTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.promo.deeplink.link.LinkResolver;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.maintain.MaintainRecommendWebViewActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleCheckReportCodeFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Caps how many keyword chips are shown. It must equal the number of keyword TextViews that
     * initView looks up (three), or the array indexing there breaks.
     */
    private static final int KEYWORD_SIZE = 3;

    /**
     * Opens this fragment for vehicle uvId with the trouble code stored under the "CODE" extra,
     * which the constructor reads back. The intent passes through setNoScrollView before it is
     * launched.
     */
    public static void start(Context context, int uvId, String code)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleCheckReportCodeFragment.class, uvId);
        intent.putExtra("CODE", code);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds every view reference and the per-screen state. It also serves as the single click
     * listener, and onClick dispatches on view identity.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        /**
         * Both stay null until the constructor assigns them after initView. Every load and click
         * handler reads them afterwards.
         */
        private USER_VEHICLE mVehicle = null;
        private String mCode = null;

        // codeView
        private TextView mCodeNameTextView;
        private TextView mCodeDetailTextView;
        private TextView mCodeCategoryTextView;

        private View mCodeBgView;
        private View mCodeBgTitleView;
        private TextView mCodeBgTextView;

        /**
         * Last dictionary entry passed to setDof; it may be null. Its priority becomes the level
         * of a whitelist record, and -1 is used when no entry has arrived.
         */
        private DictionaryData mDof = null;
        // buyView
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

        // articleView
        private View mArticleView;
        private View mArticleKeywordView;
        /**
         * Sized by KEYWORD_SIZE and filled by index in initView.
         */
        private TextView[] mArticleKeywordTextViews;
        private TextView mArticleContentTextView;
        private View mArticleLinkView;
        //more
        private View mArticleMoreView;
        private View mArticleMore1View;
        private TextView mArticleMore1TitleTextView;
        private TextView mArticleMore1ContentTextView;

        private View mArticleMore2View;
        private TextView mArticleMore2TitleTextView;
        private TextView mArticleMore2ContentTextView;

        //searchView
        private View mSearchView;
        private TextView mSearchCodeView;
        private Button mSearchButton;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_report_code_fragment);

            // Sets the page title and leaves the right-hand text empty. setIgnore fills that text
            // once the whitelist lookup or a toggle runs.
            VehicleCheckReportCodeFragment.this.setTopView("故障码", "", true);
            // The right-hand title text is both the button and the state. Its current label
            // decides whether a tap adds the code to the whitelist or removes it.
            VehicleCheckReportCodeFragment.this.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    final TextView tv = (TextView) v;

                    // Only the exact remove label leads to removal. Any other label, including the
                    // empty one shown before loadIgnoreData finishes, leads to the add dialog.
                    if (tv.getText().toString().equals("移出白名单"))
                        MessageHelper.showConfirmDialog(getContext(), "移出白名单", "确定移出白名单？", new MessageHelper.ButtonCallback()
                        {
                            @Override
                            public void onCallback(int state)
                            {
                                // Only a callback state of 1 builds the record. Any other state
                                // leaves everything unchanged.
                                if (state == 1)
                                {
                                    // The record identifies the user, the vehicle and the code,
                                    // plus a level taken from the dictionary priority. Passing
                                    // add=false sends it to the delete task.
                                    TroubleCodeRecord ignore = new TroubleCodeRecord();
                                    ignore.setUserId(mVehicle.getU_ID());
                                    ignore.setVehicleId(mVehicle.getUV_ID());
                                    ignore.setCode(mCode);
                                    ignore.setLevel(mDof == null ? -1 : mDof.getPriority());
                                    updateIgnore(ignore, false, tv);
                                }
                            }
                        });
                    else
                        MessageHelper.showConfirmDialog(getContext(), "加入白名单", "可在“故障码白名单”对故障码进行编辑，" + "白名单中的故障码将不再有任何提醒\n确定加入白名单？",
                                new MessageHelper.ButtonCallback()
                                {
                                    @Override
                                    public void onCallback(int state)
                                    {
                                        if (state == 1)
                                        {
                                            // Same record as the removal path, but add=true routes
                                            // it to the add task.
                                            TroubleCodeRecord ignore = new TroubleCodeRecord();
                                            ignore.setUserId(mVehicle.getU_ID());
                                            ignore.setVehicleId(mVehicle.getUV_ID());
                                            ignore.setCode(mCode);
                                            ignore.setLevel(mDof == null ? -1 : mDof.getPriority());
                                            updateIgnore(ignore, true, tv);
                                        }
                                    }
                                });
                }
            });
            // initView must run before anything touches the views. Its null resets do not read
            // mVehicle, so it is safe to call it before mVehicle is assigned.
            initView();
            mVehicle = VehicleCheckReportCodeFragment.this.getVehicle();
            mCode = VehicleCheckReportCodeFragment.this.getActivity().getIntent().getStringExtra("CODE");

            // Embeds the vehicle's chat fragment into its container, keyed by the vehicle id.
            VehicleCheckReportCodeFragment.this.getChildFragmentManager().beginTransaction().add(R.id.vehicle_check_report_code_chat_fl,
                    VehicleChatLayoutFragment.newInstance(mVehicle.getUV_ID())).commit();

            // Runs last because all three loads need both mVehicle and mCode.
            loadData();
        }

        /**
         * Binds every view, registers this class as the click listener on each tappable one, and
         * puts the screen into its empty state.
         */
        private void initView()
        {
            mCodeNameTextView = (TextView) findViewById(R.id.vehicle_check_report_code_name_tv);
            mCodeDetailTextView = (TextView) findViewById(R.id.vehicle_check_report_code_detail_tv);
            mCodeCategoryTextView = (TextView) findViewById(R.id.vehicle_check_report_code_category_tv);

            mCodeBgView = findViewById(R.id.vehicle_check_report_code_bg_view);
            mCodeBgTitleView = findViewById(R.id.vehicle_check_report_code_bg_title_view);
            mCodeBgTitleView.setOnClickListener(this);
            mCodeBgTextView = (TextView) findViewById(R.id.vehicle_check_report_code_bg_text_tv);

            mBuyView = findViewById(R.id.vehicle_check_report_buy_view);
            mBuyMoreView = findViewById(R.id.vehicle_check_report_buy_more_view);
            mBuyMoreView.setOnClickListener(this);
            mBuyRecommendImageView = (ImageView) findViewById(R.id.vehicle_check_report_buy_recommend_iv);
            mBuyGoodImageView = (ImageView) findViewById(R.id.vehicle_check_report_buy_good_iv);
            mBuyTitleTextView = (TextView) findViewById(R.id.vehicle_check_report_buy_title_tv);
            mBuySrcImageView = (ImageView) findViewById(R.id.vehicle_check_report_buy_src_iv);
            mBuySrcTextView = (TextView) findViewById(R.id.vehicle_check_report_buy_src_tv);
            mBuyPriceTextView = (TextView) findViewById(R.id.vehicle_check_report_buy_price_tv);
            mBuyNumTextView = (TextView) findViewById(R.id.vehicle_check_report_buy_num_tv);
            mBuyPeopleTextView = (TextView) findViewById(R.id.vehicle_check_report_buy_people_tv);
            mBuyNowView = findViewById(R.id.vehicle_check_report_buy_now_view);
            mBuyNowView.setOnClickListener(this);

            mArticleView = findViewById(R.id.vehicle_check_report_code_article_view);
            mArticleKeywordView = findViewById(R.id.vehicle_check_report_code_article_keyword_view);
            mArticleKeywordTextViews = new TextView[KEYWORD_SIZE];
            mArticleKeywordTextViews[0] = (TextView) findViewById(R.id.vehicle_check_report_code_article_keyword1_tv);
            mArticleKeywordTextViews[1] = (TextView) findViewById(R.id.vehicle_check_report_code_article_keyword2_tv);
            mArticleKeywordTextViews[2] = (TextView) findViewById(R.id.vehicle_check_report_code_article_keyword3_tv);
            mArticleContentTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_content_tv);
            mArticleLinkView = findViewById(R.id.vehicle_check_report_code_article_link_view);
            mArticleLinkView.setOnClickListener(this);
            // more
            mArticleMoreView = findViewById(R.id.vehicle_check_report_code_article_more_view);

            mArticleMore1View = findViewById(R.id.vehicle_check_report_code_article_more1_view);
            mArticleMore1View.setOnClickListener(this);
            mArticleMore1TitleTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_more1_title_tv);
            mArticleMore1ContentTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_more1_content_tv);

            mArticleMore2View = findViewById(R.id.vehicle_check_report_code_article_more2_view);
            mArticleMore2View.setOnClickListener(this);
            mArticleMore2TitleTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_more2_title_tv);
            mArticleMore2ContentTextView = (TextView) findViewById(R.id.vehicle_check_report_code_article_more2_content_tv);

            mSearchView = findViewById(R.id.vehicle_check_report_code_search_view);
            mSearchCodeView = (TextView) findViewById(R.id.vehicle_check_report_code_search_code_tv);
            mSearchButton = (Button) findViewById(R.id.vehicle_check_report_code_search_btn);
            mSearchButton.setOnClickListener(this);

            // The search card starts visible. The null calls below do not hide it, and only
            // successful content later does.
            mSearchView.setVisibility(View.VISIBLE);
            // With null input, setDof shows the fallback text and hides the background section,
            // setGood hides the buy card, and setArticleList hides the article card.
            setDof(null);
            setGood(null);
            setArticleList(null);
        }

        /**
         * Fetches articles for this vehicle and code. isCancel returns isFinishing, so results are
         * dropped once the activity is closing.
         */
        private void loadArticle()
        {
            new ArticleListByCodeTask(mVehicle, mCode).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object data)
                {
                    // The buy card uses only the first goods of the first article. For example, if
                    // article one has goods [g1, g2], g1 is shown. If article one has no goods,
                    // the card is hidden even when later articles carry some.
                    List<Article> result = (List<Article>) data;
                    Goods goods = null;
                    if (result != null && !result.isEmpty())
                    {
                        Article article = result.get(0);
                        if (article.getGoods() != null && !article.getGoods().isEmpty())
                            goods = article.getGoods().get(0);
                    }
                    setGood(goods);
                    setArticleList(result);
                }
            });
        }

        /**
         * Writes the code into the header and the search card first. The three loads then finish
         * in any order, because each only fills its own card.
         */
        private void loadData()
        {
            mCodeNameTextView.setText(mCode);
            mSearchCodeView.setText(mCode);

            loadDtcData();
            loadIgnoreData();
            loadArticle();
        }

        /**
         * A null result from load means the data is not yet available, so a callback is registered
         * to deliver it later. An empty list means no entry exists, and the fallback text stays.
         * Either way only the first entry is used.
         */
        private void loadDtcData()
        {
            List<DictionaryData> result = DictionaryData.load(mCode, mVehicle.getDB_NAME());
            if (result == null)
            {
                DictionaryData.register(mCode, mVehicle.getDB_NAME(), new Callback<List<DictionaryData>>()
                {
                    @Override
                    public void callback(List<DictionaryData> values)
                    {
                        if (values != null && !values.isEmpty())
                            setDof(values.get(0));
                    }
                });
            } else if (!result.isEmpty())
                setDof(result.get(0));
        }

        /**
         * Looks up the whitelist record off the main thread. Any record found means the code is
         * whitelisted, so the label becomes the remove label; otherwise it becomes the add label.
         */
        private void loadIgnoreData()
        {
            new ResultTask<TroubleCodeRecord>()
            {
                @Override
                protected TroubleCodeRecord doInBackground()
                {
                    return RouteTroubleManager.findIgnore(mVehicle.getUV_ID(), mCode);
                }

                @Override
                protected void onPostExecute(TroubleCodeRecord result)
                {
                    setIgnore(result != null);
                }
            }.execute();
        }

        /**
         * All view tags are cleared first so that a row left over from an earlier call cannot open
         * a stale article. The whole list, even a null one, is kept on mArticleView so that clicks
         * can pass it on.
         */
        private void setArticleList(List<Article> values)
        {
            mArticleView.setTag(values);
            mArticleLinkView.setTag(null);
            mArticleMore1View.setTag(null);
            mArticleMore2View.setTag(null);
            if (values == null || values.isEmpty())
            {
                mArticleView.setVisibility(View.GONE);
                return;
            }
            mArticleView.setVisibility(View.VISIBLE);

            Article firstArticle = values.get(0);
            // The link row opens the first article, whose keywords and body fill the main card.
            mArticleLinkView.setTag(firstArticle);

            // Keywords are split on commas, empty pieces are skipped, and at most three are kept.
            // For example, "a,,b,c,d" gives a, b, c. With fewer than three, the unused chips are
            // hidden. With only empty pieces, such as ",,", the whole keyword row is hidden.
            String[] keyArr = TextUtils.isEmpty(firstArticle.getKeyword()) ? null : firstArticle.getKeyword().split(",");
            if (keyArr == null || keyArr.length <= 0)
                mArticleKeywordView.setVisibility(View.GONE);
            else
            {
                List<String> keyList = new ArrayList<>();
                for (String key : keyArr)
                {
                    if (TextUtils.isEmpty(key))
                        continue;

                    keyList.add(key);
                    if (keyList.size() == KEYWORD_SIZE)
                        break;
                }

                if (keyList.isEmpty())
                    mArticleKeywordView.setVisibility(View.GONE);
                else
                {
                    mArticleKeywordView.setVisibility(View.VISIBLE);

                    for (int index = 0; index < mArticleKeywordTextViews.length; index++)
                    {
                        if (index < keyList.size())
                        {
                            mArticleKeywordTextViews[index].setVisibility(View.VISIBLE);
                            mArticleKeywordTextViews[index].setText(keyList.get(index));
                        } else
                            mArticleKeywordTextViews[index].setVisibility(View.GONE);
                    }
                }


            }

            // The HTML body is converted, trimmed and indented with four spaces. If the conversion
            // returns null, the content text is cleared.
            Spanned spanned = StringUtils.fromHtml(firstArticle.getContent());
            mArticleContentTextView.setText(spanned != null ? ("    " + spanned.toString().trim()) : null);

            // The second and third articles fill the two "more" rows, and anything beyond the
            // third is not shown. Each row displays its title and its source, with a fallback
            // label when the source is null.
            if (values.size() >= 2)
            {
                mArticleMoreView.setVisibility(View.VISIBLE);

                Article article = values.get(1);
                mArticleMore1View.setTag(article);
                mArticleMore1View.setVisibility(View.VISIBLE);
                mArticleMore1TitleTextView.setText(article.getTitle());
                mArticleMore1ContentTextView.setText("来源：" + (article.getSource() != null ? article.getSource() : "未知"));

                if (values.size() >= 3)
                {
                    article = values.get(2);
                    mArticleMore2View.setTag(article);
                    mArticleMore2View.setVisibility(View.VISIBLE);
                    mArticleMore2TitleTextView.setText(article.getTitle());
                    mArticleMore2ContentTextView.setText("来源：" + (article.getSource() != null ? article.getSource() : "未知"));
                } else
                    mArticleMore2View.setVisibility(View.GONE);
            } else
                mArticleMoreView.setVisibility(View.GONE);

            // Reached only with a non-empty list, so a filled article card hides the search card.
            mSearchView.setVisibility(View.GONE);
        }

        /**
         * The fallback text is shown when the entry is null or when both its pinyin and category
         * are empty. Otherwise the explanation is shown, the category line shows the pinyin or a
         * placeholder, and the background section appears only for a non-empty category.
         */
        private void setDof(DictionaryData dof)
        {
            mDof = dof;
            boolean none = dof == null;
            if (none || (TextUtils.isEmpty(dof.getPinyin()) && TextUtils.isEmpty(dof.getCategory())))
            {
                mCodeDetailTextView.setText("小U还不懂这个故障码信息\n请与专属服务商联系进行检测");
                mCodeCategoryTextView.setText("如果汽车仪表盘故障灯亮起，请联系服务商帮助");
                mCodeBgView.setVisibility(View.GONE);
            } else
            {
                mCodeDetailTextView.setText(dof.getExplain());
                String pinyin = dof.getPinyin();
                String category = dof.getCategory();
                if (TextUtils.isEmpty(pinyin))
                    mCodeCategoryTextView.setText("范畴：暂无");
                else
                    mCodeCategoryTextView.setText("范畴：" + dof.getPinyin());

                if (TextUtils.isEmpty(category))
                    mCodeBgView.setVisibility(View.GONE);
                else
                {
                    mCodeBgView.setVisibility(View.VISIBLE);
                    // The seven leading spaces indent the background text.
                    // setShowCodeBackground(true) then expands it and selects its title.
                    mCodeBgTextView.setText("       " + category);
                    setShowCodeBackground(true);
                }
                // Only the filled branch hides the search card, so an unknown code keeps the
                // search option.
                mSearchView.setVisibility(View.GONE);
            }
        }

        /**
         * The goods object is stored on mBuyView's tag, where onClick reads it for the buy-now and
         * buy-more actions. A null argument hides the card and leaves the search card as it was.
         */
        private void setGood(Goods good)
        {
            mBuyView.setTag(good);

            if (good == null)
                mBuyView.setVisibility(View.GONE);
            else
            {
                mBuyView.setVisibility(View.VISIBLE);

                // The product image loads with caching disabled. The seller image below is built
                // with a second constructor argument and keeps the default caching.
                final ImageParams imageParams = new UrlImageRequest(good.getImageUrl());
                imageParams.setCacheEnabled(false);
                imageParams.setSampleSize(R.drawable.common_empty);
                BitmapLoadTask.load(imageParams, mBuyGoodImageView);

                mBuyRecommendImageView.setVisibility(good.isRecommend() ? View.VISIBLE : View.GONE);
                mBuyTitleTextView.setText(good.getTitle());

                //卖家
                final ImageParams src = new UrlImageRequest(good.getDmUrl(), 1);
                src.setSampleSize(R.drawable.common_empty);
                BitmapLoadTask.load(src, mBuySrcImageView);
                mBuySrcTextView.setText(good.getDmName());

                mBuyPriceTextView.setText(good.getPriceText());
                // The quantity is always shown as one item. Price and buyer count come
                // preformatted from the goods object.
                mBuyNumTextView.setText("X1");
                mBuyPeopleTextView.setText(good.getQuantityText());
                mSearchView.setVisibility(View.GONE);
            }
        }

        /**
         * true writes the remove label, so the next tap offers removal; false writes the add
         * label.
         */
        private void setIgnore(boolean ignore)
        {
            String string = (ignore ? "移出" : "加入") + "白名单";
            VehicleCheckReportCodeFragment.this.getHeadActivity().getRightTextView().setText(string);
        }

        /**
         * The title's selected state mirrors whether the background text is expanded. onClick
         * toggles by reading isSelected back, so the two must stay in sync.
         */
        private void setShowCodeBackground(boolean show)
        {
            mCodeBgTitleView.setSelected(show);
            mCodeBgTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * The label flips before the request starts. onError and onFailed set it back with !add
         * and show a toast. For example, with add=true the label becomes the remove label at once,
         * and returns to the add label if the request fails.
         */
        private void updateIgnore(final TroubleCodeRecord troubleCodeRecord, final boolean add, final TextView rightTextView)
        {
            setIgnore(add);// NOTE:预执行

            final NoOpTaskListener taskListener = new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    // The title text is disabled from onPreExecute until onPostExecute, so
                    // repeated taps cannot start overlapping add or delete requests.
                    rightTextView.setEnabled(false);
                }

                @Override
                public void onError(ApiResult error)
                {
                    setIgnore(!add);
                    MessageHelper.showToast(ApiResult.formatError(error));
                }

                @Override
                public void onFailed(RequestError error)
                {
                    setIgnore(!add);
                    MessageHelper.showToast(RequestError.messageOf(error));
                }

                @Override
                public void onPostExecute()
                {
                    rightTextView.setEnabled(true);
                }
            };

            // Both tasks share one listener. Only the add flag picks which server call runs.
            if (add)
                new AddTroubleCodeIgnoreTask(troubleCodeRecord).start(taskListener);
            else
                new DelTroubleCodeIgnoreTask(troubleCodeRecord).start(taskListener);
        }

        @Override
        public void onClick(View view)
        {
            // Tapping the background title toggles the expanded category text.
            if (view == mCodeBgTitleView)
                setShowCodeBackground(!mCodeBgTitleView.isSelected());
            else if (view == mSearchButton)
                CommonTitleWebViewActivity.start(getContext(), "https://www.baidu.com/s?wd=\"" + mCode + "\"");
            else if (view == mBuyMoreView)
            {
                // Builds the maintenance cost page from the user id, the vehicle id, the current
                // access token and the goods id. The goods object is read from mBuyView's tag.
                final String url = USER_MAINTAIN_RECOMMEND.getMaintainCostWebUrl(mVehicle.getU_ID(), mVehicle.getUV_ID(), UserHelper.getAccessToken(),
                        ((Goods) mBuyView.getTag()).getDgtId());
                MaintainRecommendWebViewActivity.start(getContext(), url);
            } else if (view == mBuyNowView)
            {
                Goods good = (Goods) mBuyView.getTag();

                // When checkOpenable returns 0 for the goods URL, the tap is handled as a tap on
                // the buy-more view.
                if (LinkResolver.checkOpenable(getContext(), good.getUrl()) == 0)
                    onClick(mBuyMoreView);
            } else if (view == mArticleLinkView || view == mArticleMore1View || view == mArticleMore2View)
            {
                // The tapped row's tag supplies the chosen article, and mArticleView's tag
                // supplies the full list. Both are passed to the article fragment along with the
                // vehicle id.
                Article article = (Article) view.getTag();
                List<Article> articles = (List<Article>) mArticleView.getTag();
                VehicleCheckReportCodeArticleFragment.start(getContext(), mVehicle.getUV_ID(), article, articles);
            }
        }
    }
}
