/*
 * Shows a service provider's contact address, phone number and service ports, all taken from the
 * M_MESSAGE_O2O passed to the constructor. onCreateView inflates the layout and wires the views
 * through initView, but the data is bound only in onStart, so it is applied again each time the
 * fragment starts. Tapping the phone row opens the dialer with that number. The map button opens
 * O2OPortsMapActivity with the whole port list, and tapping a list row opens O2OPortsInfoActivity
 * for that one port. Both hand their data over as a Serializable extra under the key
 * SERVICE_PORTS.
 */
package com.prirevan.gooddriver.main.view.fragment.o2o;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.O2OPortsInfoActivity;
import com.prirevan.gooddriver.O2OPortsMapActivity;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.main.adapter.list.ServicePortsAdapter;
import com.prirevan.gooddriver.main.view.custom.CustomListView;
import com.prirevan.gooddriver.model.bean.M_MESSAGE_O2O;
import com.prirevan.gooddriver.model.bean.ServicePort;

public class FragmentUserInfo extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView mAddressTextView;
    private TextView mPhoneTextView2;
    private ImageButton mPhoneImageButton2;

    private View mPhoneView2;

    private RelativeLayout mPhoneRelativeLayout;

    private CustomListView mPortsListView;
    private Button mMapButton;

    private ServicePortsAdapter mServicePortsAdapter;

    /**
     * Source of every shown value; it stays null when the no-argument constructor is used, and
     * then onStart leaves all views unbound.
     */
    private M_MESSAGE_O2O mO2OUser;

    public FragmentUserInfo(M_MESSAGE_O2O o2oUser) {
        mO2OUser = o2oUser;
    }

    /**
     * Android recreates fragments through this empty constructor, and nothing here restores
     * mO2OUser in that case.
     */
    public FragmentUserInfo() {
    }

    private void initView(View view) {
        mAddressTextView = (TextView) view.findViewById(R.id.txt_address);
        mPhoneTextView2 = (TextView) view.findViewById(R.id.txt_phone2);
        mPhoneImageButton2 = (ImageButton) view.findViewById(R.id.btn_phone2);
        mPhoneView2 = view.findViewById(R.id.view_line2);
        mPhoneRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_photo2);
        mPortsListView = (CustomListView) view.findViewById(R.id.list_ports);
        mMapButton = (Button) view.findViewById(R.id.btn_map);
        mMapButton.setOnClickListener(this);
        mMapButton.setVisibility(View.GONE);

        // The phone text is clickable from creation on, while the image button gets its listener
        // only in onStart once a non-empty number exists.
        mPhoneTextView2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mPhoneImageButton2 || v == mPhoneTextView2) {
            // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the
            // call to the user, so no call permission is needed; a contact tel of 12345 becomes
            // the URI tel:12345.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", mO2OUser.getS_CONTACT_TEL())));
            startActivity(intent);
        } else if (v == mMapButton) {
            Intent intent = new Intent(getActivity(),
                    O2OPortsMapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SERVICE_PORTS", mO2OUser.getPORTS());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same getPORTS() list the adapter was built from in onStart, so
        // row n maps to port n; a null entry is ignored instead of being opened.
        ServicePort p = mO2OUser.getPORTS().get(position);
        if (p != null) {
            Intent intent = new Intent(getActivity(),
                    O2OPortsInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SERVICE_PORTS", p);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding lives here instead of onCreateView, so it reruns on every start and builds a
        // fresh adapter each time.
        if (mO2OUser != null) {
            mAddressTextView.setText(mO2OUser.getS_CONTACT_ADDRESS());
            // With an empty number the whole phone row is hidden and the image button gets no
            // listener, so there is nothing to dial.
            if (!StringUtils.isEmpty(mO2OUser.getS_CONTACT_TEL())) {
                mPhoneRelativeLayout.setVisibility(View.VISIBLE);
                mPhoneImageButton2.setVisibility(View.VISIBLE);
                mPhoneView2.setVisibility(View.VISIBLE);
                mPhoneTextView2.setText(mO2OUser.getS_CONTACT_TEL());
                mPhoneImageButton2.setOnClickListener(this);
            } else {
                mPhoneRelativeLayout.setVisibility(View.GONE);
            }
            mAddressTextView.setText(mO2OUser.getS_CONTACT_ADDRESS());
            mAddressTextView.setOnClickListener(this);
            mServicePortsAdapter = new ServicePortsAdapter(getActivity(), mO2OUser.getPORTS());
            mPortsListView.setAdapter(mServicePortsAdapter);
            mPortsListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
