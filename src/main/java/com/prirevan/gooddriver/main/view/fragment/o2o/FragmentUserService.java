/*
 * Lists the service projects of the M_MESSAGE_O2O passed to the constructor in a pull-to-refresh
 * list. Each row shows a project's name and its child items joined into one sentence. The adapter
 * and the refresh listener are attached only when that object exists and has at least one project;
 * otherwise the list stays empty and has no refresh handler. A pull runs loadData, whose
 * background task loads nothing and only calls onRefreshComplete on the list when it finishes.
 */
package com.prirevan.gooddriver.main.view.fragment.o2o;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.M_MESSAGE_O2O;
import com.prirevan.gooddriver.model.bean.ServiceProject;
import com.prirevan.gooddriver.task.base.BackgroundTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;

import java.util.ArrayList;

public class FragmentUserService extends Fragment {
	/**
	 * Null when the no-argument constructor is used; getPROJECTS() is read without a null check,
	 * so a non-null user must return a non-null list.
	 */
	private M_MESSAGE_O2O mAgentUser;

	private ProjectAdapter adapter = null;

	PullToRefreshListView mProjectsListView;

	public FragmentUserService() {
	}

	public FragmentUserService(M_MESSAGE_O2O agentUser) {
		mAgentUser = agentUser;
	}

	/**
	 * doInBackground returns 0 without doing any work, so each refresh completes at once;
	 * onPostExecute calls onRefreshComplete so the list leaves its refreshing state.
	 */
	final void loadData() {
		new BackgroundTask() {
			@Override
			protected int doInBackground() {
				return 0;
			}

			@Override
			protected void onPostExecute(int result) {
				super.onPostExecute(result);
				mProjectsListView.onRefreshComplete();
			}
		}.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_user_service, container, false);
		mProjectsListView = (PullToRefreshListView) view.findViewById(R.id.list_project);
		// The null check comes first, so an absent user skips setup instead of failing, and an
		// empty project list also leaves the list without adapter or refresh listener.
		if (mAgentUser != null && mAgentUser.getPROJECTS().size() > 0) {
			adapter = new ProjectAdapter(getActivity(), mAgentUser.getPROJECTS());
			mProjectsListView.setAdapter(adapter);
			mProjectsListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh(ListView lv) {
					loadData();
				}
			});
		}
		return view;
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
	public void onStop() {
		super.onStop();
	}

	private class ProjectAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;

		private ArrayList<ServiceProject> mServiceProjectList;

		public ProjectAdapter(Activity activity, ArrayList<ServiceProject> serviceProjectList) {
			// The inflater comes from the activity's system service and is reused for every newly
			// created row.
			mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mServiceProjectList = serviceProjectList;
		}

		@Override
		public int getCount() {
			return mServiceProjectList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holder pattern: a new row is inflated once and its two TextViews are cached in the view
		 * tag, so a recycled convertView skips findViewById and only gets new text.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.fragment_user_service_list, null);
				holder.userInfoServiceName = (TextView) convertView.findViewById(R.id.user_info_service_name);
				holder.userInfoServiceContent = (TextView) convertView.findViewById(R.id.user_info_service_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ServiceProject item = mServiceProjectList.get(position);

			holder.userInfoServiceName.setText(item.getName());
			// Child names are joined with a full-width comma, and the last one is followed by a
			// full-width period; children A, B, C give A，B，C。 and a single child A gives A。
			if (item.getChilds() != null && item.getChilds().size() > 0) {
				StringBuffer sbf = new StringBuffer();
				for (int i = 0; i < item.getChilds().size(); i++) {
					sbf.append(item.getChilds().get(i).getName());
					if (i < item.getChilds().size() - 1) {
						sbf.append("，");
					} else {
						sbf.append("。");
					}
				}
				holder.userInfoServiceContent.setText(sbf.toString());
			} else {
				// a recycled row may still show the previous project's content
				holder.userInfoServiceContent.setText("");
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView userInfoServiceName, userInfoServiceContent;
		}
	}

}
