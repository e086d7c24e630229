/*
 * Lists the ports of an O2O user. The user comes only from the one-argument constructor. With the
 * no-argument constructor, or a user whose getPORTS() is null, onStart sets no adapter and the
 * list stays empty.
 */
package com.prirevan.gooddriver.main.view.fragment.o2o;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.main.adapter.list.ServicePortsAdapter;
import com.prirevan.gooddriver.model.bean.M_MESSAGE_O2O;

public class FragmentServicePorts extends Fragment
{
    private ServicePortsAdapter mAdapter;

    private ListView mPortsListView;

    private M_MESSAGE_O2O mO2OUser;

    public FragmentServicePorts(M_MESSAGE_O2O o2oUser)
    {
        mO2OUser = o2oUser;
    }

    public FragmentServicePorts()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_service_ports, container, false);

        mPortsListView = (ListView) view.findViewById(R.id.listview);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (mO2OUser != null && mO2OUser.getPORTS() != null)
        {  
            // A new adapter is built on every onStart from the user's current port list.
            mAdapter = new ServicePortsAdapter(getActivity(), mO2OUser.getPORTS());
            mPortsListView.setAdapter(mAdapter);
        }
    }

}
