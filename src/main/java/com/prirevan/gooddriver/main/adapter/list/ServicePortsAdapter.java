package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.ServicePort;

import java.util.ArrayList;
import java.util.List;

/**
 * The service points of a shop: each row shows the point's name and its address (with the contact
 * phone when there is one).
 */
public class ServicePortsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ServicePort> ports;

    public ServicePortsAdapter(Context context, List<ServicePort> ports) {
        this.inflater = LayoutInflater.from(context);
        this.ports = ports == null ? new ArrayList<ServicePort>() : ports;
    }

    @Override
    public int getCount() {
        return ports.size();
    }

    @Override
    public Object getItem(int position) {
        return ports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        ServicePort port = ports.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(port.getName());
        String detail = port.getAddress() == null ? "" : port.getAddress();
        if (port.getContactPhone() != null && port.getContactPhone().length() > 0) {
            detail = detail.length() == 0 ? port.getContactPhone() : detail + "  " + port.getContactPhone();
        }
        ((TextView) view.findViewById(android.R.id.text2)).setText(detail);
        return view;
    }
}
