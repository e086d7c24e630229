/*
 * Hosts fragments inside a common top-bar screen and picks the first one from a class name carried
 * in the launching intent. getCommonIntent stores that name, and onCreate reads it along with an
 * optional layout id. The name becomes a tag that CommonFragmentManager turns into a fragment by
 * calling the subclass's getFragment. Each tag shown for the first time is appended to mTagList. A
 * back press is first offered to the current fragment; then the newest tag's fragment is removed,
 * and the activity finishes when one or no tag remains or nothing was removed.
 */
package com.prirevan.gooddriver.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class CommonFragmentActivity extends BaseCommonTopFragmentActivity
{
    /* --------------------------------------------- public -----------------------------------------------------------*/
    public abstract static class BaseCommonFragment extends StatFragment
    {
        /**
         * The cast is unchecked, so the fragment is assumed to be attached to a
         * CommonFragmentActivity; when detached, getActivity() returns null and so does this
         * method.
         */
        public final CommonFragmentActivity getFragmentActivity()
        {
            return (CommonFragmentActivity) getActivity();
        }
    }
    /* --------------------------------------------- Final Static -----------------------------------------------------*/
    private static final String EXTRA_LAYOUT_ID = "layout_id";

    private static final String EXTRA_FRAGMENT_NAME = "fragment_name";
    /* --------------------------------------------- Static Fun -----------------------------------------------------------*/
    public static Intent getCommonIntent(Context context, Class<? extends CommonFragmentActivity> cls,
            Class<? extends BaseCommonFragment> fragmentClass)
    {
        Intent intent = new Intent(context, cls);
        // The fragment's fully qualified class name doubles as the tag that onCreate passes to
        // showFragment, which suits newInstance when a subclass builds fragments from tags.
        intent.putExtra(EXTRA_FRAGMENT_NAME, fragmentClass.getName());
        return intent;
    }

    /**
     * Builds a fragment by reflection through its no-argument constructor. An unknown class name
     * becomes an IllegalArgumentException. Any other reflective failure, such as a missing or
     * inaccessible constructor, is only printed and yields null. A class that is not a
     * BaseCommonFragment fails with ClassCastException at the return.
     */
    public static BaseCommonFragment newInstance(String className)
    {
        try
        {
            @SuppressWarnings("unchecked")
            Class<BaseCommonFragment> classType = (Class<BaseCommonFragment>) Class.forName(className);
            try
            {
                return classType.getDeclaredConstructor().newInstance();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new IllegalArgumentException("illegal tag:" + className);
        }
        return null;
    }

    public static Intent setNoScrollView(Intent intent)
    {
        // onCreate reads this back and uses it in place of the default activity_common layout.
        intent.putExtra(EXTRA_LAYOUT_ID, R.layout.activity_common_nosv);
        return intent;
    }
    /* --------------------------------------------- Final Fun -----------------------------------------------------------*/
    @Override
    protected final boolean requestStat()
    {
        return false;
    }

    @Override
    protected final void onBackClick()
    {
        back();
    }

    /**
     * Toggles the whole top bar by hiding the parent of the center title, not just the title.
     */
    public final void setShowTop(boolean isShow)
    {
        ((View) getCenterTextView().getParent()).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public final View getMainView()
    {
        return findViewById(R.id.common_ll);
    }

    /**
     * Hook for subclasses, called in onCreate after the layout and top bar are set and before any
     * fragment is shown.
     */
    protected void onBindView()
    {

    }

    /* --------------------------------------------- Override -----------------------------------------------------------*/
    private CommonFragmentManager mFragmentManager;
    /**
     * Holds tags in the order first shown, without duplicates; back() pops from its end.
     */
    private List<String> mTagList = null;

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Falls back to activity_common unless setNoScrollView put a layout id in the intent.
        int layoutId = getIntent().getIntExtra(EXTRA_LAYOUT_ID, R.layout.activity_common);
        setContentView(layoutId);
        setTopView("");
        onBindView();

        // Must exist before the manager is built and asked to show a fragment, since
        // onAfterFragmentChanged adds to it.
        mTagList = new ArrayList<>();

        mFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.id.fragment_main_root_fl)
        {
            @Override
            protected Fragment getFragment(String tag)
            {
                Fragment fragment = CommonFragmentActivity.this.getFragment(tag);
                // A null from the subclass becomes an exception here rather than being passed on
                // to the fragment manager.
                if (fragment == null) throw new IllegalArgumentException("illegal tag:" + tag);
                return fragment;
            }

            @Override
            protected void onAfterFragmentChanged(Fragment lastFragment, Fragment currFragment, String currFragmentTag)
            {
                super.onAfterFragmentChanged(lastFragment, currFragment, currFragmentTag);
                // Showing A, then B, then A again leaves [A, B], so a later back removes B.
                if (!mTagList.contains(currFragmentTag)) mTagList.add(currFragmentTag);
            }
        };
        String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
        showFragment(fragmentName);
    }

    @Override
    protected final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        String fragmentName = intent.getStringExtra(EXTRA_FRAGMENT_NAME);
        // Only a new intent that names a fragment switches the page; otherwise the current one
        // stays.
        if (fragmentName != null) showFragment(fragmentName);
    }

    protected abstract Fragment getFragment(String tag);

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void back()
    {
        Fragment fragment = mFragmentManager.getCurrentFragment();
        // The cast assumes every hosted fragment is a BaseCommonFragment; a true return from its
        // onBackPressed consumes the press.
        boolean ignore = fragment != null && ((BaseCommonFragment) fragment).onBackPressed();
        if (!ignore)
        {
            // With tags [A, B] this removes B and stays open. With [A] alone, or when the manager
            // removes nothing, the activity finishes.
            if (mTagList.size() > 1)
            {
                String tag = mTagList.remove(mTagList.size() - 1);
                fragment = mFragmentManager.removeFragment(tag);
                if (fragment != null)
                {
                    return;
                }
            }
            finish();
        }
    }

    @Override
    public final void onBackPressed()
    {
        back();
    }

    private void showFragment(String tag)
    {
        mFragmentManager.showFragment(tag);
    }
}
