/*
 * Four-step wizard for adding a camera. The step fragments live in steps, and currentStep indexes
 * the one showing. Each move hides the current fragment and shows or adds the target through
 * switchFragment, then calls a load or refresh hook on the target. The back key is offered to the
 * current step first.
 */
package com.qihoo.jia.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qihoo.jia.R;
import com.qihoo.jia.entity.Wifi;
import com.qihoo.jia.util.DebugLog;

import java.util.ArrayList;

public class AddCameraActivity extends AppBaseActivity {
	/**
	 * 步骤
	 */
	private ArrayList<BaseFragment> steps;
	
	/**
	 * 当前正进行到第几步
	 */
	private int currentStep;

	//重新开始一个步骤

	public final void resetToFirstStep() {
		// Index 0 holds the AddCameraPrepareFragment added first in onCreate, which is what lets
		// the cast succeed.
		AddCameraPrepareFragment prepareFragment = (AddCameraPrepareFragment )steps.get(0);
		
		//切换到 AddCameraPrepareFragment 界面
		switchFragment(steps.get(currentStep), prepareFragment);
		
		prepareFragment.resetToFirstStep();
		currentStep = 0;
	}
	//加入下一步骤
	public final void goToNextStep(int fromStep) {
		BaseFragment curr = steps.get(currentStep);
		// The new index comes from the caller's fromStep, not from currentStep: goToNextStep(1)
		// shows index 2, the sound step, whichever step is showing; fromStep 3 gives index 4, and
		// get throws IndexOutOfBoundsException.
		currentStep = fromStep + 1;
		BaseFragment next = steps.get(currentStep);

		//切换到下一步
		switchFragment(curr, next);
		next.loadWhenResumed();
	}

	//获取选中wifi

	public final Wifi getSelectedWifi() {
		//第二步骤。获取中间选中的wifi
		return ((WifiListFragment) steps.get(1)).getSelectedWifi();
	}

   //获取进入上一步骤

	public final void goToPreviousStep(int fromStep) {
		BaseFragment curr = steps.get(currentStep);
		// goToPreviousStep(1) returns to index 0; fromStep 0 gives -1, and get throws.
		currentStep = fromStep -1;
		BaseFragment previous = steps.get(currentStep);
		
		//切换到上一步骤
		switchFragment(curr, previous);
		previous.refreshWhenResumed();
	}
	
	@Override
	public void onBackPressed() {
		// A step that returns true from interceptBackPress handles back itself; otherwise the list
		// is emptied and the activity finishes.
		if (! steps.get(currentStep).interceptBackPress()) {
			//如果没有拦截。finish销毁activity
			steps.clear();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.verbose();
		setContentView(R.layout.activity_add_camera);

		//新建步骤
		steps = new ArrayList<BaseFragment>();
		steps.add(new AddCameraPrepareFragment());//准备材料
		steps.add(new WifiListFragment());//连接基站WIfi
		steps.add(new SoundAddCameraFragment());//音频加载步骤
		steps.add(new CountdownWaitFragment());//倒计时等待

		// currentStep is still 0 here, so the first screen is the prepare step, placed with
		// replace rather than add.
		Fragment initialStepFragment = steps.get(currentStep);
		//切换到准备步骤状态
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.common_fragment, initialStepFragment)
			.commit();
		DebugLog.verbose();
	}

	@Override
	protected void onDestroy() {
		DebugLog.verbose();
		steps.clear();
		super.onDestroy();
	}

}
