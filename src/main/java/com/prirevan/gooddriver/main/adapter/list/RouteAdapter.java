/*
 * Adapts a list of ROUTE records to rows of a list view for RouteActivity. Each row is built once
 * by the inner ListItemView and reused through the view's tag; on each bind, setData stores the
 * current ROUTE and refreshes divider lines, trip figures, upload state and driving-event badges.
 * Clicks on a row read that stored ROUTE and then open map, detail or safety screens, or ask
 * before uploading or deleting. Two network requests fill in a missing map image path or missing
 * addresses in the background; each writes the result back into the ROUTE and calls
 * notifyDataSetChanged so the row binds again with the new data. Deleting runs in a
 * BackgroundTask, takes the route out of the shared list and sends a broadcast.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.RouteActivity;
import com.prirevan.gooddriver.RouteBriefActivity;
import com.prirevan.gooddriver.RouteDetailFragmentActivity;
import com.prirevan.gooddriver.RouteMapActivity;
import com.prirevan.gooddriver.RouteSafeActivity;
import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.legacy.route.dao.RouteDao;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.RouteMapUrlLoadTask;
import com.prirevan.gooddriver.task.core.BackgroundTask;
import com.prirevan.gooddriver.task.core.ImageLoader;
import com.prirevan.gooddriver.task.core.RouteAddressRequest;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class RouteAdapter extends BaseListAdapter
{
    /**
     * The list held here is the one passed in by the activity, so removing an item after a delete
     * changes the activity's list as well; getCount, getItem and the last-row check in setIndex
     * all read its current size.
     */
    ArrayList<ROUTE> mRoutes = null;// 行程数据
    /**
     * Used as the context for inflating rows, starting screens, showing the loading dialog and
     * confirmations, sending broadcasts, and checking whether the activity is finishing before
     * async callbacks apply.
     */
    RouteActivity mRouteActivity = null;// 主Activity

    public RouteAdapter(RouteActivity routeActivity, ArrayList<ROUTE> routes)
    {
        super(routeActivity);
        mRouteActivity = routeActivity;
        mRoutes = routes;
    }

    @Override
    public int getCount()
    {
        return mRoutes.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mRoutes.get(position);
    }

    /**
     * The row id is simply the position, so ids are not stable once a route is deleted and the
     * rows after it move up.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * A new row holder is created only when the list has no view to recycle; otherwise the holder
     * stored in the recycled view's tag is reused, so every bind must set every changing view
     * again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ListItemView listItemView;
        if (convertView == null)
        {
            listItemView = findView();
            // The holder is kept as the view's tag so that a recycled convertView can give back
            // its looked-up child views without calling findViewById again.
            listItemView.mView.setTag(listItemView);
        } else
        {
            listItemView = (ListItemView) convertView.getTag();
        }
        setData(listItemView, mRoutes.get(position), position);
        return listItemView.mView;
    }

    private ListItemView findView()
    {
        return new ListItemView();
    }

    private void setData(ListItemView listItemView, ROUTE item, int index)
    {
        listItemView.setData(item, index);
    }

    /**
     * Holds the child views of one row and handles all of its clicks. One holder lives as long as
     * its row view, while the ROUTE it shows changes each time the row is recycled and bound
     * again.
     */
    class ListItemView implements View.OnClickListener
    {
        /**
         * Root view of the row; getView returns it and stores this holder as its tag.
         */
        View mView = null;

        private TextView mVehicleTextView = null;// 品牌车系
        private TextView mStartTimeTextView = null;// 开始时间
        private TextView mEndTimeTextView = null;// 结束时间
        private TextView mStartAddressTextView = null;// 开始地点
        private TextView mEndAddressTextView = null;// 结束地点

        private TextView mShowShortTextView = null;// 展示短

        private RelativeLayout mTopRelativeLayout = null;// 上层
        private ImageView mClickImageView = null;// 显示地图 或者 显示数据
        private TextView mAvgFuelTextView = null;// 百公里燃油
        private TextView mAvgFuelUnitTextView = null;// 百公里燃油单位
        private LinearLayout mScoreLinearLayout = null;// 分数布局
        private TextView mScoreTextView = null;// 分数

        private RelativeLayout mCenterRelativeLayout = null;// 中层
        private RelativeLayout mDataRelativeLayout = null;// 行程数据上
        private TextView mMileageTextView = null;// 里程
        private TextView mTimeTextView = null;// 时长
        private TextView mAvgSpeedTextView = null;// 平均速度
        private TextView mFuelTextView = null;// 燃油
        private TextView mCostTextView = null;// 花费

        private ImageView mMapImageView = null;// 行程地图图片

        private LinearLayout mOperationLinearLayout = null;// 行程操作按钮
        private ImageButton mSmsImageButton = null;// 讯息
        private ImageButton mPhoneImageButton = null;// 通话
        private ImageButton mTurnImageButton = null;// 转向
        /**
         * Despite the field name, this button is the fourth driving-event badge; it is driven by
         * the sharp-brake count in setAnalyzeData and opens the map with index 3.
         */
        private ImageButton mFuelDexImageButton = null;// 急刹车
        private ImageButton mAccImageButton = null;// 变道
        private ImageButton mVssImageButton = null;// 超速
        private ImageButton mLongImageButton = null;// 长时驾驶
        private Button mSmsNumberButton = null;// 讯息
        private Button mPhoneNumberButton = null;// 通话
        private Button mTurnNumberButton = null;// 转向
        private Button mDexNumberButton = null;// 急刹车
        private Button mAccNumberButton = null;// 变道
        private Button mVssNumberButton = null;// 超速
        private Button mLongNumberButton = null;// 长时驾驶

        private RelativeLayout mUploadRelativeLayout = null;// 上传
        private ImageButton mUploadImageButton = null;// 上传图片
        private ImageButton mDeleteImageButton = null;// 删除图片
        private TextView mUploadStatusTextView = null;// 上传状态
        private TextView mSafeTextView = null;// 安全
        private TextView mGoldTextView = null;// 优币
        private TextView mExperienceTextView = null;// 经验

        private TextView mTopLineTextView = null;// 顶线
        private TextView mBottomLineTextView = null;// 底线

        /******************************************************************************************
         * 
         * 内部方法类别 （用于内部调用的方法）
         * 
         ******************************************************************************************/

        private void initView()
        {
            // Inflated with no parent, so the list view attaches the row itself after getView
            // returns it.
            mView = getLayoutInflater().inflate(R.layout.route_item, null);
            mVehicleTextView = (TextView) mView.findViewById(R.id.route_item_vehicle_tv);
            mStartTimeTextView = (TextView) mView.findViewById(R.id.route_item_start_time_tv);
            mEndTimeTextView = (TextView) mView.findViewById(R.id.route_item_end_time_tv);
            mStartAddressTextView = (TextView) mView.findViewById(R.id.route_item_start_address_tv);
            mEndAddressTextView = (TextView) mView.findViewById(R.id.route_item_end_address_tv);
            mShowShortTextView = (TextView) mView.findViewById(R.id.route_item_show_short_tv);

            mTopRelativeLayout = (RelativeLayout) mView.findViewById(R.id.route_item_top_rl);
            mClickImageView = (ImageView) mView.findViewById(R.id.route_item_show_click_iv);
            mAvgFuelTextView = (TextView) mView.findViewById(R.id.route_item_avg_fuel_tv);
            mAvgFuelUnitTextView = (TextView) mView.findViewById(R.id.route_item_avg_fuel_unit_tv);
            mScoreLinearLayout = (LinearLayout) mView.findViewById(R.id.route_item_score_ll);
            mScoreTextView = (TextView) mView.findViewById(R.id.route_item_score_tv);

            mCenterRelativeLayout = (RelativeLayout) mView.findViewById(R.id.route_item_center_rl);
            mDataRelativeLayout = (RelativeLayout) mView.findViewById(R.id.route_item_data_rl);
            mMileageTextView = (TextView) mView.findViewById(R.id.route_item_mileage_tv);
            mTimeTextView = (TextView) mView.findViewById(R.id.route_item_time_tv);
            mAvgSpeedTextView = (TextView) mView.findViewById(R.id.route_item_speed_tv);
            mFuelTextView = (TextView) mView.findViewById(R.id.route_item_fuel_tv);
            mCostTextView = (TextView) mView.findViewById(R.id.route_item_cost_tv);

            mMapImageView = (ImageView) mView.findViewById(R.id.route_item_map_iv);

            mOperationLinearLayout = (LinearLayout) mView.findViewById(R.id.route_item_operation_ll);
            mSmsImageButton = (ImageButton) mView.findViewById(R.id.route_item_sms_ib);
            mPhoneImageButton = (ImageButton) mView.findViewById(R.id.route_item_phone_ib);
            mTurnImageButton = (ImageButton) mView.findViewById(R.id.route_item_turn_ib);
            mFuelDexImageButton = (ImageButton) mView.findViewById(R.id.route_item_dex_ib);
            mAccImageButton = (ImageButton) mView.findViewById(R.id.route_item_acc_ib);
            mVssImageButton = (ImageButton) mView.findViewById(R.id.route_item_vss_ib);
            mLongImageButton = (ImageButton) mView.findViewById(R.id.route_item_long_ib);
            mSmsNumberButton = (Button) mView.findViewById(R.id.route_item_sms_bt);
            mPhoneNumberButton = (Button) mView.findViewById(R.id.route_item_phone_bt);
            mTurnNumberButton = (Button) mView.findViewById(R.id.route_item_turn_bt);
            mDexNumberButton = (Button) mView.findViewById(R.id.route_item_dex_bt);
            mAccNumberButton = (Button) mView.findViewById(R.id.route_item_acc_bt);
            mVssNumberButton = (Button) mView.findViewById(R.id.route_item_vss_bt);
            mLongNumberButton = (Button) mView.findViewById(R.id.route_item_long_bt);

            mUploadRelativeLayout = (RelativeLayout) mView.findViewById(R.id.route_item_unupload_rl);
            mUploadImageButton = (ImageButton) mView.findViewById(R.id.route_item_upload_ib);
            mDeleteImageButton = (ImageButton) mView.findViewById(R.id.route_item_delete_ib);
            mUploadStatusTextView = (TextView) mView.findViewById(R.id.route_item_upload_tv);
            mSafeTextView = (TextView) mView.findViewById(R.id.route_item_safe_tv);
            mGoldTextView = (TextView) mView.findViewById(R.id.route_item_unupload_gold_tv);
            mExperienceTextView = (TextView) mView.findViewById(R.id.route_item_unupload_experience_tv);

            mTopLineTextView = (TextView) mView.findViewById(R.id.route_item_top_line_tv);
            mBottomLineTextView = (TextView) mView.findViewById(R.id.route_item_bottom_line_tv);
        }

        /**
         * A single listener, this holder, serves all fifteen views; onClick tells them apart by
         * comparing identity with each field.
         */
        private void bindEvent()
        {
            mSmsImageButton.setOnClickListener(this);
            mPhoneImageButton.setOnClickListener(this);
            mTurnImageButton.setOnClickListener(this);
            mFuelDexImageButton.setOnClickListener(this);
            mAccImageButton.setOnClickListener(this);
            mVssImageButton.setOnClickListener(this);
            mLongImageButton.setOnClickListener(this);
            mMapImageView.setOnClickListener(this);
            mTopRelativeLayout.setOnClickListener(this);
            mDataRelativeLayout.setOnClickListener(this);
            mUploadImageButton.setOnClickListener(this);
            mDeleteImageButton.setOnClickListener(this);
            mSafeTextView.setOnClickListener(this);
            mGoldTextView.setOnClickListener(this);
            mExperienceTextView.setOnClickListener(this);
        }

        /**
         * initView must run before bindEvent, because bindEvent sets listeners on the fields that
         * initView fills; the other order would fail with a null view.
         */
        ListItemView()
        {
            initView();
            bindEvent();
        }

        /******************************************************************************************
         * 
         * 业务方法类别
         * 
         ******************************************************************************************/

        final void deleteRoute(final ROUTE item)
        {
            new BackgroundTask()
            {
                @Override
                protected int doInBackground()
                {
                    return RouteDao.delete(item.getLR_ID());
                }

                @Override
                protected void onPreExecute()
                {
                    mRouteActivity.showLoading("正在删除行程数据\r\n请稍候...");
                }

                @Override
                protected void onPostExecute(int result)
                {
                    mRouteActivity.hideLoading();
                    if (result > 0)
                    {
                        // The route is removed from the shared list and the list is redrawn, so
                        // the row disappears and the other rows' divider lines are worked out
                        // again from the new size.
                        mRoutes.remove(item);
                        notifyDataSetChanged();

                        // 更新未上传数据
                        Intent intent = new Intent("com.prirevan.gooddriver.ACTION_UNUPLOAD_ROUTE_CHANGE");
                        // The DELETE extra goes with the unuploaded-route change broadcast so
                        // receivers can tell a deletion apart from other changes to that set.
                        intent.putExtra("DELETE", true);
                        mRouteActivity.sendBroadcast(intent);
                        ToastUtils.show("删除成功");
                    } else
                    {
                        ToastUtils.show("删除失败");
                    }
                }

            }.execute();
        }

        private String formatAvgfuel(float avgfuel)
        {
            return FormatUtils.formatFuelConsumption(avgfuel);
        }

        /**
         * Decides whether to show the short-trip notice. It returns false if the route's vehicle
         * is not found or the mileage is over 3; otherwise it compares the average against twice
         * the vehicle's stored average consumption. Example: 2.5 km on 0.5 L gives 20 per 100 km,
         * and a vehicle average of 8 gives a limit of 16, so the notice shows.
         */
        private boolean isShowShort(int uv_id, float avgfuel, float mileage)
        {
            USER_VEHICLE uv = VehicleUtils.findVehicleById(uv_id);

            // 不存在时
            if (uv == null)
            {
                return false;
            }

            // 里程大于3公里时不显示
            if (mileage > 3)
            {
                return false;
            }

            // 平均油耗达到车辆平均油耗的2倍以上
            return avgfuel >= 2 * uv.getUV_T_AVG_FC_KM();
        }

        /**
         * Picks the detail screen from the upload state: states 0 and 2 open RouteBriefActivity
         * and state 1 opens RouteDetailFragmentActivity. Any other value opens nothing.
         */
        private void onGotoDetail(ROUTE item)
        {
            // 数据中转到行程详情
            switch (item.getLR_UPLOAD())
            {
            case 0:
            case 2:
                RouteUtils.startRouteActivity(mRouteActivity, RouteBriefActivity.class, item);
                break;
            case 1:
                RouteUtils.startRouteActivity(mRouteActivity, RouteDetailFragmentActivity.class, item);
                break;
            }
        }

        /**
         * The map screen gets the whole ROUTE serialized under its class name as the key, plus
         * TYPE and INDEX. onClick passes TYPE 1 with an event index from 0 to 6 for the badges and
         * TYPE 0 with INDEX -1 for the map image.
         */
        private void onGotoMap(ROUTE item, int type, int index)
        {
            Intent intent = new Intent(mRouteActivity, RouteMapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE.class.getName(), item);
            intent.putExtras(bundle);
            intent.putExtra("TYPE", type);
            intent.putExtra("INDEX", index);
            ActivityLauncher.startActivity(mRouteActivity, intent);
        }

        /**
         * Sets the seven event badges. Messages add read and sent counts, and calls add incoming
         * and outgoing counts; for example 2 read and 1 sent shows 3 on the message badge. Each
         * branch sets both the selected state and the count visibility because the row may still
         * show the previous route's values.
         */
        private void setAnalyzeData(ROUTE_ANALYZE_RESULT analyze_result)
        {
            int sms_num = analyze_result.getRO_MESSAGE_READ_NUM() + analyze_result.getRO_MESSAGE_SEND_NUM();
            int phone_num = analyze_result.getRO_PHONE_IN_NUM() + analyze_result.getRO_PHONE_OUT_NUM();
            int turn_num = analyze_result.getRO_SHARP_TURN_NUM();
            int oftenspeedup_num = analyze_result.getRO_SHARP_BRAKE_NUM();
            int change_road_num = analyze_result.getRO_CHANGE_LANE_NUM();
            int vss_over_num = analyze_result.getRO_OVERSPEED_NUM();
            // Long driving is shown as a yes or no flag, not a count: any positive time length
            // lights the badge and writes a fixed 1.
            boolean show_long = analyze_result.getRO_PLJS_TIMELENGTH() > 0;

            if (sms_num > 0)
            {
                mSmsImageButton.setSelected(true);
                mSmsNumberButton.setVisibility(View.VISIBLE);
                mSmsNumberButton.setText(String.valueOf(sms_num));
            } else
            {
                mSmsImageButton.setSelected(false);
                mSmsNumberButton.setVisibility(View.GONE);
            }

            if (phone_num > 0)
            {
                mPhoneImageButton.setSelected(true);
                mPhoneNumberButton.setVisibility(View.VISIBLE);
                mPhoneNumberButton.setText(phone_num + "");
            } else
            {
                mPhoneImageButton.setSelected(false);
                mPhoneNumberButton.setVisibility(View.GONE);
            }

            if (turn_num > 0)
            {
                mTurnImageButton.setSelected(true);
                mTurnNumberButton.setVisibility(View.VISIBLE);
                mTurnNumberButton.setText(turn_num + "");
            } else
            {
                mTurnImageButton.setSelected(false);
                mTurnNumberButton.setVisibility(View.GONE);
            }

            if (oftenspeedup_num > 0)
            {
                mFuelDexImageButton.setSelected(true);
                mDexNumberButton.setVisibility(View.VISIBLE);
                mDexNumberButton.setText(oftenspeedup_num + "");
            } else
            {
                mFuelDexImageButton.setSelected(false);
                mDexNumberButton.setVisibility(View.GONE);
            }

            if (change_road_num > 0)
            {
                mAccImageButton.setSelected(true);
                mAccNumberButton.setVisibility(View.VISIBLE);
                mAccNumberButton.setText(change_road_num + "");
            } else
            {
                mAccImageButton.setSelected(false);
                mAccNumberButton.setVisibility(View.GONE);
            }

            if (vss_over_num > 0)
            {
                mVssImageButton.setSelected(true);
                mVssNumberButton.setVisibility(View.VISIBLE);
                mVssNumberButton.setText(vss_over_num + "");
            } else
            {
                mVssImageButton.setSelected(false);
                mVssNumberButton.setVisibility(View.GONE);
            }

            if (show_long)
            {
                mLongImageButton.setSelected(true);
                mLongNumberButton.setVisibility(View.VISIBLE);
                mLongNumberButton.setText("1");
            } else
            {
                mLongImageButton.setSelected(false);
                mLongNumberButton.setVisibility(View.GONE);
            }
        }

        /**
         * Hides the connecting line above the first row and the line below the last row. With a
         * single route both lines are hidden. INVISIBLE rather than GONE keeps the row's layout
         * the same height as the other rows.
         */
        private void setIndex(int index)
        {
            if (index == 0)
            {
                mTopLineTextView.setVisibility(View.INVISIBLE);
            } else
            {
                mTopLineTextView.setVisibility(View.VISIBLE);
            }

            if (index == mRoutes.size() - 1)
            {
                mBottomLineTextView.setVisibility(View.INVISIBLE);
            } else
            {
                mBottomLineTextView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Binds every trip field from the ROUTE. The order matters in places: the map section
         * depends on the show-map flag and upload state, the address section depends on the GPS
         * handling state, and the final switch sets which bottom panel is visible.
         */
        private void setRouteData(final ROUTE item)
        {
            String vehicle = item.getUV_BRAND_SERIES();
            if (StringUtils.isEmpty(vehicle))
            {
                // INVISIBLE keeps the space of an empty vehicle label so the times beside it stay
                // in the same place.
                mVehicleTextView.setVisibility(View.INVISIBLE);
            } else
            {
                mVehicleTextView.setVisibility(View.VISIBLE);
                mVehicleTextView.setText(vehicle);// 品牌车系
            }

            mStartTimeTextView.setText(DateUtils.formatDate(item.getR_START_TIME(), "HH:mm"));// 开始时间
            mEndTimeTextView.setText(DateUtils.formatDate(item.getR_END_TIME(), "HH:mm"));// 结束时间

            setScoreText(item.getR_TOTALSCORE(), mScoreTextView);
            float timelength = item.getR_TIMELENGTH();
            float fuel = item.getR_FUEL();
            // Stored mileage is divided by 1000 before display and before the fuel average, so
            // 2500 stored becomes 2.5.
            float mileage = item.getR_MILEAGE() / 1000f;

            float avgfuel = 0;
            // With no distance a per-100-km figure cannot be worked out, so fuel is divided by the
            // time length over 60 and shown with the per-hour unit. Zero time gives 0 instead of
            // dividing by zero; for example 1.2 fuel over a time length of 30 gives 1.2 / 0.5 =
            // 2.4.
            if (mileage == 0)
            {
                avgfuel = timelength == 0 ? 0 : fuel / (timelength / 60f);// L/H
                mAvgFuelTextView.setText(formatAvgfuel(avgfuel));
                mAvgFuelUnitTextView.setText(mAvgFuelUnitTextView.getResources().getString(R.string.unit_lph));
            } else
            {
                // Per-100-km average: 0.5 fuel over 2.5 mileage gives 0.2 * 100 = 20.
                avgfuel = (fuel / mileage) * 100;// L/100km
                mAvgFuelTextView.setText(formatAvgfuel(avgfuel));
                mAvgFuelUnitTextView.setText(mAvgFuelUnitTextView.getResources().getString(R.string.unit_lp100km));
            }

            // For zero mileage a large fixed average, 999.9, is passed, so the notice then depends
            // only on whether the vehicle is found and on its stored average.
            boolean isShowShort = isShowShort(item.getUV_ID(), mileage == 0 ? 999.9f : (fuel / mileage * 100), mileage);
            mShowShortTextView.setVisibility(isShowShort ? View.VISIBLE : View.GONE);

            mAvgSpeedTextView.setText(StringUtils.formatNumber(item.getR_AVG_SPEED()));// 平均公里速度
            mTimeTextView.setText(FormatUtils.formatDuration(timelength));// 时长
            mMileageTextView.setText(FormatUtils.formatDistance(mileage));// 行驶公里数
            mFuelTextView.setText(FormatUtils.formatFuelVolume(fuel));// 油耗
            mCostTextView.setText(StringUtils.formatCost(item.getR_COST()));// 预估油费
            mGoldTextView.setText("+" + item.getR_GOLD());// 行程赚取的优币
            mExperienceTextView.setText("+" + item.getR_EXP_VALUE());// 行程赚取的经验
            // The toggle icon's selected state mirrors the show-map flag, which is stored on the
            // ROUTE and not on the holder, so the expanded or collapsed state follows the route
            // when rows are recycled.
            mClickImageView.setSelected(item.isLR_SHOWMAP());

            // 中层布局设置
            if (item.isLR_SHOWMAP())
            {
                mCenterRelativeLayout.setVisibility(View.VISIBLE);

                // A map image is shown only when the upload state is 1. The GPS handling state
                // picks a fixed placeholder for states 1 and 2; any other state loads the real
                // map.
                switch (item.getLR_UPLOAD())
                {
                case 0:
                case 2:
                    mMapImageView.setVisibility(View.GONE);
                    break;
                case 1:

                    mMapImageView.setVisibility(View.VISIBLE);
                    switch (item.getR_GPS_DEAL())
                    {
                    case 1:
                        mMapImageView.setImageResource(R.drawable.route_item_map_bg_delete);
                        break;
                    case 2:
                        mMapImageView.setImageResource(R.drawable.route_item_map_bg_coding);
                        break;
                    default:
                        // The stored path is used directly only when it is not empty, contains the
                        // expected map host prefix and contains png. Otherwise a request for the
                        // map path is started.
                        String mapPath = item.getR_MAP_PATH_PHONE();
                        if (StringUtils.isEmpty(mapPath) || !mapPath.contains("http://www.routemaps.example/") // 不是网络图片
                                || mapPath.indexOf("png") == -1)// 不是压缩后地址
                        {
                            // The image is cleared first so a recycled row does not keep showing
                            // another route's map while the request runs.
                            mMapImageView.setImageDrawable(null);
                            RouteMapUrlLoadTask task = new RouteMapUrlLoadTask(item.getR_ID(), new WebRequestListenerAdapter()
                            {
                                @Override
                                public boolean isActivityFinish()
                                {
                                    return mRouteActivity.isFinishing();
                                }

                                @Override
                                public void onSucceed(Object element)
                                {
                                    // The new path is written into the ROUTE and the list is
                                    // redrawn; on that bind the path passes the check above and
                                    // goes to ImageLoader instead of starting another request.
                                    String mapPath = element.toString();
                                    item.setR_MAP_PATH_PHONE(mapPath);
                                    notifyDataSetChanged();
                                }
                            });
                            task.start();
                        } else
                        {
                            ImageLoader mImageLoader = new ImageLoader();
                            mImageLoader.load(mMapImageView, mapPath);// 行程地图地址
                        }
                        break;
                    }
                    break;
                }
            } else
            {
                mCenterRelativeLayout.setVisibility(View.GONE);
            }

            // GPS handling states 1 and 2 hide both addresses and give the safety label its
            // selected icon; any other state uses the normal icon and shows the addresses when
            // both are known.
            switch (item.getR_GPS_DEAL())
            {
            case 1:
            case 2:
                mStartAddressTextView.setVisibility(View.GONE);
                mEndAddressTextView.setVisibility(View.GONE);
                mSafeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.route_safe_sel, 0, 0, 0);
                break;
            default:
                mSafeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.route_safe_nor, 0, 0, 0);

                String startAddress = item.getR_START_ADDRESS();
                String endAddress = item.getR_END_ADDRESS();
                // If either address is missing, both address views are hidden. A lookup runs only
                // when both start and end points are present; if a point is missing, break leaves
                // the address section with nothing more to do.
                if (StringUtils.isEmpty(startAddress) || StringUtils.isEmpty(endAddress))
                {
                    mStartAddressTextView.setVisibility(View.GONE);
                    mEndAddressTextView.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(item.getLR_START_POINT()) || StringUtils.isEmpty(item.getLR_END_POINT()))
                    {
                        break;
                    }

                    RouteAddressRequest routeAddressRequest = new RouteAddressRequest(item.getLR_START_POINT(), item.getLR_END_POINT(), item.getLR_ID(),
                            new WebRequestListenerAdapter()
                            {
                                @Override
                                public boolean isActivityFinish()
                                {
                                    return mRouteActivity.isFinishing();
                                }

                                @Override
                                public void onSucceed(Object element)
                                {
                                    // The lookup's result is cast to ROUTE_ADDRESS, and both
                                    // addresses are written back into the ROUTE so the next bind
                                    // takes the branch that shows them.
                                    ROUTE_ADDRESS routeAddress = (ROUTE_ADDRESS) element;
                                    item.setR_START_ADDRESS(routeAddress.getR_START_ADDRESS());
                                    item.setR_END_ADDRESS(routeAddress.getR_END_ADDRESS());

                                    notifyDataSetChanged();
                                }
                            });
                    routeAddressRequest.start();

                } else
                {
                    mStartAddressTextView.setVisibility(View.VISIBLE);
                    mEndAddressTextView.setVisibility(View.VISIBLE);
                    mStartAddressTextView.setText(startAddress);// 开始地址
                    mEndAddressTextView.setText(endAddress);// 结束地址
                }
                break;
            }

            // 底部布局设置
            switch (item.getLR_UPLOAD())
            {
            case 0:
                // Raw stored mileage of 1 or less picks the zero-mileage text instead of the
                // unuploaded text; the upload click handler uses the same limit.
                if (item.getR_MILEAGE() <= 1)
                {
                    mUploadStatusTextView.setText(R.string.route_mileage_zero);
                } else
                {
                    mUploadStatusTextView.setText(R.string.route_unupload);
                }
                mUploadRelativeLayout.setVisibility(View.VISIBLE); // 上传状态和上传按钮布局
                mOperationLinearLayout.setVisibility(View.GONE); // 上传数据操作栏布局
                mScoreLinearLayout.setVisibility(View.INVISIBLE); // 分数布局
                mSafeTextView.setVisibility(View.VISIBLE); // 安全显示判断
                break;
            case 2:
                mUploadStatusTextView.setText(R.string.route_uploading);
                mUploadRelativeLayout.setVisibility(View.VISIBLE); // 上传状态和上传按钮布局
                mOperationLinearLayout.setVisibility(View.GONE); // 上传数据操作栏布局
                mScoreLinearLayout.setVisibility(View.INVISIBLE); // 分数布局
                mSafeTextView.setVisibility(View.GONE); // 安全不显示
                break;
            case 1:
                mUploadRelativeLayout.setVisibility(View.GONE); // 上传状态和上传按钮布局
                mOperationLinearLayout.setVisibility(View.VISIBLE); // 上传数据操作栏布局
                mScoreLinearLayout.setVisibility(View.VISIBLE); // 分数布局
                mSafeTextView.setVisibility(View.GONE); // 安全不显示
                break;
            }
        }

        /**
         * Colors the score in three bands: 80 and above gets the first fixed color, 60 up to under
         * 80 gets the second, and anything lower gets the common red resource. For example 79.5
         * falls in the second band.
         */
        private void setScoreText(float score, TextView scoreTextView)
        {
            scoreTextView.setText(StringUtils.formatNumber(score));
            if (score >= 80)
            {
                scoreTextView.setTextColor(Color.parseColor("#419F12"));
            } else if (score >= 60)
            {
                scoreTextView.setTextColor(Color.parseColor("#E67B08"));
            } else
            {
                scoreTextView.setTextColor(mRouteActivity.getResources().getColor(R.color.common_red));
            }
        }

        /******************************************************************************************
         *
         * 复写接口方法类别 （用于复写接口的方法）
         *
         ******************************************************************************************/

        @Override
        public void onClick(View v)
        {
            // The route is read from the holder's current binding, so a click always acts on the
            // route this row shows now. The null check covers a click that comes before the first
            // setData.
            final ROUTE route = mRoute;
            if (route == null)
            {
                return;
            }

            if (v == mSmsImageButton)
            {
                onGotoMap(route, 1, 0);
            } else if (v == mPhoneImageButton)
            {
                onGotoMap(route, 1, 1);
            } else if (v == mTurnImageButton)
            {
                onGotoMap(route, 1, 2);
            } else if (v == mFuelDexImageButton)
            {
                onGotoMap(route, 1, 3);
            } else if (v == mAccImageButton)
            {
                onGotoMap(route, 1, 4);
            } else if (v == mVssImageButton)
            {
                onGotoMap(route, 1, 5);
            } else if (v == mLongImageButton)
            {
                onGotoMap(route, 1, 6);
            } else if (v == mMapImageView)
            {
                onGotoMap(route, 0, -1);
            } else if (v == mTopRelativeLayout)
            {
                // Only the show-map flag changes, so only this row is bound again here instead of
                // the whole list being refreshed.
                route.setLR_SHOWMAP(!route.isLR_SHOWMAP());
                setRouteData(route);
            } else if (v == mDataRelativeLayout)
            {
                onGotoDetail(route);
            } else if (v == mUploadImageButton)
            {
                // Upload acts only in state 0, which matches the upload controls being visible
                // only in that state.
                if (route.getLR_UPLOAD() == 0)
                {
                    String text;

                    // A route with raw mileage of 1 or less is not offered for upload. The user
                    // gets a prompt about deleting it and then a second confirmation, and
                    // deleteRoute runs only after both are accepted. The return stops the upload
                    // prompt from showing as well.
                    if (route.getR_MILEAGE() <= 1)
                    {
                        text = mRouteActivity.getString(R.string.route_mileage_zero) + "\n\n是否删除该行程？";
                        ToastUtils.showConfirm(mRouteActivity, "删除", text, "删除", "取消", new ToastUtils.ConfirmCallback()
                        {
                            @Override
                            public void onCallBack()
                            {
                                ToastUtils.showConfirm(mRouteActivity, "删除", "确定删除该行程数据？", new ToastUtils.ConfirmCallback()
                                {
                                    @Override
                                    public void onCallBack()
                                    {
                                        deleteRoute(route);
                                    }
                                });
                            }
                        });
                        return;
                    }

                    text = "确定上传该行程？";

                    ToastUtils.showConfirm(mRouteActivity, "上传", text, new ToastUtils.ConfirmCallback()
                    {
                        @Override
                        public void onCallBack()
                        {
                            // The state is set to 2 and the list redrawn before the upload call,
                            // so the row shows the uploading text right away; from then on the
                            // upload and delete handlers do nothing for this route because they
                            // need state 0.
                            route.setLR_UPLOAD(2);
                            notifyDataSetChanged();

                            // The upload is identified by the local route id together with the
                            // start time in milliseconds.
                            RouteUtils.uploadRoute(mRouteActivity, route.getLR_ID(), route.getR_START_TIME().getTime());
                        }
                    });

                }

            } else if (v == mDeleteImageButton)
            {
                if (route.getLR_UPLOAD() == 0)
                {
                    String text = "确定删除该行程数据?";
                    // For raw mileage of 1000 or more, the confirmation names the gold and
                    // experience the route would earn if uploaded; shorter routes get the plain
                    // delete question.
                    if (route.getR_MILEAGE() >= 1000)
                    {
                        text = "上传该行程预计可获得" + route.getR_GOLD() + "优币和" + route.getR_EXP_VALUE() + "经验值，是否确定删除该行程数据?";
                    }

                    ToastUtils.showConfirm(mRouteActivity, "删除", text, new ToastUtils.ConfirmCallback()
                    {
                        @Override
                        public void onCallBack()
                        {
                            deleteRoute(route);
                        }
                    });
                }

            } else if (v == mSafeTextView)
            {
                // The safety label acts only for routes in state 0, the only state in which the
                // label is visible.
                if (route.getLR_UPLOAD() == 0)
                {
                    switch (route.getR_GPS_DEAL())
                    {
                    case 1:
                        ToastUtils.show("该行程GPS数据已被删除");
                        break;
                    case 2:
                        // For GPS handling state 2 the safety screen is still opened, with request
                        // code 2, and a toast about encrypted GPS data is shown as well.
                        Intent intent = new Intent(mRouteActivity, RouteSafeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(ROUTE.class.getName(), route);
                        intent.putExtras(bundle);
                        ActivityLauncher.startActivityForResult(mRouteActivity, intent, 2);
                        ToastUtils.show("该行程GPS数据已被加密");
                        break;
                    default:
                        // With no start point there is no GPS track to open, so only a toast is
                        // shown; otherwise the safety screen opens with the same request code 2.
                        if (StringUtils.isEmpty(route.getLR_START_POINT()))
                        {
                            ToastUtils.show("该行程没有GPS数据");
                        } else
                        {
                            Intent intent1 = new Intent(mRouteActivity, RouteSafeActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable(ROUTE.class.getName(), route);
                            intent1.putExtras(bundle1);
                            ActivityLauncher.startActivityForResult(mRouteActivity, intent1, 2);
                        }
                        break;
                    }
                }

            } else if (v == mGoldTextView)
            {
                // The gold and experience labels open the same detail screen as the trip data
                // area.
                onGotoDetail(route);
            } else if (v == mExperienceTextView)
            {
                onGotoDetail(route);
            }
        }

        /******************************************************************************************
         * 
         * 公开方法类别
         * 
         ******************************************************************************************/

        private ROUTE mRoute = null;

        /**
         * Entry point called by the adapter on each bind. The route is stored first so clicks act
         * on it, then the divider lines, trip fields and event badges are set; the analyze result
         * comes from RouteUtils for this route.
         */
        void setData(ROUTE route, int index)
        {
            mRoute = route;
            setIndex(index);
            setRouteData(route);
            setAnalyzeData(RouteUtils.getAnalyzeResult(route));
        }
    }

}
