/*
 * Lets the user book a maintenance appointment with a service member. On opening, the member's
 * last appointment is fetched from the server; one that passes setData's checks is shown read-only
 * in the after panel, otherwise the before panel offers a form prefilled from the member and
 * vehicle. The user picks a date, then a time, adds a remark and submits, and the activity closes
 * once the request succeeds. The after panel's button opens a new form.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.MemberAppointmentApplyTask;
import com.prirevan.gooddriver.net.task.GetLastMemberAppointmentTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER_APPOINTMENT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.ui.view.picker.DatePickerDialogView;
import com.prirevan.gooddriver.ui.view.picker.TimePickerDialogView;

import java.util.Calendar;
import java.util.Date;

/**
 * 保养预约
 *
 */
public class ServiceMaintainFragment extends CspCommonActivity.BaseCspFragment {

    /**
     * 启动保养预约的主界面
     *
     * @param context       调用的上下文
     * @param serviceMember 服务商
     */
    public static void start(Context context, SERVICE_MEMBER serviceMember) {
        // The service member is passed keyed by its class name and read back in the FragmentView
        // constructor.
        Intent intent = CspCommonActivity.getCspIntent(context, ServiceMaintainFragment.class);
        intent.putExtra(SERVICE_MEMBER.class.getName(), serviceMember);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("保养预约");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Two panels share one layout: the before panel is the booking form and the after panel shows
     * an existing appointment; setData decides which one is visible.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private BaseNoRecordView mBaseNoRecordView = null;

        private View mBeforeView = null;
        private View mBeforeDateView = null;
        private TextView mBeforeDateTextView = null;
        private DatePickerDialogView mDatePickerDialogView = null;
        private TimePickerDialogView mTimePickerDialogView = null;
        private EditText mBeforeRemarkEditText = null;
        private Button mBeforeButton = null;

        private View mAfterView = null;
        private TextView mAfterDateTextView = null;
        private TextView mAfterRemarkTextView = null;
        private Button mAfterButton = null;

        private SERVICE_MEMBER mServiceMember;
        /**
         * Draft built by showAppointment; the date picker, the time picker and the submit button
         * all write into it, so it stays null until showAppointment has run.
         */
        private SERVICE_MEMBER_APPOINTMENT mAppointment = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.csp_maintain);
            initView();
            // initView runs first so the panels and the placeholder exist before loadWebData shows
            // or hides them.
            mServiceMember = (SERVICE_MEMBER) ServiceMaintainFragment.this.getActivity().getIntent().getSerializableExtra(SERVICE_MEMBER.class.getName());
            loadWebData(mServiceMember);
        }

        private void initView() {
            mBeforeView = findViewById(R.id.csp_maintain_before_view);
            // Both panels start hidden; only setData, after the server answers, reveals one of
            // them.
            mBeforeView.setVisibility(View.GONE);
            mBeforeDateView = findViewById(R.id.maintain_before_date_view);
            mBeforeDateTextView = (TextView) findViewById(R.id.maintain_before_data_textview);

            mBeforeRemarkEditText = (EditText) findViewById(R.id.maintain_before_remark_edittext);
            mBeforeButton = (Button) findViewById(R.id.maintain_before_button);

            mBeforeDateView.setOnClickListener(this);
            mBeforeButton.setOnClickListener(this);

            mAfterView = findViewById(R.id.csp_maintain_after_view);
            mAfterView.setVisibility(View.GONE);
            mAfterDateTextView = (TextView) findViewById(R.id.maintain_after_date_textview);
            mAfterRemarkTextView = (TextView) findViewById(R.id.maintain_after_remark_textview);
            mAfterButton = (Button) findViewById(R.id.maintain_after_button);

            mAfterButton.setOnClickListener(this);

            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();

            // Tapping the no-record placeholder repeats the same request for the stored member.
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadWebData(mServiceMember);
                }
            });

            mDatePickerDialogView = new DatePickerDialogView(getContext());
            mDatePickerDialogView.setOnDateSetClickListener(new DatePickerDialogView.OnDateSetClickListener() {

                @Override
                public void onDateSetClick(DatePickerDialogView view, Date date) {
                    // The date alone is stored and shown as yyyy-MM-dd, then the time picker
                    // opens; the time listener rebuilds the full value from this stored date.
                    mAppointment.setMAINTENANCE_DATE(date);
                    mBeforeDateTextView.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                    mTimePickerDialogView.showDialog(0);
                }

            });

            mTimePickerDialogView = new TimePickerDialogView(getContext());
            mTimePickerDialogView.setOnTimeSetClickListener(new TimePickerDialogView.OnTimeSetClickListener() {
                @Override
                public void onTimeSetClick(TimePickerDialogView view, int resultPosition, String resultString) {
                    // The stored date is formatted as yyyy-MM-dd, the picked time text is appended
                    // and the whole is parsed as yyyy-MM-dd HH:mm, so resultString has to be in
                    // HH:mm form; for example "09:30" gives the chosen day at 09:30.
                    String dateString = DateUtils.formatDate(mAppointment.getMAINTENANCE_DATE(), "yyyy-MM-dd");
                    dateString += " " + resultString;
                    Date date = DateUtils.parseDateWithPattern(dateString, "yyyy-MM-dd HH:mm");
                    mAppointment.setMAINTENANCE_DATE(date);
                    mBeforeDateTextView.setText(dateString);
                }

                // The hour, minute and second variant is left empty; only the string variant
                // updates the appointment.
                @Override
                public void onTimeSetClick(TimePickerDialogView view, int hour, int minute, int second) {
                }
            });

        }

        private void loadWebData(SERVICE_MEMBER serviceMember) {
            // onPostExecute shows the no-record placeholder, and onSucceed hides it again before
            // filling in the data.
            new GetLastMemberAppointmentTask(serviceMember.getMB_ID()).start(new DialogTaskListener(getContext(), R.string.common_loading) {
                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    mBaseNoRecordView.show();
                }

                @Override
                public void onSucceed(Object result) {
                    mBaseNoRecordView.hide();
                    setData((SERVICE_MEMBER_APPOINTMENT) result);
                }
            });
        }

        private void setData(SERVICE_MEMBER_APPOINTMENT serviceMemberAppointment) {
            // An appointment is shown read-only only when the server returned one whose MA_STATE
            // is not 99 and MA_RESULT is not 3; a null result or either of those values opens a
            // new form instead.
            if (serviceMemberAppointment != null && serviceMemberAppointment.getMA_STATE() != 99 && serviceMemberAppointment.getMA_RESULT() != 3) {
                mBeforeView.setVisibility(View.GONE);
                mAfterView.setVisibility(View.VISIBLE);

                // If the planned time cannot be parsed it is shown as the raw string; otherwise it
                // shows as yyyy年MM月dd日 followed by 上午 for AM or 下午 for PM, so hour and minute are
                // not displayed.
                Date planTime = DateUtils.parseDate(serviceMemberAppointment.getMA_PLAN_SERVICE_TIME());
                if (planTime == null) {
                    mAfterDateTextView.setText(serviceMemberAppointment.getMA_PLAN_SERVICE_TIME());
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(planTime);
                    int amPm = calendar.get(Calendar.AM_PM);
                    mAfterDateTextView.setText(DateUtils.formatDate(planTime, "yyyy年MM月dd日"));
                    if (amPm == Calendar.AM) {
                        mAfterDateTextView.append("  上午");
                    } else {
                        mAfterDateTextView.append("  下午");
                    }
                }
                mAfterRemarkTextView.setText(serviceMemberAppointment.getMA_USER_MASSAGE());
            } else {
                showAppointment();
            }
        }

        private void showAppointment() {
            mBeforeView.setVisibility(View.VISIBLE);
            mAfterView.setVisibility(View.GONE);
            // Each call starts a new draft, so reopening the form drops earlier picks; fields are
            // copied from the member and its SERVICE_PORT, and the member's mobile number fills
            // both the mobile and the store-visit phone fields.
            mAppointment = new SERVICE_MEMBER_APPOINTMENT();
            mAppointment.setMB_ID(mServiceMember.getMB_ID());
            mAppointment.setSP_ID(mServiceMember.getSERVICE_PORT().getSP_ID());
            mAppointment.setSS_ID(mServiceMember.getSERVICE_PORT().getSS_ID());
            mAppointment.setMA_CAR_NUMBER(mServiceMember.getMB_CAR_NUMBER());
            mAppointment.setMA_CAR_NAME(mServiceMember.getMB_CAR_NAME());
            mAppointment.setMA_MOBILE(mServiceMember.getMB_MOBILE());
            mAppointment.setMA_SERVICE_TYPE(2);
            mAppointment.setMA_TOSTORE_PERSON(mServiceMember.getMB_CONTACT_PEOPLE());
            mAppointment.setMA_TOSTORE_PERSON_TEL(mServiceMember.getMB_MOBILE());
            USER_VEHICLE userVehicle = VehicleController.getVehicleById(mServiceMember.getUV_ID());
            if (userVehicle != null) {
                float mileage = VehicleDataHelper.getMileage(getContext(), userVehicle);
                // The cast cuts the mileage to an int, for example 12345.9 becomes 12345; when no
                // vehicle is found for UV_ID the mileage stays unset.
                mAppointment.setMA_CURRENT_MILEAGE((int) mileage);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mBeforeDateView) {
                mDatePickerDialogView.showDialog();
            } else if (v == mBeforeButton) {
                // A date must have been chosen; the planned time is then formatted as yyyy-MM-dd
                // HH:mm and the remark copied from the text field just before sending.
                if (mAppointment.getMAINTENANCE_DATE() == null) {
                    MessageHelper.showToast("请选择预约时间");
                } else {
                    mAppointment.setMA_PLAN_SERVICE_TIME(DateUtils.formatDate(mAppointment.getMAINTENANCE_DATE(), "yyyy-MM-dd HH:mm"));
                    mAppointment.setMA_USER_MASSAGE(mBeforeRemarkEditText.getText().toString());
                    addAppointment(mAppointment);
                }
            } else if (v == mAfterButton) {
                // From the read-only panel this switches back to a new booking form.
                showAppointment();
            }
        }

        private void addAppointment(SERVICE_MEMBER_APPOINTMENT appointment) {
            // On success a toast is shown and the activity closes; no failure callback is
            // overridden here, so failures are left to DialogTaskListener.
            new MemberAppointmentApplyTask(appointment).start(new DialogTaskListener(getContext(), R.string.common_submiting) {
                @Override
                public void onSucceed(Object result) {
                    MessageHelper.showToast("已成功提交");
                    ServiceMaintainFragment.this.getActivity().finish();
                }
            });

        }

    }

}
