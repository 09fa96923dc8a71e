/*
 * Base fragment that defers loadData and refreshData until the fragment is resumed, and routes
 * Handler messages to an overridable handleMessage. Callers ask for work with loadWhenResumed or
 * refreshWhenResumed. If the fragment is resumed the work runs at once; otherwise a flag is stored
 * and onResume runs it once.
 */
package com.qihoo.jia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.qihoo.jia.R;
import com.qihoo.jia.util.AppContext;

public abstract class BaseFragment extends Fragment {

	/**
	 * A FragmentHandler holding this fragment weakly, so posted messages reach handleMessage only
	 * while the fragment is still reachable. The default handleMessage ignores every message.
	 */
	protected Handler handler;
	/**
	 * Booleans, so several requests made while paused collapse into a single call on resume.
	 */
	private boolean refreshPending;
	private boolean loadPending;

	public BaseFragment() {
		handler = new FragmentHandler(this);
	}

	protected abstract void loadData();

	protected void handleMessage(Message message) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Sets oldText at once and slides it out with left_out. When that ends, newText is set and
	 * slides in with right_in. A null view does nothing.
	 */
	protected final void setTextWithAnimation(TextView textView, String oldText,
			String newText) {

		if (textView != null) {
			textView.setText(oldText);

			// Both animations are loaded from the application context, so this works even after
			// the fragment is detached.
			Animation outAnimation = AnimationUtils.loadAnimation(
					AppContext.context, R.anim.left_out);
			Animation inAnimation = AnimationUtils.loadAnimation(
					AppContext.context, R.anim.right_in);

			outAnimation.setAnimationListener(new TextSwitchAnimationListener(this,
					textView, newText, inAnimation));
			textView.startAnimation(outAnimation);

			return;
		}

	}

	public boolean interceptBackPress() {
		return false;
	}

	@Override
	public void onResume() {
		// A pending load runs before a pending refresh, both before super.onResume(). Each flag is
		// cleared before its call, so a new request made inside the call is not lost.
		if (loadPending) {
			loadPending = false;
			loadData();
		}
		if (refreshPending) {
			refreshPending = false;
			refreshData();
		}

		super.onResume();
	}

	protected abstract void refreshData();

	public final void loadWhenResumed() {
		// Uses Fragment.isResumed(), so a call during onResume before super.onResume() may be
		// deferred rather than run.
		if (isResumed())
			loadData();
		else
			loadPending = true;

	}

	public final void refreshWhenResumed() {
		if (isResumed())
			refreshData();
		else
			refreshPending = true;

	}
}
