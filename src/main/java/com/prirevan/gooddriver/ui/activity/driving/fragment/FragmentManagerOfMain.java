/*
 * Switches the main driving screens in one container in replace mode and keeps its own back stack
 * of tags alongside. After every fragment change, the tag moves to the top of that stack. The
 * error and speech screens take data (an int type and a query string), which is saved so back()
 * can rebuild the previous screen with the same data. getFragment(tag) builds the data-less
 * screens, getFragment(tag, data) builds the two data screens, and onUpdateFragment retypes an
 * error screen that is already present.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页管理
 */
public class FragmentManagerOfMain extends CommonFragmentManager {
    private static final String TAG_INDEX = "DRIVING_MAIN_INDEX";
    private static final String TAG_HUD = "DRIVING_MAIN_HUD";
    private static final String TAG_NAVI = "DRIVING_MAIN_NAVI";
    private static final String TAG_TIRE = "DRIVING_MAIN_TIRE";
    private static final String TAG_ERROR = "DRIVING_MAIN_ERROR";
    private static final String TAG_SPEECH = "DRIVING_MAIN_SPEECH";
    private static final String TAG_MORE = "DRIVING_MAIN_MORE";
    private static final String TAG_GUIDE = "DRIVING_MAIN_GUIDE";

    protected FragmentManagerOfMain(FragmentManager fragmentManager) {
        super(fragmentManager, R.id.driving_main_fl, true);

        setModeReplace();
    }

    //自定义代码区↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓

    private List<String> mTagStack = new ArrayList<>();
    /**
     * Holds the last data per tag for the error and speech screens only, and is read back when
     * back() returns to one of them.
     */
    private Map<String, Object> mTagDataMap = new HashMap<>();

    /**
     * Each tag appears at most once; revisiting moves it to the top. For example, with [INDEX,
     * HUD, NAVI], showing HUD gives [INDEX, NAVI, HUD].
     */
    private void addTag(String tag) {
        mTagStack.remove(tag);
        mTagStack.add(tag);
    }

    public boolean back() {
        // The bottom entry is never popped, so with zero or one tags there is no back step.
        if (mTagStack.size() <= 1) return false;

        return back(mTagStack.get(mTagStack.size() - 1));
    }

    public boolean back(String tag) {
        if (mTagStack.size() <= 1) return false;

        // This only pops when the given tag is on top; otherwise nothing changes and it returns
        // false.
        if (!mTagStack.get(mTagStack.size() - 1).equals(tag)) return false;
        mTagStack.remove(mTagStack.size() - 1);//本身
        // The popped screen's saved data is dropped so it cannot be reused later.
        if (tag.equals(TAG_ERROR) || tag.equals(TAG_SPEECH)) mTagDataMap.remove(tag);

        tag = mTagStack.get(mTagStack.size() - 1);
        // The screen now on top is shown again, and its tag is moved back to the top by
        // onAfterFragmentChanged. Error and speech screens get their saved data, which is taken
        // out of the map here.
        if (tag.equals(TAG_ERROR) || tag.equals(TAG_SPEECH)) {
            showFragment(tag, mTagDataMap.remove(tag));
        } else {
            showFragment(tag);
        }
        return true;
    }

    public static final int DELAY_TIME = 5000;

    public final void showTopFragment() {
        // This re-shows whatever fragment is current, without touching the tag stack.
        show(getCurrentFragment());
    }
    //自定义代码区↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑

    @Override
    public final BaseMainFragment getCurrentFragment() {
        return (BaseMainFragment) super.getCurrentFragment();
    }

    @Override
    protected final BaseMainFragment getFragment(String tag) {
        if (tag.equals(TAG_INDEX)) {
            return MainIndexFragment.newInstance();
        }
        if (tag.equals(TAG_HUD)) {
            return MainHudFragmentNew.newInstance();
        }
        if (tag.equals(TAG_NAVI)) {
            return MainNaviFragment.newInstance();
        }
        if (tag.equals(TAG_TIRE)) {
            return MainTireFragment.newInstance();
        }
        if (tag.equals(TAG_MORE)) {
            return MainMoreFragment.newInstance();
        }
        if (tag.equals(TAG_GUIDE)) {
            return MainGuideFragment.newInstance();
        }
        if (tag.equals(TAG_SPEECH)) {
            // Without data, the speech screen is built with a null query.
            return MainSpeechFragment2.newInstance(null);
        }
        throw new IllegalArgumentException("tag is " + tag);
    }

    @Override
    protected BaseMainFragment getFragment(String tag, Object data) {
        if (tag.equals(TAG_ERROR)) {
            mTagDataMap.put(tag, data);
            // The data must be a non-null Integer, or the unboxing throws.
            return MainErrorFragment.newInstance((int) data);
        }
        if (tag.equals(TAG_SPEECH)) {
            mTagDataMap.put(tag, data);
            return MainSpeechFragment2.newInstance((String) data);
        }
        throw new IllegalArgumentException("tag is " + tag);
    }

    public void hideGuide() {
        // The guide is removed wherever it sits in the stack, then index is shown and moves to the
        // top.
        mTagStack.remove(TAG_GUIDE);
        toIndex();
    }

    public boolean isShowingGuide() {
        // An empty stack means no guide is showing.
        return !mTagStack.isEmpty() && mTagStack.get(mTagStack.size() - 1).equals(TAG_GUIDE);
    }

    @Override
    protected final void onAfterFragmentChanged(Fragment oldFragment, Fragment newFragment, String tag) {
        // Every completed change records its tag, so the stack follows show order.
        addTag(tag);
    }

    @Override
    protected void onAfterTransactionBegin(FragmentTransaction transaction, Fragment oldFragment, Fragment newFragment, String tag) {
        super.onAfterTransactionBegin(transaction, oldFragment, newFragment, tag);
    }

    @Override
    protected final void onUpdateFragment(String tag, Fragment fragment, Object data) {
        // An existing error fragment gets its type changed, and the type it keeps (a lower one is
        // ignored) is saved for rebuilding. The data must be a non-null Integer.
        if (tag.equals(TAG_ERROR)) {
            ((MainErrorFragment) fragment).updateType((int) data);
            mTagDataMap.put(tag, fragment.getArguments().getInt("TYPE"));
        }
    }

    public void reloadIndex() {
        reloadFragment(TAG_INDEX);
    }

    public void toError(int type) {
        showFragment(TAG_ERROR, type);
    }

    public void toGuide() {
        showFragment(TAG_GUIDE);
    }

    public void toHud() {
        showFragment(TAG_HUD);
    }

    public void toIndex() {
        showFragment(TAG_INDEX);
    }

    public void toMore() {
        showFragment(TAG_MORE);
    }

    public void toNavi() {
        showFragment(TAG_NAVI);
    }

    public void toSpeech(String q) {
        showFragment(TAG_SPEECH, q);
    }

    public void toTire() {
        showFragment(TAG_TIRE);
    }
}
