/*
 * Hosts a stack of CommonFragment screens in one activity, each chosen by class name from the
 * launching intent. Callers build the intent with getCommonIntent and may pick a layout with
 * bindLayout, setNoScrollView or setOverView. onCreate then sets that layout, builds an empty
 * title bar and shows the named fragment. A CommonFragmentManager creates fragments by reflection
 * through getFragmentByName and records each newly shown tag in mTagList. back uses that list to
 * pop the top fragment and reveal the one below, and closes the activity when only one is left.
 */
package com.prirevan.gooddriver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class CommonFragmentActivity extends BaseCommonTopFragmentActivity {

  private static final String KEY_FRAGMENT_NAME = "fragment_name";
  private static final String KEY_LAYOUT_ID = "layout_id";

  private CommonFragmentManager mFragmentManager;

  /**
   * Holds the tags of shown fragments in first-shown order; a tag shown again keeps its old place,
   * and back treats the last entry as the top.
   */
  private List<String> mTagList = null;

  /**
   * The current fragment gets the first chance to consume the press by returning true; any
   * fragment the manager holds must be a CommonFragment or the cast fails.
   */
  private void _back() {
    Fragment fragment = mFragmentManager.getCurrentFragment();
    if (fragment != null && ((CommonFragment) fragment).onBackPressed())
      return;

    back();
  }

  public static Intent bindLayout(Intent intent, int layoutResID) {
    return intent.putExtra(KEY_LAYOUT_ID, layoutResID);
  }

  public static Intent getCommonIntent(Context context, Class<? extends CommonFragmentActivity> cls, Class<? extends CommonFragment> clsf) {
    Intent intent = new Intent(context, cls);
    intent.putExtra(KEY_FRAGMENT_NAME, clsf.getName());
    return intent;
  }

  /**
   * Intent extras other than the layout id become the fragment's arguments, merged into any it
   * already has; a creation that yields null becomes an IllegalArgumentException.
   */
  private Fragment getFragmentByName(String name) {
    CommonFragment fragment = newInstance(name);
    if (fragment == null)
      throw new IllegalArgumentException("illegal tag:" + name);

    Bundle fBundle = getIntent().getExtras();
    if (fBundle != null) {
      fBundle.remove(KEY_LAYOUT_ID);
      if (!fBundle.isEmpty()) {
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
          bundle.putAll(fBundle);
        } else {
          fragment.setArguments(fBundle);
        }
      }
    }

    return fragment;
  }

  /**
   * The class needs a no-argument constructor. A missing class becomes an
   * IllegalArgumentException; other reflection failures are printed and yield null.
   */
  public static CommonFragment newInstance(String name) {
    try {
      return (CommonFragment) Class.forName(name).getDeclaredConstructor().newInstance();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      throw new IllegalArgumentException("illegal tag:" + name);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  public static Intent setNoScrollView(Intent intent) {
    return bindLayout(intent, R.layout.activity_common_fragment_nosv);
  }

  public static Intent setOverView(Intent intent) {
    return bindLayout(intent, R.layout.activity_common_fragment_nosv_over);
  }

  private void showFragment(String name) {
    mFragmentManager.showFragment(name);
  }

  /**
   * 返回
   */
  public final void back() {
    // Example: with tags [A, B], B is removed and A is shown; with [A], or if the manager returns
    // null for B, the activity finishes.
    if (mTagList.size() > 1) {
      String tag = mTagList.remove(mTagList.size() - 1);
      if (mFragmentManager.removeFragment(tag) != null) {
        mFragmentManager.showFragment(mTagList.get(mTagList.size() - 1));
        return;
      }
    }

    finish();
  }

  public final ViewGroup getRootLayout() {
    return (ViewGroup) findViewById(R.id.common_fragment_layout);
  }

  @Override
  protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected final void onBackClick() {
    _back();
  }

  @Override
  public final void onBackPressed() {
    _back();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Falls back to the scrolling layout when no layout id was bound.
    setContentView(getIntent().getIntExtra(KEY_LAYOUT_ID, R.layout.activity_common_fragment_scroll));
    setTopView("");

    onCreateMainView();

    // Created before the manager and before showFragment so that onAfterFragmentChanged can record
    // the first fragment shown.
    mTagList = new ArrayList<>();
    mFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.id.common_fragment_main_root_fl) {

      @Override
      protected Fragment getFragment(String tag) {
        return getFragmentByName(tag);
      }

      @Override
      protected void onAfterFragmentChanged(Fragment fromFragment, Fragment toFragment, String toTag) {
        super.onAfterFragmentChanged(fromFragment, toFragment, toTag);
        if (!mTagList.contains(toTag))
          mTagList.add(toTag);
      }

    };

    showFragment(getIntent().getStringExtra(KEY_FRAGMENT_NAME));
  }

  protected void onCreateMainView() {

  }

  @Override
  protected final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    String tag = intent.getStringExtra(KEY_FRAGMENT_NAME);
    if (tag != null) {
      showFragment(tag);
    }
  }

  /**
   * Relies on setTopView in onCreate having built the title bar, so call it only after onCreate.
   */
  public final void setShowTop(boolean show) {
    getHeadView().setVisibility(show ? View.VISIBLE : View.GONE);
  }

}
