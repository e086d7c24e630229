/*
 * Shows level tasks as list rows, each with its description, the experience gain written as a plus
 * sign and the value, and a rule button that opens UserLevelRuleActivity. Only the first row shows
 * the header block; within it a percentage appears once a value above zero has been set through
 * setTopPercent. Rows are recycled through a holder kept in the view tag, and the holder binds its
 * own views.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.UserLevelRuleActivity;
import com.prirevan.gooddriver.model.bean.USER_LEVEL_TASK;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.List;

public class UserLevelTaskListAdapter extends BaseListAdapter {

    private Context        mContext          = null;
    private List<USER_LEVEL_TASK> mUSER_LEVEL_TASKs = null;
    /**
     * Shown as the header percentage on row 0. It starts at 0, and zero or less hides that part.
     */
    private int                   mTopPercent       = 0;//	任务超过百分比

    public UserLevelTaskListAdapter(Context context, List<USER_LEVEL_TASK> USER_LEVEL_TASKs) {
        super(context);
        mContext = context;
        mUSER_LEVEL_TASKs = USER_LEVEL_TASKs;
    }

    /**
     * Listens only to its own rule button, registered once when the row is created, so a recycled
     * row keeps its listener.
     */
    private class ListItemView implements View.OnClickListener {
        private View mView = null;
        private LinearLayout mTopLinearLayout = null;
        private LinearLayout mTopPercentLinearLayout = null;
        private TextView     mTopPercentTextView     = null;
        private TextView     mContentTextView        = null;
        private TextView     mExperienceTextView     = null;
        private Button       mUserLevelRuleButton    = null;

        ListItemView() {
            initView();
            bindEvent();
        }

        private void bindEvent() {
            mUserLevelRuleButton.setOnClickListener(this);
        }

        private void initView() {
            mView = getLayoutInflater().inflate(R.layout.user_task_item, null);

            mTopLinearLayout = (LinearLayout) mView.findViewById(R.id.user_task_item_top_ll);
            mTopPercentLinearLayout = (LinearLayout) mView.findViewById(R.id.user_task_item_top_percent_ll);
            mTopPercentTextView = (TextView) mView.findViewById(R.id.user_task_item_top_percent_tv);
            mContentTextView = (TextView) mView.findViewById(R.id.user_task_item_content_tv);
            mExperienceTextView = (TextView) mView.findViewById(R.id.user_task_item_experience_tv);
            mUserLevelRuleButton = (Button) mView.findViewById(R.id.user_task_item_rule_bt);
        }

        /**
         * Example: position 0 with topPercent 35 shows the header with the text 35%, and position
         * 0 with 0 hides only the percentage part. Any other position hides the whole header,
         * which a recycled first row needs when it is reused further down.
         */
        private void setData(USER_LEVEL_TASK data, int position, int topPercent) {
            if (position == 0) {
                mTopLinearLayout.setVisibility(View.VISIBLE);
                if (topPercent <= 0) {
                    mTopPercentLinearLayout.setVisibility(View.GONE);
                } else {
                    mTopPercentLinearLayout.setVisibility(View.VISIBLE);
                    mTopPercentTextView.setText(topPercent + "%");
                }
            } else {
                mTopLinearLayout.setVisibility(View.GONE);
            }
            mContentTextView.setText(data.getDTE_CONTENT());
            mExperienceTextView.setText("+" + data.getDTE_EXP_VALUE());
            // The content view is selected only when the finished count equals the required
            // number: 3 of 3 is selected, 2 of 3 is not.
            mContentTextView.setSelected(data.getDTE_FINISH_NUM()==data.getDTE_NUMBER() ? true : false);
        }

        @Override
        public void onClick(View view) {
            if (view == mUserLevelRuleButton) {
                ActivityLauncher.startActivity(mContext,UserLevelRuleActivity.class);
            }
        }
    }

    private ListItemView findView() {
        return new ListItemView();
    }

    private void setData(ListItemView v, USER_LEVEL_TASK data,int position) {
        v.setData(data, position, mTopPercent);
    }

    @Override
    public int getCount() {
        return mUSER_LEVEL_TASKs.size();
    }

    @Override
    public Object getItem(int position) {
        return mUSER_LEVEL_TASKs.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null; // 自定义视图
        if (convertView == null) { // 获取list_item布局文件的视图
            listItemView = findView();
            listItemView.mView.setTag(listItemView); // 设置控件集到convertView
        } else {
            listItemView = (ListItemView) convertView.getTag(); // 获取控件集
        }
        setData(listItemView, mUSER_LEVEL_TASKs.get(position),position);
        return listItemView.mView;
    }

    /**
     * Only stores the value. Rows already on screen show it after they are bound again through
     * getView.
     */
    public void setTopPercent(int topPercent) {
        mTopPercent = topPercent;
    }
}
