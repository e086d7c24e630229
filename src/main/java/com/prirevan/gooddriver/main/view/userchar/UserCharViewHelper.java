package com.prirevan.gooddriver.main.view.userchar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the tool parts of the chat screen: the tool grid (expressions, picture), the expression
 * pages (codes f000 to f107, 36 a page, shown by the drawable of the same name) and the page
 * indicator.
 */
public class UserCharViewHelper {

    /** An expression was tapped; code is its text form (e.g. "f012"). */
    public interface OnExpressionClickListener {
        void onExpressionClick(String code);
    }

    public static final int TOOL_EXPRESSION = 0;
    public static final int TOOL_PICTURE = 1;

    private static final int PAGE_SIZE = 36;
    private static final int CODE_COUNT = 108;

    private final Context context;

    public UserCharViewHelper(Context context) {
        this.context = context;
    }

    /** The tool grid: 表情 (TOOL_EXPRESSION) and 图片 (TOOL_PICTURE). */
    public SimpleAdapter getUserCharToolSimpleAdapter() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (String name : new String[]{"表情", "图片"}) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("name", name);
            data.add(item);
        }
        return new SimpleAdapter(context, data, android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1});
    }

    /** Marks the indicator of the shown expression page as selected. */
    public ViewPager.OnPageChangeListener getOnGuidePageChangeListener(final ImageView[] indicators) {
        if (indicators.length > 0) {
            indicators[0].setSelected(true);
        }
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicators.length; i++) {
                    indicators[i].setSelected(i == position);
                }
            }
        };
    }

    public PagerAdapter getExpressionPagerAdapter(final OnExpressionClickListener listener) {
        final int pages = (CODE_COUNT + PAGE_SIZE - 1) / PAGE_SIZE;
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GridView grid = new GridView(context);
                grid.setNumColumns(9);
                grid.setGravity(Gravity.CENTER);
                final List<String> codes = new ArrayList<String>();
                for (int i = position * PAGE_SIZE; i < Math.min(CODE_COUNT, (position + 1) * PAGE_SIZE); i++) {
                    codes.add(code(i));
                }
                grid.setAdapter(new ExpressionAdapter(codes));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        listener.onExpressionClick(codes.get(index));
                    }
                });
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }

    /** 0 gives "f000", 100 gives "f100". */
    static String code(int index) {
        return String.format("f%03d", index);
    }

    private class ExpressionAdapter extends BaseAdapter {
        private final List<String> codes;

        ExpressionAdapter(List<String> codes) {
            this.codes = codes;
        }

        @Override
        public int getCount() {
            return codes.size();
        }

        @Override
        public Object getItem(int position) {
            return codes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String code = codes.get(position);
            int resId = context.getResources().getIdentifier(code, "drawable", context.getPackageName());
            if (resId != 0) {
                ImageView image = new ImageView(context);
                image.setImageResource(resId);
                return image;
            }
            TextView text = new TextView(context);
            text.setText(code);
            return text;
        }
    }
}
