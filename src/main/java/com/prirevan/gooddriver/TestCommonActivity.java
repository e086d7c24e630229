/*
 * Demonstrates a draggable grid by filling a CustomDragGridView with 20 generated five-line text
 * items and reordering them as the grid reports exchanges. The activity registers itself as the
 * grid's exchange listener, and onExchange moves one item in the shared list and refreshes the
 * adapter.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;

import com.prirevan.gooddriver.main.view.custom.CustomDragGridView;
import com.prirevan.gooddriver.main.view.custom.ImageViewAdapter;

import java.util.ArrayList;

public class TestCommonActivity extends BaseCommonTopActivity implements CustomDragGridView.OnExchangeListener
{

	private CustomDragGridView dragGridView = null;

	private ArrayList<String> items = null;// 主列表数据
	private ImageViewAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_common);

		initTopView("拖拽测试", null, true);

		dragGridView = (CustomDragGridView) findViewById(R.id.test_drag_gv);

		// The adapter is built on this list, so later updates refill it in place rather than
		// assigning a new list.
		items = new ArrayList<String>();
		adapter = new ImageViewAdapter(this, items);
		dragGridView.setAdapter(adapter);
		dragGridView.setOnExchangeListener(this);

		loadTestData();
	}

	private void loadTestData()
	{
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < 20; i++)
		{
			StringBuilder title = null;
			// Each item repeats its label five times on separate lines, giving 20 items of five
			// lines each.
			for (int n = 0; n < 5; n++)
			{
				if (title == null)
				{
					title = new StringBuilder();

					title.append("测试" + (i + 1));
				}
				else
				{
					title.append("\n测试" + (i + 1));
				}
			}

			items.add(new String(title));
		}

		// Clearing and refilling keeps this field pointing at the same list given to the adapter.
		this.items.clear();
		this.items.addAll(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStart(int position)
	{
	}

	@Override
	public void onExchange(int a, int b)
	{
		// This is a move, not a swap: with [A,B,C,D,E], a=0 and b=3, removing A gives [B,C,D,E]
		// and inserting at 3 gives [B,C,D,A,E].
		String item = items.get(a);
		items.remove(a);
		items.add(b, item);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCanceled(int position)
	{
	}

}
