/*
 * Shows a dealer's O2O home screen from the M_TALK_USER passed under the "TALK_USER" extra: a
 * header with the agent's short name and the avatar, a three-entry menu grid, and a list of the
 * agent's service ports. onCreate fills both lists. Each adapter holds the very list object the
 * activity fills, so adding items and then calling notifyDataSetChanged is how the views refresh.
 * The activity is the single item-click listener for both views, and onItemClick tells them apart
 * by comparing the AdapterView instance. Menu taps open the chat or info screens, and port taps
 * open O2OPortsMapActivity with a one-element port list; the phone and address areas inside each
 * port row open the dialer or that same map.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.main.adapter.grid.BaseGridAdapter;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.M_TALK_USER;
import com.prirevan.gooddriver.model.bean.ServicePort;
import com.prirevan.gooddriver.model.local.CommonLocalData;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * O2O主界面
 */
public class O2OMainActivity extends BaseCommonTopActivity implements android.widget.AdapterView.OnItemClickListener
{
    //保存的用户信息
    private M_TALK_USER talkUser;
    //经销商/4s店名称
    private TextView nameText;
    //经销商/4s店头像
    private ImageView avatarView;
    /**
     * Holds the fixed menu entries; onItemClick also compares against it to tell which view was
     * tapped.
     */
    private GridView menuGrid;
    /**
     * Holds the agent's service ports; onItemClick compares against it just as it does for
     * menuGrid.
     */
    private ListView portList;
    private MenuGridAdapter menuAdapter = null;
    /**
     * Backing list shared with menuAdapter; each entry's type code (1, 2 or 3) decides both the
     * label drawn and the screen opened.
     */
    private List<CommonLocalData> menuItems = null;
    private ServicePortListAdapter portAdapter;
    /**
     * Backing list shared with portAdapter, filled once in onCreate from the agent's PORTS.
     */
    private List<ServicePort> ports = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {   //初始化布局
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o2o_menu);
        //获取用户信息
        talkUser = (M_TALK_USER) getIntent().getSerializableExtra("TALK_USER");
        // The talk name becomes the top bar title; talkUser is read from here on, so it must
        // already be in the intent.
        initTopView(talkUser.getTalkName(), null, true);
        //初始化控件
        nameText = (TextView) findViewById(R.id.o2o_common_name_tv);
        avatarView = (ImageView) findViewById(R.id.o2o_common_avator_iv);
        menuGrid = (GridView)findViewById(R.id.o2o_menu_gv);
        menuItems = new ArrayList<CommonLocalData>();
        // The adapter receives the same list object, so whatever is later added to menuItems is
        // what it shows once notified.
        menuAdapter = new MenuGridAdapter(this,menuItems);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(this);
        portList = (ListView)findViewById(R.id.o2o_menu_lv);
        ports = new ArrayList<ServicePort>();
        portAdapter = new ServicePortListAdapter(this,ports);
        portList.setAdapter(portAdapter);
        // Both views send their taps to this activity, and onItemClick branches on which
        // AdapterView fired.
        portList.setOnItemClickListener(this);
        //初始化数据
        nameText.setText(talkUser.getAgent().getS_SIMPLE());
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.displayImage(avatarView, talkUser.getTaklUserAvatar());

        //1:咨询 2:服务记录 3:更多信息
        menuItems.add(new CommonLocalData(1));
        menuItems.add(new CommonLocalData(2));
        menuItems.add(new CommonLocalData(3));
        // After this notify the grid draws three cells in order: consult (1), service record (2)
        // and more info (3).
        menuAdapter.notifyDataSetChanged();
        // PORTS may be null; in that case the port list stays empty.
        if(talkUser.getAgent().getPORTS() != null)
        {
            ports.addAll(talkUser.getAgent().getPORTS());
            portAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        if(adapterView == menuGrid)
        {
            // i indexes menuItems directly, because the grid adapter serves that same list in the
            // same order; tapping the second cell gives i = 1 and type 2.
            CommonLocalData item = menuItems.get(i);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Every menu target receives the current talkUser under "TALK_USER".
            bundle.putSerializable("TALK_USER", talkUser);
            intent.putExtras(bundle);
            // Type 1 opens UserCharActivity. Types 2 and 3 both open O2OInfoFragmentActivity and
            // differ only in the "INDEX" extra: 2 for service records, 0 for more info.
            switch(item.getType())
            {
                case 1:
                    intent.setClass(this, UserCharActivity.class);
                    bundle.putSerializable("TALK_USER", talkUser);
                    break;
                case 2:
                    intent.putExtra("INDEX", 2);
                    intent.setClass(this, O2OInfoFragmentActivity.class);
                    break;
                case 3:
                    intent.putExtra("INDEX", 0);
                    intent.setClass(this, O2OInfoFragmentActivity.class);
                    break;
            }
            ActivityLauncher.startActivity(this, intent);
        }
        else if(adapterView == portList)
        {
            Intent intent = new Intent(this,O2OPortsMapActivity.class);
            Bundle bundle = new Bundle();
            // The map screen reads a list under "SERVICE_PORTS", so the tapped port is wrapped in
            // a one-element ArrayList, which putSerializable accepts.
            ArrayList<ServicePort> toBundlerPorts = new ArrayList<ServicePort>();
            toBundlerPorts.add(ports.get(i));
            bundle.putSerializable("SERVICE_PORTS",toBundlerPorts);
            intent.putExtras(bundle);
            ActivityLauncher.startActivity(this, intent);
        }
    }

    /**
     * Grid adapter over the menu entries; it reads the list it was given on every call, so it
     * reflects whatever the activity has added.
     */
    private final class MenuGridAdapter extends BaseGridAdapter
    {
        private List<CommonLocalData> items = null;

        public MenuGridAdapter(Context context,List<CommonLocalData> items)
        {
            super(context);
            this.items = items;
        }

        @Override
        public final int getCount()
        {
            return items.size();
        }

        @Override
        public final Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            MenuItemHolder holder;
            // A new cell inflates its layout and stores its holder as the root's tag. A recycled
            // cell gets that holder back from its tag, so a root and its holder always stay
            // paired.
            if(convertView == null)
            {
                holder = new MenuItemHolder();
                holder.root.setTag(holder);
            }
            else
            {
                holder = (MenuItemHolder) convertView.getTag();
            }
            // The title text and the icon drawn above it are chosen by the item's type code.
            CommonLocalData item = items.get(position);
            //设置标题
            switch(item.getType())
            {
                case 1:
                    holder.titleView.setText("咨询");
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.o2o_menu_msg,0,0);
                    break;
                case 3:
                    holder.titleView.setText("更多信息");
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.o2o_menu_more,0,0);
                    break;
                case 2:
                    holder.titleView.setText("服务记录");
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.o2o_menu_service_record,0,0);
                    break;
            }
            //设置数目
            if(item.getCount() > 0)
            {
                // The count badge is shown only for a positive count, so a count of 3 reads "3".
                // Zero hides it with GONE, so it takes no space.
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(String.valueOf(item.getCount()));
            }
            else
            {
                holder.countView.setVisibility(View.GONE);
            }
            return holder.root;
        }

        /**
         * Holds one inflated menu cell with its title and count views, so they are looked up only
         * once, when the cell is created.
         */
        private final class MenuItemHolder
        {
            View root = null;
            TextView titleView = null;
            TextView countView = null;
            MenuItemHolder()
            {
                root = MenuGridAdapter.this.getLayoutInflater().inflate(R.layout.o2o_menu_item,null);
                titleView = (TextView)root.findViewById(R.id.o2o_menu_item_title_tv);
                countView = (TextView)root.findViewById(R.id.o2o_menu_item_num_tv);
            }
        }
    }

    /**
     * List adapter for the port rows; like the grid adapter, it reads the shared ports list
     * directly.
     */
    private final class ServicePortListAdapter extends BaseListAdapter
    {
        public List<ServicePort> ports;

        public ServicePortListAdapter(Context context,List<ServicePort> ports)
        {
            super(context);
            this.ports = ports;
        }

        @Override
        public final int getCount()
        {
            return ports.size();
        }

        @Override
        public final Object getItem(int position)
        {
            return ports.get(position);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            ServicePortViewHolder holder;
            if(convertView == null)
            {
                holder = new ServicePortViewHolder();
                holder.root.setTag(holder);
            }
            else
            {
                holder = (ServicePortViewHolder) convertView.getTag();
            }
            // Binding on every call replaces the holder's port, so clicks on a recycled row act on
            // the port it now shows.
            holder.bind(ports.get(position));
            return holder.root;
        }


        /**
         * Holder for one port row that also handles taps on the row's phone and address areas; a
         * tap on the row itself goes to onItemClick instead.
         */
        private final class ServicePortViewHolder implements View.OnClickListener
        {
            private ServicePort port;
            /**
             * Field initializers run before the constructor body, so the row is inflated and its
             * views found before the click listeners are attached.
             */
            private View root = ServicePortListAdapter.this.getLayoutInflater().inflate(R.layout.o2o_menu_service_port_item,null);
            private TextView titleView = (TextView)root.findViewById(R.id.o2o_menu_service_port_item_title_tv);
            private LinearLayout phoneLayout = (LinearLayout) root.findViewById(R.id.o2o_menu_service_port_item_phone_ll);
            private TextView phoneView = (TextView)root.findViewById(R.id.o2o_menu_service_port_item_phone_tv);
            private LinearLayout addressLayout = (LinearLayout) root.findViewById(R.id.o2o_menu_service_port_item_address_ll);
            private TextView addressView = (TextView)root.findViewById(R.id.o2o_menu_service_port_item_address_tv);

            ServicePortViewHolder()
            {
                phoneLayout.setOnClickListener(this);
                addressLayout.setOnClickListener(this);
            }

            final void bind(ServicePort servicePort)
            {
                port = servicePort;
                titleView.setText(port.getName());
                phoneView.setText(port.getContactPhone());
                addressView.setText(port.getAddress());
            }

            @Override
            public final void onClick(View view)
            {
                // A holder exists before bind gives it a port, so a tap before binding does
                // nothing.
                if(port==null){return;}
                if(view == phoneLayout)
                {
                    // Opens the dialer with the port's contact phone as a tel: URI, for example
                    // "tel:12345"; ACTION_DIAL only fills in the number and does not place the
                    // call.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(String.format("tel:%s", port.getContactPhone())));
                    ActivityLauncher.startActivity(O2OMainActivity.this, intent);
                }
                else if(view == addressLayout)
                {
                    // Same target and extra as a port-row tap in onItemClick: a one-element list
                    // under "SERVICE_PORTS".
                    Intent intent = new Intent(O2OMainActivity.this, O2OPortsMapActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<ServicePort> portArrayList = new ArrayList<ServicePort>();
                    portArrayList.add(port);
                    bundle.putSerializable("SERVICE_PORTS", portArrayList);
                    intent.putExtras(bundle);
                    ActivityLauncher.startActivity(O2OMainActivity.this, intent);
                }
            }
        }
    }
}
