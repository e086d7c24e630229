package com.prirevan.gooddriver;

import android.view.View;
import android.widget.AdapterView;

import com.prirevan.gooddriver.main.view.userchar.UserCharViewHelper;

/**
 * The chat tool grid: 表情 opens the expression pages, 图片 the picture choice (camera or album).
 */
public class ToolItemClickListener implements AdapterView.OnItemClickListener {
    private final UserCharActivity activity;

    public ToolItemClickListener(UserCharActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.toolGridView.setVisibility(View.GONE);
        if (position == UserCharViewHelper.TOOL_EXPRESSION) {
            activity.toolFrame.setVisibility(View.VISIBLE);
        } else if (position == UserCharViewHelper.TOOL_PICTURE) {
            activity.pictureDialog.showDialog();
        }
    }
}
