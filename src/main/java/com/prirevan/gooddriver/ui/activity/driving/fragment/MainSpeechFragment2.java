/*
 * A voice-assistant screen for driving mode. Results from the voice engine's recognizer arrive
 * through a listener registered in onShow, are shown in a chat list, and are dispatched by their
 * code to handlers. These handlers start navigation, switch screens, toggle trip settings or queue
 * device commands. Spoken replies go back to the engine through postEvent as PlaceSearchResult
 * messages. Place searches and navigation share one lazily created AmapSearch, which caches the
 * current position and any pending location request. The opening question comes from the "word"
 * argument that newInstance stores, and onHide detaches the listeners that onShow registered.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.gaode.navigation.Place;
import com.prirevan.gooddriver.gps.BasePoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.voice.engine.VoiceEngine;
import com.prirevan.gooddriver.speech.recognition.report.DrivingInfoFormatter;
import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.task.PoiSearchTask;
import com.prirevan.gooddriver.speech.recognizer.VoiceRecognizer;
import com.prirevan.gooddriver.speech.recognizer.result.ChatReply;
import com.prirevan.gooddriver.speech.recognizer.result.CompanyResult;
import com.prirevan.gooddriver.speech.recognizer.result.DestinationResult;
import com.prirevan.gooddriver.speech.recognizer.result.DeviceSwitchCommand;
import com.prirevan.gooddriver.speech.recognizer.result.ErrorResult;
import com.prirevan.gooddriver.speech.recognizer.result.HomeResult;
import com.prirevan.gooddriver.speech.recognizer.result.InvalidResult;
import com.prirevan.gooddriver.speech.recognizer.result.ModeCommand;
import com.prirevan.gooddriver.speech.recognizer.result.OrdinalResult;
import com.prirevan.gooddriver.speech.recognizer.result.PlaceResult;
import com.prirevan.gooddriver.speech.recognizer.result.PlaceSearchResult;
import com.prirevan.gooddriver.speech.recognizer.result.RecognitionResult;
import com.prirevan.gooddriver.speech.recognizer.result.ReportQueryResult;
import com.prirevan.gooddriver.speech.recognizer.result.UnsupportedEventException;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.module.driving.analyze.DrivingSend;
import com.prirevan.gooddriver.module.phone.call.CallStateMonitor;
import com.prirevan.gooddriver.obd.command.AtCommand;
import com.prirevan.gooddriver.obd.command.CsrCommand;
import com.prirevan.gooddriver.obd.command.CwCommand;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.RdCommand;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainSpeechFragment2 extends BaseMainFragment {

    /**
     * Prefixed to the log lines that the OBD command callbacks in handleSettingVoiceEvent write.
     */
    private static final String TAG = "MainSpeechFragment";

    /**
     * Copies a stored point into a candidate entry, with the point's name going into the address
     * and its address into the name. toNaviPoint swaps them back, so a point converted here and
     * then returned through toNaviPoint keeps its original name and address. The point's distance
     * becomes the candidate's score.
     */
    private static PlaceResult.PlaceInfo fromUserPoint(USER_NAVI_POINT point) {
        PlaceResult.PlaceInfo placeInfo = new PlaceResult.PlaceInfo();
        placeInfo.setAddress(point.getUNP_NAME());
        placeInfo.setName(point.getUNP_ADDRESS());
        placeInfo.setLatitude(point.getUNP_LAT());
        placeInfo.setLongitude(point.getUNP_LNG());
        placeInfo.setScore(point.getDistance());
        return placeInfo;
    }

    /**
     * Stores the opening question under "word". onShow reads it from the arguments and posts it to
     * the voice engine, so the fragment relies on being created here.
     */
    public static MainSpeechFragment2 newInstance(String question) {
        MainSpeechFragment2 fragment = new MainSpeechFragment2();
        Bundle data = new Bundle();
        data.putString("word", question);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Fills a report query's text from the local driving recorder before the result is shown.
     * onBeforeResult passes getLocalRoute() as it is, so localRoute may be null here.
     */
    private static void setValue(ReportQueryResult event, DrivingRecorder localRoute) {
        event.setText(DrivingInfoFormatter.buildAnnouncementFromData(event.getQueryType(), localRoute));
    }

    /**
     * Turns a candidate back into a route point, putting the address into UNP_NAME, the name into
     * UNP_ADDRESS and the score into the distance. It inverts fromUserPoint field by field.
     */
    private static USER_NAVI_POINT toNaviPoint(PlaceResult.PlaceInfo placeInfo) {
        USER_NAVI_POINT point = new USER_NAVI_POINT();
        point.setUNP_NAME(placeInfo.getAddress());
        point.setUNP_ADDRESS(placeInfo.getName());
        point.setUNP_LAT(placeInfo.getLatitude());
        point.setUNP_LNG(placeInfo.getLongitude());
        point.setDistance(placeInfo.getScore());
        return point;
    }

    /**
     * Creates the inner view holder that owns all of this screen's views, listeners and search
     * state.
     */
    @Override
    protected DrivingMainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the views, the two backing lists and the voice engine reference. Every handler below
     * runs against this state.
     */
    private class FragmentView extends DrivingMainFragmentView {

        private View mBackView = null;

        private LinearLayout mOrientationView = null;

        private View mLeftView = null;

        private View mRightView = null;

        private ImageView mPlayImageView = null;

        private ImageView mListenImageView = null;

        private TextView mListenTextView = null;

        private ListView mChatListView = null;

        private ChatListAdapter mChatListAdapter = null;

        /**
         * Backing list of the chat adapter. It is mutated directly and then refreshed with
         * notifyDataSetChanged, and onBeforeResult trims it.
         */
        private List<RecognitionResult> mEventList = null;

        private ListView mSearchResultListView = null;

        private SearchListAdapter mSearchListAdapter = null;

        /**
         * Backing list of the search adapter. When it is not empty, index 0 is a header row
         * holding only the searched place name, followed by the candidates.
         */
        private List<USER_NAVI_POINT> mSearchResultList = null;

        /**
         * Taken from the driving service at construction and set to null in onDestroy. Every use
         * checks it for null, so calls made after destroy do nothing.
         */
        private VoiceEngine mVoiceEngine = null;

        /**
         * initView must run first so the views and adapters exist before any engine callback can
         * touch them.
         */
        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_main_speech);

            initView();

            mVoiceEngine = getDrivingService().getSpeaker();
        }

        /**
         * Builds the reply for a device command from the recognized raw text: the "now doing"
         * phrase when the device supports the command, otherwise the "not supported" phrase. It is
         * posted as a not-found place-search result, the same carrier used for every plain reply
         * in this class.
         */
        private void enqueueWindowControlResult(DeviceSwitchCommand commandResult, boolean success) {
            String text = success ? ("好的，正在" + commandResult.getRawText()) : ("不支持" + commandResult.getRawText());
            postEvent(PlaceSearchResult.ofNotFound(text));
        }

        /**
         * Error codes -10, -1 and 0 go to startSpeech, and -3 and -2 close the screen. Any other
         * code throws UnsupportedEventException, so a new error code needs a case here.
         */
        private void handleErrorEvent(ErrorResult event) {
            switch (event.getErrorCode()) {
                case -10:
                    startSpeech();
                    break;
                case -3:
                case -2:
                    hide();
                    break;
                case -1:
                case 0:
                    startSpeech();
                    break;
                default:
                    throw new UnsupportedEventException(event);
            }
        }

        /**
         * Ignores results once the host is finishing. Otherwise it casts the result to the type
         * implied by its code, so a result whose class does not match its code fails with a
         * ClassCastException. Code 4 is shared by two classes and is told apart with instanceof.
         */
        private void handleEvent(RecognitionResult event) {
            if (isFinishing()) {
                return;
            }
            switch (event.getCode()) {
                case 0:
                    handleResultEvent((InvalidResult) event);
                    break;
                case 1:
                    handleErrorEvent((ErrorResult) event);
                    break;
                case 2:
                    handleSelectIndexEvent((OrdinalResult) event);
                    break;
                case 3:
                    handleNaviEvent((DestinationResult) event);
                    break;
                case 4:
                    if (event instanceof ModeCommand) {
                        handleSettingUIEvent((ModeCommand) event);
                    } else {
                        handleSettingVoiceEvent((DeviceSwitchCommand) event);
                    }
                    break;
                case 5:
                    handlePlayEvent((ReportQueryResult) event);
                    break;
                default:
                    throw new UnsupportedEventException(event);
            }
        }

        /**
         * Home and company destinations are read from the database off the main thread, with type
         * 1 for home and 2 for company. Any other destination is treated as a free-text place
         * search.
         */
        private void handleNaviEvent(final DestinationResult event) {
            if ((event instanceof HomeResult) || (event instanceof CompanyResult)) {
                new ResultTask<USER_NAVI>() {
                    @Override
                    protected USER_NAVI doInBackground() {
                        USER_NAVI navi = UserNaviOperation.getNaviByType(event instanceof HomeResult ? 1 : 2);
                        // A saved route without an end point counts as missing, so the user gets
                        // the not-found reply instead of a route with no destination.
                        if (navi != null && navi.getEndPoint() == null) {
                            navi = null;
                        }
                        return navi;
                    }

                    @Override
                    protected void onPostExecute(USER_NAVI result) {
                        if (result != null) {
                            // Existing start points are cleared because startNavi appends the
                            // current position as the new start point.
                            result.clearStartPoints();
                            startNavi(result);
                        } else {
                            // Reports zero results for the home or company label when no usable
                            // saved route exists.
                            postEvent(PlaceSearchResult.ofSearchResult(event instanceof HomeResult ? "家" : "公司", 0));
                        }
                    }
                }.execute();
            } else {
                // Every other destination must be a PlaceResult, or the cast fails. The search
                // helper is created on first use and shared with startNavi.
                final PlaceResult addressEvent = (PlaceResult) event;
                if (mAmapSearch == null) {
                    mAmapSearch = new AmapSearch();
                }
                mAmapSearch.startPOISearch(addressEvent, new Callback<List<USER_NAVI_POINT>>() {

                    @Override
                    public void callback(List<USER_NAVI_POINT> result) {
                        // A null result marks a failed search: the candidates are set to null and
                        // the reported count is -1. An empty list gives an empty candidate list
                        // and a count of 0. For example, three hits give a count of 3.
                        List<PlaceResult.PlaceInfo> placeInfos = null;
                        if (result != null) {
                            placeInfos = new ArrayList<>();
                            for (USER_NAVI_POINT uard : result) {
                                placeInfos.add(fromUserPoint(uard));
                            }
                        }
                        addressEvent.setCandidates(placeInfos);
                        postEvent(PlaceSearchResult.ofSearchResult(addressEvent.getPlace(), result == null ? -1 : result.size()));
                        // With null or empty candidates, showSearchResultList hides the result
                        // list and shows the chat again.
                        showSearchResultList(addressEvent);
                    }
                });
            }
        }

        /**
         * The report text was already filled in onBeforeResult, so the only step left is
         * startSpeech.
         */
        private void handlePlayEvent(ReportQueryResult event) {
            startSpeech();
        }

        /**
         * Values 1 and 2 go to startSpeech, and any other value throws.
         */
        private void handleResultEvent(InvalidResult event) {
            switch (event.getValue()) {
                case 1:
                case 2:
                    startSpeech();
                    break;
                default:
                    throw new UnsupportedEventException(event);
            }
        }

        /**
         * The selected target must be a candidate entry. It becomes the route's single end point,
         * with point type 3 and route type 3.
         */
        private void handleSelectIndexEvent(OrdinalResult event) {
            final USER_NAVI_POINT end = toNaviPoint((PlaceResult.PlaceInfo) event.getTarget());
            end.setUNP_TYPE(3);

            new ResultTask<USER_NAVI>() {
                @Override
                protected USER_NAVI doInBackground() {
                    USER_NAVI navi = new USER_NAVI();
                    navi.setUN_TYPE(3);
                    navi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
                    navi.getUSER_NAVI_POINTs().add(end);
                    navi.setUN_NAME(end.getUNP_NAME());
                    // Runs in the background. The navigation setting is copied from the recorder's
                    // OBD data only when a local route exists, and otherwise stays unset.
                    DrivingRecorder localRoute = getLocalRoute();
                    if (localRoute != null) {
                        navi.setSetting(localRoute.getObdData().getNaviSetting());
                    }
                    return navi;
                }

                @Override
                protected void onPostExecute(USER_NAVI navi) {
                    // startNavi adds the current position as a start point before handing the
                    // route to the service.
                    startNavi(navi);
                }
            }.execute();
        }

        /**
         * Does nothing without an activity or when no trip is active. When a trip is active, code2
         * chooses the action, and unknown values throw.
         */
        private void handleSettingUIEvent(ModeCommand event) {
            DrivingMainFragmentActivity activity = getDrivingActivity();
            if (activity == null) {
                return;
            }
            DrivingService drivingService = getDrivingService();
            if (drivingService != null && drivingService.isTripActive()) {
                switch (event.getCode2()) {
                    case 1:
                        drivingService.stopTrip();
                        break;
                    case 2:
                        activity.toIndex();
                        break;
                    case 3:
                        activity.toHud();
                        break;
                    case 4:
                        activity.toNavi();
                        break;
                    // Interrupts speech and any running navigation, force-stops the driving
                    // service, then returns to the navigation screen.
                    case 5:
                        drivingService.getSpeaker().interrupt();
                        if (drivingService.getNavigation() != null) {
                            drivingService.getNavigation().stopNavigation();
                        }
                        drivingService.forceStop();
                        activity.toNavi();
                        break;
                    // Clears the candidate list so the chat list shows again, then calls
                    // startSpeech.
                    case 6:
                        showSearchResultList(null);
                        startSpeech();
                        break;
                    case 7:
                        hide();
                        break;
                    default:
                        throw new UnsupportedEventException(event);
                }
            }
        }

        /**
         * Ignored unless a trip is active. isEnabled is the requested on/off state, and code3
         * chooses the setting it applies to.
         */
        private void handleSettingVoiceEvent(final DeviceSwitchCommand event) {
            DrivingService drivingService = getDrivingService();
            if (drivingService != null && drivingService.isTripActive()) {
                DeviceSwitchCommand voiceEvent = event;
                boolean voiceValue = voiceEvent.isEnabled();
                switch (event.getCode3()) {
                    case 1:
                        // Silent mode is the inverse of the requested sound state: turning sound
                        // on passes false.
                        drivingService.getSession().getObdData().applySilentMode(getContext(), drivingService.getSession().getVehicle(), !voiceValue);
                        postEvent(PlaceSearchResult.ofNotFound("声音已" + (voiceValue ? "打开" : "关闭")));
                        break;
                    case 2:
                        drivingService.getSession().getCameraState().setReverse(voiceValue);
                        postEvent(PlaceSearchResult.ofNotFound("电子眼已" + (voiceValue ? "打开" : "关闭")));
                        break;
                    case 3:
                        // Writes only when the requested state differs from the current threshold,
                        // and saves the inverted flag to the driving setting. The reply is posted
                        // even when nothing changed.
                        if (voiceValue != drivingService.getSession().getThresholds().isRoadVoiceEnabled()) {
                            drivingService.getSession().getThresholds().setRoadVoiceEnabled(voiceValue);
                            drivingService.getSession().getObdData().getDrivingSetting().saveWithBool(getContext(), drivingService.getSession().getVehicle(), !voiceValue);
                        }
                        postEvent(PlaceSearchResult.ofNotFound("路况声音已" + (voiceValue ? "打开" : "关闭")));
                        break;
                    case 4:
                    case 5:
                    case 6:
                        // These three device commands are sent only when device flag 512 is set.
                        // Otherwise control falls through to the "not supported" reply below.
                        if (drivingService.getSession().getDeviceFlags().isFlag512()) {
                            AtCommand deviceVoiceCommand = null;
                            switch (event.getCode3()) {
                                case 4:
                                    // Each anonymous command logs its outcome and posts the reply
                                    // from onResult, using the command's support status, rather
                                    // than replying here.
                                    deviceVoiceCommand = new CwCommand(voiceValue) {

                                        @Override
                                        protected void onResult(ObdCommand command) {
                                            LogHelper.write(TAG + command.getFormatMessage());
                                            enqueueWindowControlResult(event, command.isSupport());
                                        }

                                    };
                                    break;
                                case 5:
                                    deviceVoiceCommand = new CsrCommand(voiceValue) {

                                        @Override
                                        protected void onResult(ObdCommand command) {
                                            LogHelper.write(TAG + command.getFormatMessage());
                                            enqueueWindowControlResult(event, command.isSupport());
                                        }

                                    };
                                    break;
                                case 6:
                                    deviceVoiceCommand = new RdCommand(voiceValue) {

                                        @Override
                                        protected void onResult(ObdCommand command) {
                                            LogHelper.write(TAG + command.getFormatMessage());
                                            enqueueWindowControlResult(event, command.isSupport());
                                        }

                                    };
                                    break;
                            }
                            // The command goes to the route recorder's queue. The break below
                            // skips the "not supported" reply, because the reply comes from the
                            // command callback.
                            DrivingSend drivingSend = drivingService.getRouteRecorder();
                            if (drivingSend != null) {
                                drivingSend.queueCommand(deviceVoiceCommand);
                            }
                            break;
                        }
                        postEvent(PlaceSearchResult.ofNotFound("不支持" + event.getRawText()));
                        break;
                    default:
                        throw new UnsupportedEventException(event);
                }
            }
        }

        /**
         * Closing the voice screen always goes through back().
         */
        private void hide() {
            back();
        }

        /**
         * Looks up the views and binds each adapter to the list kept in a field, so later changes
         * to those lists appear after notifyDataSetChanged. Both animations start invisible and
         * the result list starts gone, so the chat list is what shows first.
         */
        private void initView() {
            mBackView = findViewById(R.id.fragment_driving_main_speech_back_iv);
            mBackView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hide();
                }

            });

            mOrientationView = (LinearLayout) findViewById(R.id.fragment_driving_main_speech_ll);

            mLeftView = findViewById(R.id.fragment_driving_main_speech_left_ll);
            mRightView = findViewById(R.id.fragment_driving_main_speech_right_fl);

            mPlayImageView = (ImageView) findViewById(R.id.fragment_driving_main_speech_play_iv);
            mPlayImageView.setVisibility(View.INVISIBLE);
            mListenImageView = (ImageView) findViewById(R.id.fragment_driving_main_speech_listen_iv);
            mListenImageView.setVisibility(View.INVISIBLE);
            mListenTextView = (TextView) findViewById(R.id.fragment_driving_main_speech_listen_tv);

            mChatListView = (ListView) findViewById(R.id.fragment_driving_main_speech_chat_lv);
            mEventList = new ArrayList<>();
            mChatListAdapter = new ChatListAdapter(getContext(), mEventList);
            mChatListView.setAdapter(mChatListAdapter);

            mSearchResultListView = (ListView) findViewById(R.id.fragment_driving_main_speech_result_lv);
            mSearchResultListView.setVisibility(View.GONE);
            mSearchResultList = new ArrayList<>();
            mSearchListAdapter = new SearchListAdapter(getContext(), mSearchResultList);
            mSearchResultListView.setAdapter(mSearchListAdapter);
        }

        /**
         * Hands a result to the voice engine. After onDestroy the engine is null and the call does
         * nothing.
         */
        private void postEvent(RecognitionResult event) {
            if (mVoiceEngine != null) {
                mVoiceEngine.feedResult(event);
            }
        }

        /**
         * Splits the screen between the left and right panes by weight, 217 to 270. In landscape
         * they sit side by side with width 0, and in portrait they are stacked with height 0, so
         * only the weights set their size. It then scrolls the chat to the latest entry.
         */
        private void setOrientation(boolean isLandscape) {
            LinearLayout.LayoutParams leftParams;
            LinearLayout.LayoutParams rightParams;
            if (isLandscape) {
                mOrientationView.setOrientation(LinearLayout.HORIZONTAL);
                leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 217.0F);
                rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 270.0F);
            } else {
                mOrientationView.setOrientation(LinearLayout.VERTICAL);
                leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 217.0F);
                rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 270.0F);
            }
            mLeftView.setLayoutParams(leftParams);
            mRightView.setLayoutParams(rightParams);

            toEnd();
        }

        /**
         * Rebuilds the result list from the place's candidates: a header row carrying only the
         * place name, then one row per candidate in the given order. For example, three candidates
         * give four rows. Exactly one of the result list and the chat list is visible afterwards.
         */
        private void showSearchResultList(PlaceResult event) {
            mSearchResultList.clear();

            if (event != null && event.getCandidates() != null && !event.getCandidates().isEmpty()) {
                USER_NAVI_POINT sar = new USER_NAVI_POINT();
                sar.setUNP_NAME(event.getPlace());
                mSearchResultList.add(sar);

                List<USER_NAVI_POINT> list = new ArrayList<>();
                for (PlaceResult.PlaceInfo placeInfo : event.getCandidates()) {
                    list.add(toNaviPoint(placeInfo));
                }
                mSearchResultList.addAll(list);
            }

            if (mSearchResultList.isEmpty()) {
                mSearchResultListView.setVisibility(View.GONE);

                mChatListView.setVisibility(View.VISIBLE);
            } else {
                mSearchResultListView.setVisibility(View.VISIBLE);

                mChatListView.setVisibility(View.GONE);
            }
            mSearchListAdapter.notifyDataSetChanged();
        }

        /**
         * Gets the current position and appends it to the route as a point of type 1, then asks
         * the driving service to navigate and closes the screen. When no position is available, it
         * clears the result list and posts the network-failure reply instead.
         */
        private void startNavi(final USER_NAVI result) {
            if (mAmapSearch == null) {
                mAmapSearch = new AmapSearch();
            }
            mAmapSearch.getLocation(new Callback<NaviPoint>() {

                @Override
                public void callback(NaviPoint result1) {
                    if (result1 != null) {
                        USER_NAVI_POINT nap = new USER_NAVI_POINT();
                        nap.setUNP_TYPE(1);
                        nap.setUNP_LAT(result1.getLat());
                        nap.setUNP_LNG(result1.getLng());
                        result.getUSER_NAVI_POINTs().add(nap);
                        DrivingService drivingService = getDrivingService();
                        if (drivingService != null) {
                            drivingService.startNavi(result);
                        }
                        hide();
                    } else {
                        showSearchResultList(null);
                        postEvent(PlaceSearchResult.ofNotFound("导航失败，请检查网络"));
                    }
                }

            });
        }

        /**
         * Stops the voice engine's current recognition. This is the shared response to errors,
         * invalid results, report queries and the restart command.
         */
        private void startSpeech() {
            if (mVoiceEngine != null) {
                mVoiceEngine.stopRecognition();
            }
        }

        /**
         * Scrolls to the last chat entry after 100 ms, but only when there are at least two
         * entries, since index 0 needs no scroll. For example, five entries select index 4. The
         * check inside skips the scroll if the list shrank before the delayed run, for example
         * through trimming.
         */
        private void toEnd() {
            final int index = mEventList.size() - 1;
            if (index > 0) {
                mChatListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mEventList.size() > index) {
                            mChatListView.setSelection(index);
                        }
                    }
                }, 100);
            }
        }

        /**
         * Reapplies the layout only while the screen is visible, because onShow applies the
         * current orientation again whenever it becomes visible. Orientation values other than
         * portrait and landscape are ignored.
         */
        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            if (!isHidden()) {
                switch (newConfig.orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        setOrientation(false);
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        setOrientation(true);
                        break;
                }
            }
        }

        /**
         * Stops any pending location request and drops the engine reference, so later postEvent
         * and startSpeech calls do nothing.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (mAmapSearch != null) {
                mAmapSearch.destroy();
                mAmapSearch = null;
            }

            mVoiceEngine = null;
        }

        /**
         * Tells the engine the view is hidden and detaches both listeners, so no further
         * recognizer or call callbacks reach these views. It then closes the screen.
         */
        @Override
        protected void onHide() {
            super.onHide();
            if (mVoiceEngine != null) {
                mVoiceEngine.onSpeechViewHide();
                mVoiceEngine.setPhoneListener(null);

                mVoiceEngine.setRecognizerListener(null);
            }

            hide();
        }

        /**
         * Intentionally empty: nothing on this screen is driven by recorder refreshes.
         */
        @Override
        protected void onRefreshView(DrivingRecorder recorder) {
        }

        /**
         * Applies the current orientation first. It then notifies the engine, registers the call
         * and recognizer listeners, and finally posts the opening question, so the listeners are
         * in place before the first result arrives.
         */
        @Override
        protected void onShow() {
            super.onShow();
            setOrientation(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            if (mVoiceEngine != null) {
                mVoiceEngine.onSpeechViewShow();
                mVoiceEngine.setPhoneListener(new CallStateMonitor.CallStateCallback() {

                    @Override
                    public void onCallStateChanged(int callState) {
                        if (CallStateMonitor.isCallActive(callState)) {
                            //正在通话，则关闭语音界面
                            hide();
                        }
                    }

                    @Override
                    public void onCallStateChangedPhoneNum(String phoneNum) {

                    }

                });
                mVoiceEngine.setRecognizerListener(new VoiceRecognizer.RecognizerListener() {

                    // The chat row holding the partial transcript from onUpdate. It is replaced by
                    // the final result in onBeforeResult.
                    private ChatReply mTempEvent = null;

                    // Runs before a result is handled: it fills report text, switches the
                    // listening animation to the playing one, clears the prompt, and swaps the
                    // partial-transcript row for the final result.
                    @Override
                    public void onBeforeResult(RecognitionResult event) {
                        if (event instanceof ReportQueryResult) {
                            setValue((ReportQueryResult)event, getLocalRoute());
                        }

                        mPlayImageView.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) mPlayImageView.getDrawable()).start();

                        mListenImageView.setVisibility(View.INVISIBLE);
                        ((AnimationDrawable) mListenImageView.getDrawable()).stop();

                        mListenTextView.setText("");

                        if (mTempEvent != null) {
                            mEventList.remove(mTempEvent);
                            mTempEvent = null;
                        }
                        mEventList.add(event);

                        // When the list reaches 30 entries, it drops entries from the front until
                        // 10 remain. For example, 30 entries lose the 20 oldest.
                        if (mEventList.size() >= 30) {
                            while (mEventList.size() > 10) {
                                mEventList.remove(0);
                            }
                        }
                        mChatListAdapter.notifyDataSetChanged();
                        toEnd();
                    }

                    // Switches from the playing animation to the listening one before recognition
                    // starts.
                    @Override
                    public void onBeforeStart() {
                        mPlayImageView.setVisibility(View.INVISIBLE);
                        ((AnimationDrawable) mPlayImageView.getDrawable()).stop();

                        mListenImageView.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) mListenImageView.getDrawable()).start();
                    }

                    // Every final result goes through the code dispatch in handleEvent.
                    @Override
                    public void onResult(RecognitionResult event) {
                        handleEvent(event);
                    }

                    @Override
                    public void onStart() {
                        mListenTextView.setText("请说话");
                    }

                    // The first partial text of an utterance creates the temporary row and scrolls
                    // to it. Later partial texts only update that row's answer, until
                    // onBeforeResult removes it.
                    @Override
                    public void onUpdate(String text) {
                        if (mTempEvent == null) {
                            mTempEvent = ChatReply.ofAnswer(text);
                            mEventList.add(mTempEvent);
                            toEnd();
                        }
                        mTempEvent.setAnswer(text);
                        mChatListAdapter.notifyDataSetChanged();
                    }

                });

                // Posts the question stored by newInstance as the first chat entry.
                postEvent(ChatReply.ofQuestion(getArguments().getString("word")));
            }
        }

        /**
         * Shows each recognition result as a chat row built from the result's speak text and
         * reply.
         */
        private class ChatListAdapter extends BaseCommonAdapter<RecognitionResult> {

            public ChatListAdapter(Context context, List<RecognitionResult> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {

                private View mQuestionView = null;

                private TextView mQuestionTextView = null;

                private View mAnswerView = null;

                private TextView mAnswerTextView = null;

                ListItemView() {
                    super(R.layout.item_driving_speech_chat);

                    initItemView();
                }

                private void initItemView() {
                    mQuestionView = findViewById(R.id.item_driving_speech_chat_question_ll);
                    mQuestionTextView = (TextView) findViewById(R.id.item_driving_speech_chat_question_tv);

                    mAnswerView = findViewById(R.id.item_driving_speech_chat_answer_ll);
                    mAnswerTextView = (TextView) findViewById(R.id.item_driving_speech_chat_answer_tv);
                }

                @Override
                public void setData(RecognitionResult item, int position) {

                    String question = item.getSpeakText();
                    if (question == null) {
                        mQuestionView.setVisibility(View.GONE);
                    } else {
                        mQuestionView.setVisibility(View.VISIBLE);
                        mQuestionTextView.setText(question);
                    }

                    String answer = item.getReply();
                    if (answer == null) {
                        mAnswerView.setVisibility(View.GONE);
                    } else {
                        mAnswerView.setVisibility(View.VISIBLE);
                        mAnswerTextView.setText(answer);
                    }
                }

            }

        }

        /**
         * Shows the header row followed by numbered candidates. Only candidate rows are enabled.
         */
        private class SearchListAdapter extends BaseCommonAdapter<USER_NAVI_POINT> {

            SearchListAdapter(Context context, List<USER_NAVI_POINT> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            @Override
            public boolean isEnabled(int position) {
                // Row 0 is the header and is not selectable.
                return position > 0;
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {

                private TextView mNameTextView = null;

                private TextView mAddressTextView = null;

                private TextView mDistanceTextView = null;

                ListItemView() {
                    super(R.layout.item_driving_speech_search_result);

                    initView();
                }

                private void initView() {
                    mNameTextView = (TextView) findViewById(R.id.item_driving_speech_search_result_name_tv);
                    mAddressTextView = (TextView) findViewById(R.id.item_driving_speech_search_result_address_tv);
                    mDistanceTextView = (TextView) findViewById(R.id.item_driving_speech_search_result_distance_tv);

                    getView().setOnClickListener(this);
                }

                /**
                 * Ignores index 0, matching isEnabled. Any other index is fed to the voice engine
                 * as an ordinal result, the kind that handleSelectIndexEvent consumes.
                 */
                @Override
                public void onClick(View v) {
                    int index = getIndex();
                    if (index > 0) {
                        postEvent(new OrdinalResult(index));
                    }
                }

                /**
                 * The header row reports getCount() minus 1 as the number of places, so four rows
                 * read as three found, with the place name in blue at 20dp. Candidate rows show a
                 * numbered name, an indented address and the distance rounded to the nearest whole
                 * unit: 1234.6 becomes 1235. A negative distance shows no distance.
                 */
                @Override
                public void setData(USER_NAVI_POINT item, int position) {
                    if (position == 0) {
                        SpannableString sp = new SpannableString(item.getUNP_NAME());
                        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#1894FF")), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new AbsoluteSizeSpan(20, true), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mNameTextView.setText("找到");
                        mNameTextView.append("" + (getCount() - 1));
                        mNameTextView.append("个“");
                        mNameTextView.append(sp);
                        mNameTextView.append("”的相关地点");
                        mAddressTextView.setVisibility(View.GONE);
                        mDistanceTextView.setVisibility(View.GONE);
                    } else {
                        mNameTextView.setText(position + "、" + item.getUNP_NAME());
                        mAddressTextView.setText("       " + item.getUNP_ADDRESS());

                        if (item.getDistance() >= 0) {
                            mDistanceTextView.setText(USER_NAVI.formatDistance((int) (item.getDistance() + 0.5)));
                        } else {
                            mDistanceTextView.setText(null);
                        }

                        mAddressTextView.setVisibility(View.VISIBLE);
                        mDistanceTextView.setVisibility(View.VISIBLE);
                    }
                }

            }

        }

        /**
         * Created on first use by handleNaviEvent or startNavi, and destroyed and set to null in
         * onDestroy.
         */
        private AmapSearch mAmapSearch;

        /**
         * Caches the current position in now and the pending location request in mNaviLocation. A
         * null mNaviLocation means no request is running.
         */
        private class AmapSearch {
            private LocationRequester mNaviLocation;
            private NaviPoint now;

            public AmapSearch() {
            }

            /**
             * Cancels the pending location request, if there is one.
             */
            public void destroy() {
                if (mNaviLocation != null) {
                    mNaviLocation.stopRequestLocation();
                    mNaviLocation = null;
                }
            }

            /**
             * Converts search hits into route points, skipping hits without coordinates. isDone
             * becomes true at the first kept hit with a distance of zero or more. If none has one
             * and the position is known, every distance is replaced by the straight-line distance
             * from now. Before returning, the list is sorted by distance. A null input returns
             * null.
             */
            private List<USER_NAVI_POINT> _toNaviPointList(List<Place> results) {
                if (results != null) {
                    List<USER_NAVI_POINT> list = new ArrayList<>();
                    boolean isDone = false;
                    for (Place place : results) {
                        BasePoint point = place.getPoint();
                        if (point != null) {
                            USER_NAVI_POINT p = new USER_NAVI_POINT();
                            p.setUNP_NAME(place.getName());
                            p.setUNP_ADDRESS(place.getDisplayAddress());
                            p.setUNP_LAT(point.getLatitude());
                            p.setUNP_LNG(point.getLongitude());
                            p.setDistance(place.getDistance());

                            list.add(p);

                            if (!isDone && place.getDistance() < 0) {
                                continue;
                            }
                            isDone = true;
                        }
                    }

                    if (!isDone) {
                        // no usable distances and no known position: return the list unsorted
                        if (now == null) {
                            return list;
                        }
                        LatLng latLng = new LatLng(now.getLat(), now.getLng());
                        for (USER_NAVI_POINT p : list) {
                            p.setDistance(AMapUtils.calculateLineDistance(latLng, new LatLng(p.getUNP_LAT(), p.getUNP_LNG())));
                        }
                    }
                    USER_NAVI_POINT.sortByDistanceAsc(list);

                    return list;
                }
                return null;
            }

            /**
             * Searches by category type around a given point.
             */
            private void doPOISearch(int type, ShiftedPoint point, TaskResultDispatcher taskListener) {
                new PoiSearchTask(point, type).start(taskListener);
            }

            /**
             * Searches by place text, limited by city name. The city may be null.
             */
            private void doPOISearch(String place, String city, TaskResultDispatcher taskListener) {
                new PoiSearchTask(place, city).start(taskListener);
            }

            /**
             * Refreshes the position from the service's last fix. If a position is known, the
             * callback runs immediately on this thread. Otherwise the callback waits for an
             * asynchronous location request.
             */
            private void getLocation(final Callback<NaviPoint> callback) {
                setLocation();
                if (now == null) {
                    loadLocation(callback);
                } else {
                    callback.callback(now);
                }
            }

            /**
             * Cancels any pending request and starts a new one. On the result, it clears
             * mNaviLocation to mark nothing pending and updates now, including the city name. The
             * callback receives now even when the location is null, so it can get an older
             * position or null.
             */
            private void loadLocation(final Callback<NaviPoint> callback) {
                if (mNaviLocation != null) {
                    mNaviLocation.stopRequestLocation();
                }
                mNaviLocation = new NaviLocationRequester(getContext());
                mNaviLocation.setOnLocationResultListener(new LocationRequester.LocationResultListener() {
                    @Override
                    public void onLocationChanged(USER_NAVI_POINT location) {
                        mNaviLocation = null;
                        if (location != null) {
                            if (now == null) {
                                now = new NaviPoint();
                                now.setType(1);
                            }
                            now.setName(location.getCity());
                            now.setLat(location.getUNP_LAT());
                            now.setLng(location.getUNP_LNG());
                        }
                        if (callback != null) {
                            callback.callback(now);
                        }
                    }
                });
                mNaviLocation.requestLocation();
            }


            /**
             * Updates only the coordinates from the service's last fix. The city name in now is
             * set only by loadLocation, so it can stay empty after this.
             */
            private void setLocation() {
                DrivingService drivingService = getDrivingService();
                if (drivingService != null) {
                    Location location = drivingService.getLastLocation();
                    if (location != null) {
                        if (now == null) {
                            now = new NaviPoint();
                            now.setType(1);
                        }
                        now.setLat(location.getLatitude());
                        now.setLng(location.getLongitude());
                    }
                }
            }

            /**
             * The listener passes null for errors and failures and a converted list on success.
             * Kind 0 is a text search that needs a city, and kinds 1 and 2 are category searches
             * that need coordinates. Any other kind throws.
             */
            public void startPOISearch(final PlaceResult result, final Callback<List<USER_NAVI_POINT>> callback) {
                setLocation();
                final TaskResultDispatcher listener = new NoOpTaskListener() {

                    private void _callback(List<USER_NAVI_POINT> results) {
                        callback.callback(results);
                    }

                    @Override
                    public void onError(ApiResult result) {
                        _callback(null);
                    }

                    @Override
                    public void onFailed(RequestError requestError) {
                        _callback(null);
                    }

                    @Override
                    public void onSucceed(Object o) {
                        List<Place> pois = (List<Place>) o;
                        _callback(_toNaviPointList(pois));
                    }
                };
                int kind = result.getKind();
                switch (kind) {
                    case 0:
                        final String place = result.getPlace();
                        // Without a cached city: if no request is pending, it waits for a location
                        // and searches with that city, or with null. If a request is already
                        // pending, it searches right away without a city.
                        if (now == null || TextUtils.isEmpty(now.getName())) {
                            if (mNaviLocation == null) {
                                loadLocation(new Callback<NaviPoint>() {
                                    @Override
                                    public void callback(NaviPoint result) {
                                        doPOISearch(place, result == null ? null : result.getName(), listener);
                                    }
                                });
                            } else {
                                doPOISearch(place, null, listener);
                            }
                        } else {
                            // With a city cached, it starts a background refresh, if none is
                            // pending, and searches immediately with the cached city.
                            if (mNaviLocation == null) {
                                loadLocation(null);
                            }
                            doPOISearch(place, now.getName(), listener);
                        }
                        break;
                    case 1:
                    case 2:
                        // Kind 1 searches with category type 1, and kind 2 with type 2.
                        final boolean isDestination = kind == 1;
                        // Without a position, the search waits for one. A null location skips the
                        // search and passes null, which handleNaviEvent reports as a count of -1.
                        if (now == null) {
                            loadLocation(new Callback<NaviPoint>() {
                                @Override
                                public void callback(NaviPoint result) {
                                    if (result == null) {
                                        callback.callback(null);
                                    } else {
                                        ShiftedPoint point = new ShiftedPoint(result.getLat(), result.getLng());
                                        doPOISearch(isDestination ? 1 : 2, point, listener);
                                    }
                                }
                            });
                        } else {
                            // With a cached position, it refreshes the position in the background
                            // and searches at once from the cached coordinates.
                            if (mNaviLocation == null) {
                                loadLocation(null);
                            }
                            doPOISearch(isDestination ? 1 : 2, new ShiftedPoint(now.getLat(), now.getLng()), listener);
                        }
                        break;
                    default:
                        throw new UnsupportedEventException(result);
                }
            }

        }
    }

}
