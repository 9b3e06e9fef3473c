/*
 * Base fragment for screens hosted by an XBaseActivity. onActivityCreated casts the host into
 * mActivity, and showToast uses it as the toast's context. onViewCreated builds a ViewFinder on
 * the fragment's own view for findView. The attach hooks route the Activity callback into a
 * Context overload that subclasses can override, and refer, onClick and onClickResume are empty
 * hooks for subclasses.
 */
package x.jseven.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import x.jseven.util.StringUtil;
import x.jseven.util.ViewFinder;
import x.jseven.view.TitleBar;

public abstract class XBaseFragment extends Fragment implements View.OnClickListener{
	
	public ViewFinder finder;
	public TitleBar titleBar;
	public XBaseActivity mActivity;
	public Toast toast = null;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Throws ClassCastException if the host activity is not an XBaseActivity.
		mActivity = (XBaseActivity) getActivity();
	}
	
	// support-v4 r7's Fragment has neither onAttach(Context) nor getContext()
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Forwards to the Context overload so subclasses can override it the same way on any
		// support library version.
		onAttach((Context) activity);
	}

	public void onAttach(Context context) {
	}

	public Context getContext() {
		return getActivity();
	}
	
	public void refer() {}
	
	protected void showToast(String string) {
		if (!StringUtil.isEmpty(string)) {
			if (toast == null) {
				// mActivity is null until onActivityCreated, so this should only run after that.
				toast = Toast.makeText(mActivity, string, Toast.LENGTH_LONG);
			} else {
				toast.setText(string);
			}
			toast.show();
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A view made again (back from the back stack, say) gets a finder of its own.
		finder = new ViewFinder(view);
	}

	public <V extends View> V findView(int id){
		if(finder == null){
			// Built from getView on first use, so calling before onCreateView returns fails.
			finder = new ViewFinder(this.getView());
		}
		return finder.find(id);
	}
	
	public void setOnClickListener(int... resourceIds){
		for (int resourceId : resourceIds) {
			// Searches the whole activity layout, not only this fragment's view, and needs the
			// fragment to be attached.
			if(getActivity().findViewById(resourceId) != null){
				getActivity().findViewById(resourceId).setOnClickListener(this);
			}
		}
	}
	
	public void onClickResume() {
	}
	
	protected void startActivity(Class<?> clazz){
		Intent intent = new Intent();
		// Uses the host activity's context and startActivity, so the fragment must be attached.
		intent.setClass(getActivity(), clazz);
		getActivity().startActivity(intent);
	}
}
