/*
 * Test screen that wires five buttons to a wifi sync presenter and writes each callback it
 * implements to the debug log. onCreate inflates the layout, attaches one shared click listener to
 * the buttons, then builds the presenter and registers this activity as its listener. The
 * delete-by-date and read-file buttons take their argument from the same text field and act only
 * when its length matches. onDestroy unregisters the listener and asks the presenter to clean up.
 */
package com.prirevan.gooddriver.ui.activity.sync.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.h.LogWriter;
import com.prirevan.gooddriver.obd.command.RidxTimeCommand.TimeEntry;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.sync.test.presenter.WifiSyncPresenter;
import com.prirevan.gooddriver.ui.activity.sync.test.view.OnSyncListener;

import java.util.List;

public class WifiSyncRouteActivity extends BaseCommonTopFragmentActivity implements OnSyncListener {

    private static final String TAG = "WifiSyncRouteActivity";

    private static void log(String string) {
        LogWriter.debug(TAG, string);
    }

    /**
     * Built in onCreate after the buttons are wired, and the target of every button click.
     */
    private WifiSyncPresenter wifiSyncPresenter;

    private void initView() {
        ((Button) findViewById(R.id.btn_getRouteList)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.btn_start)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.btn_deleteDateRoute)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.btn_deleteInvalidRoute)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.btn_readObdFile)).setOnClickListener(clickListener);
    }

    /**
     * One listener serves all five buttons and picks the presenter call from the clicked view's
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_start:
                    wifiSyncPresenter.startSync();
                    break;
                case R.id.btn_getRouteList:
                    wifiSyncPresenter.getRouteList();
                    break;
                case R.id.btn_deleteDateRoute: {
                    String date = ((EditText) findViewById(R.id.et_date)).getText().toString();
                    // Any length other than exactly eight characters, such as seven or nine,
                    // leaves the switch without calling the presenter.
                    if (date.length() != 8) break;
                    wifiSyncPresenter.deleteDateRoute(date);
                }
                break;
                case R.id.btn_deleteInvalidRoute:
                    wifiSyncPresenter.deleteInvalidRoute();
                    break;
                case R.id.btn_readObdFile: {
                    // input holds an 8-character date followed by a 6-character time
                    String date = ((EditText) findViewById(R.id.et_date)).getText().toString();
                    if (date.length() != 8 + 6) break;
                    // For a fourteen-character entry, characters 0 to 7 become d and characters 8
                    // to 13 become t.
                    String d = date.substring(0, 8);
                    String t = date.substring(8, 8 + 6);
                    log(d + " " + t);
                    wifiSyncPresenter.readObdFile(d, t);
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wifi_sync_route);

        initView();

        // The presenter receives this activity at construction, and registering the listener
        // routes its events to the OnSyncListener methods below.
        wifiSyncPresenter = new WifiSyncPresenter(this);
        wifiSyncPresenter.setOnSyncListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the listener before clean, undoing the registration made in onCreate.
        wifiSyncPresenter.setOnSyncListener(null);
        wifiSyncPresenter.clean();
    }

    @Override
    public void waitConnectWifi() {
        log("waitConnectWifi");
    }

    @Override
    public void onStartSync() {
        log("onStartSync");
    }

    @Override
    public void onSyncProgressChanged(int progress) {
        // Only the event name is logged; the progress value is not written.
        log("onSyncProgressChanged");
    }

    @Override
    public void onActionFailed(Action action) {
        log("onActionFailed: " + action);
    }

    @Override
    public void onSyncFinished(List<TimeEntry> succeedList, List<TimeEntry> failedList) {
        log("onSyncFinished");
        // Logs each succeeded entry, then a separator line, then each failed entry, so the two
        // lists stay apart in the log.
        for (TimeEntry route : succeedList) {
            log("succeed: " + route.toString());
        }
        log("----------------");
        for (TimeEntry route : failedList) {
            log("failed: " + route.toString());
        }
    }

    @Override
    public void onShowRouteList(List<TimeEntry> list) {
        // An empty log line marks the start of each route list dump.
        log("");
        for (TimeEntry route : list) {
            log(route.toString());
        }
    }
}
