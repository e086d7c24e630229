/*
 * Shows a car-brand picker: brands are fetched with BrandListTask, given uppercase pinyin keys,
 * sorted, and marked with the first-letter guide that heads each letter group. A side letter bar
 * jumps the list to a letter. A search box first scrolls to a matching loaded brand and otherwise
 * queries the server, opening the series or model screen with the results. Picking a brand opens
 * the series screen. When a later screen sends back an intent with a vehicle key, this activity
 * finishes, and on a first run it also opens login.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.input.uppercase.ButtonEnableTextWatcher;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.VehicleInfo;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.BrandListTask;
import com.prirevan.gooddriver.net.task.SearchVehiclesTask;
import com.prirevan.gooddriver.pinyin.ChineseToPinyin;
import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleModelFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleSeriesFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VehicleBrandActivity extends BaseCommonTopActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Shown in place of the main layout when the brand list is empty; its click handler reloads
     * the list.
     */
    private BaseNoRecordView mBaseNoRecordView;

    private View mMainView = null;

    private EditText mInputEditText = null;
    private Button mSearchButton = null;

    private ListView mListView = null;
    /**
     * The same list object is handed to the adapter, so it is filled in place and never replaced.
     */
    private List<VehicleInfo> mBrandList = null;
    private BrandListAdapter mBrandListAdapter = null;

    private View mGuideView = null;
    private TextView mGuideShowTextView = null;

    /**
     * Vehicle context from the start intent, passed on to the series and model screens.
     */
    private VehicleInfo mDictVehicle = null;

    private static void filterBrandList(List<VehicleInfo> vList)
    {
        if (vList == null)
            return;
        // The pinyin key is set on every item before sorting, because the comparator reads it.
        for (VehicleInfo mDictVehiclet : vList)
        {
            String pinyin = ChineseToPinyin.convertToPinyin(mDictVehiclet.getBrand());
            // Rewrites those spellings so the brands sort and group under C instead of Z, e.g.
            // ZHANGANXX becomes CHANGANXX.
            pinyin = pinyin.toUpperCase().replace("ZHANGAN", "CHANGAN").replace("ZHANGCHENG", "CHANGCHENG");
            mDictVehiclet.setPinyin(pinyin);
        }

        Collections.sort(vList, new Comparator<VehicleInfo>()
        {
            @Override
            public int compare(VehicleInfo lhs, VehicleInfo rhs)
            {
                return lhs.getPinyin().compareTo(rhs.getPinyin());
            }
        });

        // Only the first item of each initial gets a guide letter; e.g. sorted keys ABC, AXY, BCD
        // mark ABC with A and BCD with B, while AXY is left unchanged.
        String guideString = "";
        for (VehicleInfo mDictVehiclet : vList)
        {
            String initial = mDictVehiclet.getPinyin().substring(0, 1);
            if (!guideString.equals(initial))
            {
                guideString = initial;
                mDictVehiclet.setGuideLetter(initial);
            }
        }
    }

    /**
     * Maps a touch y to one of 27 equal slots: with a height of 20, y 45 gives slot 2, which is
     * 'C'. Slots below 0 clamp to 'A', and slot 26 or higher gives '#'.
     */
    private static char getGuideString(float y, float height)
    {
        char c = (char) ((int) (y / height) + (int) 'A');
        if (c < 'A')
            c = 'A';
        else if (c > 'Z')
            c = '#';
        return c;
    }

    private VehicleInfo getVehicleFromIntent()
    {
        Intent mIntent = getIntent();

        // A missing UV_ID reads as 0; if the controller returns no vehicle, an empty VehicleInfo
        // is used.
        USER_VEHICLE mUserVehicle = VehicleController.getVehicleById(mIntent.getIntExtra("UV_ID", 0));
        VehicleInfo mDictVehicle = (mUserVehicle == null) ? new VehicleInfo() : VehicleInfo.fromUserVehicle(mUserVehicle);
        mDictVehicle.setFirst(mIntent.getBooleanExtra("_first", false));

        return mDictVehicle;
    }

    /**
     * 从选车界面，车型界面，车系界面返回
     */
    private boolean handleResult(Intent mIntent)
    {
        // A parseable VEHICLE_KEY means selection was completed further down the flow, so this
        // screen closes itself.
        VehicleInfo mDictVehicle = VehicleInfo.parse(mIntent.getStringExtra("VEHICLE_KEY"));
        if (mDictVehicle != null)
        {
            if (mDictVehicle.isFirst())
            {
                // On a first run, login is started with the task-clearing flag before this
                // activity finishes.
                Intent mLoginIntent = new Intent(getContext(), LoginActivity.class);
                mLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityUtil.startActivity(getContext(), mLoginIntent);
            }
            finish();
            // Returning true tells onCreate to stop before any layout is set.
            return true;
        }

        return false;
    }

    private void hideKeyboard()
    {
        KeyboardHelper.hideKeyboard(VehicleBrandActivity.this);
    }

    private void initView()
    {
        mMainView = findViewById(R.id.activity_vehicle_brand_main_layout);
        // Stays hidden until setBrandList finds a non-empty list.
        mMainView.setVisibility(View.GONE);//缺省隐藏，等加载完品牌列表再显示
        mBaseNoRecordView = new BaseNoRecordView(this);
        mBaseNoRecordView.hide();
        mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
        {
            @Override
            public void onClick()
            {
                loadBrandList();
            }
        });

        // 下面是搜索相关UI
        mSearchButton = (Button) findViewById(R.id.activity_vehicle_brand_search_button);
        mSearchButton.setOnClickListener(this);
        mInputEditText = (EditText) findViewById(R.id.activity_vehicle_brand_input_edittext);
        mInputEditText.addTextChangedListener(new ButtonEnableTextWatcher(mSearchButton, mInputEditText));

        // 下面是品牌列表和首字母相关UI
        mListView = (ListView) findViewById(R.id.activity_vehicle_brand_listview);
        mListView.setOnItemClickListener(this);
        // Returning false lets the list still scroll and handle item clicks after the keyboard is
        // hidden.
        mListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // 当点击空白区域。要隐藏key盘
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    hideKeyboard();
                }

                return false;
            }
        });
        mGuideView = findViewById(R.id.activity_vehicle_brand_guide_layout);
        mGuideView.setOnTouchListener(new View.OnTouchListener()
        {
            // Per-letter slot height, measured again at every ACTION_DOWN so it follows the bar's
            // current size.
            private float mHeight = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // 获取每个字母所占的高度
                        mHeight = (v.getMeasuredHeight() / 27F);
                        // The list is disabled while the finger is on the bar and re-enabled on UP
                        // or CANCEL.
                        mListView.setEnabled(false);
                        mGuideShowTextView.setVisibility(View.VISIBLE);
                        mGuideView.setSelected(true);
                        hideKeyboard();
                        // 继续执行 ACTION_MOVE 的处理
                    case MotionEvent.ACTION_MOVE:
                        // Reached from DOWN by fall-through, so the first touch already jumps. The
                        // scan stops at the first item carrying the letter, which is the group
                        // head; if no item carries it, the list does not move.
                        String letter = String.valueOf(getGuideString(event.getY(), mHeight));
                        mGuideShowTextView.setText(letter);
                        for (int i = 0; i < mBrandList.size(); i++)
                        {
                            VehicleInfo mDictVehicle = mBrandList.get(i);
                            if (letter.equals(mDictVehicle.getGuideLetter()))
                            {
                                mListView.setSelection(i);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mListView.setEnabled(true);
                        mGuideShowTextView.setVisibility(View.GONE);
                        mGuideView.setSelected(false);
                        break;
                }
                // Consuming every event keeps the whole gesture on the letter bar.
                return true;
            }
        });
        // Looked up after the touch listener is set; this is fine because the listener only reads
        // it when a touch arrives.
        mGuideShowTextView = (TextView) findViewById(R.id.activity_vehicle_brand_guide_show_textview);
        mGuideShowTextView.setVisibility(View.GONE);

        // Created last so the adapter and the guide-bar scan share this one list.
        mBrandList = new ArrayList<VehicleInfo>();
        mBrandListAdapter = new BrandListAdapter(getContext(), mBrandList);
        mListView.setAdapter(mBrandListAdapter);
    }

    // 下面是品牌列表相关函数

    private void setBrandList(List<VehicleInfo> vList)
    {
        // Sorting and guide letters are applied to the incoming list before it is copied in, so
        // the adapter sees them in order.
        filterBrandList(vList); // 添加A..Z首字母

        mBrandList.clear();
        if (vList != null)
            mBrandList.addAll(vList);
        mBrandListAdapter.notifyDataSetChanged();

        // A null or empty result swaps the main layout for the no-record view.
        if (mBrandList.isEmpty())
        {
            mMainView.setVisibility(View.GONE);
            mBaseNoRecordView.show();
        } else
        {
            mMainView.setVisibility(View.VISIBLE);
            mBaseNoRecordView.hide();
        }
    }

    private void loadBrandList()
    {
        // Shows a loading dialog while the task runs; on success the result is cast to a brand
        // list and handed to setBrandList.
        new BrandListTask().start(new DialogTaskListener(getContext(), R.string.common_loading)
        {
            @Override
            public void onPostExecute()
            {
                super.onPostExecute();

                mBaseNoRecordView.show();
            }

            @Override
            public void onPreExecute()
            {
                super.onPreExecute();

                // Hidden while loading so it does not sit under the dialog.
                mBaseNoRecordView.hide();
            }

            @Override
            public void onSucceed(Object result)
            {
                @SuppressWarnings("unchecked")
                List<VehicleInfo> vList = (List<VehicleInfo>) result;
                setBrandList(vList);
            }
        });
    }

    private class BrandListAdapter extends BaseCommonAdapter<VehicleInfo>
    {
        BrandListAdapter(Context context, List<VehicleInfo> list)
        {
            super(context, list);
        }

        @Override
        public BaseCommonAdapter<VehicleInfo>.BaseCommonItemView findView()
        {
            return new ListItemView();
        }

        /**
         * Field initializers run after the super constructor receives the row layout id, so these
         * lookups come after that call.
         */
        private class ListItemView extends BaseCommonAdapter<VehicleInfo>.BaseCommonItemView
        {
            private TextView mBarTextView = (TextView) findViewById(R.id.item_vehicle_brand_bar_textview);
            private ImageView mBrandImageView = (ImageView) findViewById(R.id.item_vehicle_brand_imageview);
            private TextView mBrandTextView = (TextView) findViewById(R.id.item_vehicle_brand_brand_textview);

            private ListItemView()
            {
                super(R.layout.item_vehicle_brand);
            }

            @Override
            public void setData(VehicleInfo vObj, int position)
            {
                // 首字母
                if (vObj.getGuideLetter() == null)
                    mBarTextView.setVisibility(View.GONE);
                else
                {
                    mBarTextView.setVisibility(View.VISIBLE);
                    mBarTextView.setText(vObj.getGuideLetter());
                }
                // 图标
                UrlImageRequest.showBrandImageWithCallback(vObj.getBrandLogo(), new BitmapLoadTask.LoadCallback()
                {
                    @Override
                    public void onPreExecute()
                    {
                    }

                    @Override
                    public void onResult(Bitmap bitmap)
                    {
                        if (bitmap != null)
                            BrandListAdapter.this.notifyDataSetChanged();
                    }
                }, mBrandImageView);
                // 品牌
                mBrandTextView.setText(vObj.getBrand());
            }
        }
    }

    // 下面是搜索结果相关函数

    private void doSearch(String text)
    {
        // An empty query does nothing and starts no request.
        if (TextUtils.isEmpty(text))
            return;

        for (int i = 0; i < mBrandList.size(); i++)
        {
            VehicleInfo mDictVehicle = mBrandList.get(i);
            if (mDictVehicle.getBrand() == null)
                continue;
            // Case-sensitive substring match on the loaded brands; the first hit is scrolled to
            // and no network search is made.
            if (mDictVehicle.getBrand().contains(text))
            {
                mListView.setSelection(i);
                return;
            }
        }

        // Reached only when no loaded brand contains the text.
        new SearchVehiclesTask(text).start(new DialogTaskListener(getContext(), R.string.common_loading)
        {
            @SuppressWarnings("unchecked")
            @Override
            public void onSucceed(Object result)
            {
                List<VehicleInfo> vList = (List<VehicleInfo>) result;
                if (vList == null || vList.isEmpty())
                {
                    MessageHelper.showToast("找不到相关信息");
                    return;
                }

                // The first result decides the screen: a dict count of 2 opens the series screen,
                // and anything else opens the model screen, both with the full result list.
                VehicleInfo mDictVehicle = vList.get(0);
                if (mDictVehicle.getDictCount() == 2)
                    VehicleSeriesFragment.fromSearch(VehicleBrandActivity.this.getContext(), VehicleBrandActivity.this.mDictVehicle, vList);
                else
                    VehicleModelFragment.fromSearch(VehicleBrandActivity.this.getContext(), VehicleBrandActivity.this.mDictVehicle, vList);
            }
        });
    }

    @Override
    protected void onBackClick()
    {
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // If the top-left button is showing, back simply closes the screen; otherwise exiting goes
        // through the double-back helper.
        if (getLeftImageButton().getVisibility() == View.VISIBLE)
            finish();
        else
            ActivityUtil.exitOnDoubleBack(VehicleBrandActivity.this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == mSearchButton)
            doSearch(mInputEditText.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A launch that already carries a result finishes here without inflating the layout or
        // loading brands.
        if (handleResult(getIntent()))
            return;

        setContentView(R.layout.activity_vehicle_brand);

        mDictVehicle = getVehicleFromIntent();

        // The third argument is false on a first run.
        setTopView("选择品牌", null, !mDictVehicle.isFirst());

        // Views must exist before loadBrandList, whose callbacks touch the no-record view and the
        // list.
        initView();
        loadBrandList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes mBrandList directly, because the adapter is backed by that same
        // list.
        VehicleSeriesFragment.fromBrand(getContext(), mDictVehicle, mBrandList.get(position));
    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // 从车系车型界面返回
        handleResult(intent);
    }

    public static void start(Context context, boolean isFirst, int uv_id)
    {
        Intent mIntent = new Intent(context, VehicleBrandActivity.class);
        if (isFirst)
        {
            // A first run records flag 8 in the guide store and marks the intent with the
            // first-run extra.
            GuideFlagStore.create(context).addFlag(8);
            mIntent.putExtra("_first", true);
        }
        // Only positive ids are sent; otherwise getVehicleFromIntent reads the default 0.
        if (uv_id > 0)
            mIntent.putExtra("UV_ID", uv_id);
        ActivityUtil.startActivity(context, mIntent);
    }
}
