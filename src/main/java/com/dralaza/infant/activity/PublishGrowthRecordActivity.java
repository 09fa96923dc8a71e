/*
 * Lets the user enter a height, a weight and a date and sends them as one growth record.
 * initEvents fills the date with today, adds watchers that trim over-range numbers, and sets the
 * top-bar action, which runs checkInput, splits the date text and calls addWeihei. onDateClick
 * opens a popup whose year, month and day wheels read and write one shared int array, and Confirm
 * copies that array into tvDate. A successful response returns RESULT_OK to the caller that used
 * start.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CalendarManager;
import com.dralaza.infant.utils.pop.PopUpWindowUtil;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class PublishGrowthRecordActivity extends BaseActivity {

	/**
	 * The caller's requestCode comes back with RESULT_OK only after a successful publish.
	 */
	public static void start(Activity activity,int requestCode) {
		activity.startActivityForResult(new Intent(activity,PublishGrowthRecordActivity.class),requestCode);
	}
	
	@InjectView(R.id.rlContainer)
	View rlContainer;
	@InjectView(R.id.etHeight)
	EditText etHeight;
	@InjectView(R.id.etWeight)
	EditText etWeight;
	@InjectView(R.id.tvDate)
	TextView tvDate;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_publish_growth_record;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("添加成长记录");
	}
	
	@Override
	protected void initEvents() {
		super.initEvents();
		setTopBarRightView("发布", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				if(checkInput()){
					// The date text is split on '-' and read as year, month and day, so whatever
					// tvDate shows must keep that order and separator.
					String[] time = tvDate.getText().toString().split("-");
					// Height and weight are sent as the raw text, and the date as the number from
					// CalendarManager.getDayStartSeconds turned into a string; the third argument
					// is an empty string.
					getMoccaApi().addWeihei(etHeight.getText().toString(), String.valueOf(CalendarManager.getDayStartSeconds(Integer.parseInt(time[0]), Integer.parseInt(time[1]), Integer.parseInt(time[2]))), "", etWeight.getText().toString(), new Response.Listener<BaseEntity>() {

						@Override
						public void onResponse(BaseEntity response) {
							// The server message is shown on every response; only a RESULT_SUCCESS
							// status sets RESULT_OK and closes the screen.
							toast(response.msg);
							if(response.status==MoccaApi.RESULT_SUCCESS){
								setResult(RESULT_OK);
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
				}
			}

		});
		
		// The date defaults to today.
		int[] time = CalendarManager.getYearMonthDay();
		tvDate.setText(CalendarManager.simpleDate(time[0], time[1], time[2]));
		
		etHeight.addTextChangedListener(new TextWatcher() { 
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int height;
				if(TextUtils.isEmpty(etHeight.getText().toString())){
					height = -1;
				}else{
					height = Integer.parseInt(etHeight.getText().toString());
				}
				// Typing past 300 drops the last digit instead of rejecting the key, so 301
				// becomes 30; setText fires this watcher again, which stops once the value is in
				// range, and the cursor is then put back at the end.
				if((height!=-1)&&(height>300)){
					String str = String.valueOf(height);
					etHeight.setText(str.substring(0, str.length()-1));
					etHeight.setSelection(etHeight.getText().toString().length());
					toast("超出范围");
				}
			}
		});
		
		etWeight.addTextChangedListener(new TextWatcher() { 
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int weight;
				if(TextUtils.isEmpty(etWeight.getText().toString())){
					weight = -1;
				}else{
					weight = Integer.parseInt(etWeight.getText().toString());
				}
				// Weight gets the same trimming with a limit of 1000, so 1005 becomes 100.
				if((weight!=-1)&&(weight>1000)){
					String str = String.valueOf(weight);
					etWeight.setText(str.substring(0, str.length()-1));
					etWeight.setSelection(etWeight.getText().toString().length());
					toast("超出范围");
				}
			}
		});
	}
	
	@OnClick(R.id.rlDate)
	public void onDateClick(){
		
		hideInputSoft();
		final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
		final View view = View.inflate(mActivity, R.layout.pop_select_birthday, null);
		
		final WheelView wvYear = (WheelView) view.findViewById(R.id.wvYear);
		
		// current holds year, month and day and is shared by every wheel listener and the Confirm
		// button, so the picker starts at today and Confirm writes whatever the wheels last set.
		final int[] current = CalendarManager.getYearMonthDay();
		final String[] mYears = new String[101];
		int yearPosition = 0;
		// Years run from 1970 to 2070 (101 entries); a current year outside that span leaves the
		// wheel at 1970.
		for(int i=0;i<mYears.length;i++){
			int year = i+1970;
			mYears[i] = String.valueOf(year);
			if(year==current[0]){
				yearPosition = i;
			}
		}
		wvYear.setVisibleItems(7);
		wvYear.setViewAdapter(new ArrayWheelAdapter<String>(mActivity, mYears));
		wvYear.setCurrentItem(yearPosition);
		wvYear.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The day count depends on the year, so both lower wheels are rebuilt from the
				// updated array.
				current[0] = Integer.parseInt(mYears[wvYear.getCurrentItem()]);
				refurshMonth(view,current);
				refurshDay(view,current);
			}
		});
		refurshMonth(view,current);
		refurshDay(view,current);
		
		view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		
		view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvDate.setText(CalendarManager.simpleDate(current[0], current[1], current[2]));
				pop.dismiss();
			}
		});
		
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
		// The screen behind is dimmed to half opacity while the popup is open; the dismiss
		// listener restores it however the popup closes.
		setBackgroundAlpha(0.5f);
		pop.showAtLocation(view, rlContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	private void refurshMonth(final View view,final int[] current){
		final WheelView wvMonth = (WheelView) view.findViewById(R.id.wvMonth);
		
		final String[] mMonth = new String[12];
		int monthPosition = 0;
		for(int i=0;i<mMonth.length;i++){
			int month = i+1;
			// Months are zero-padded to two characters, so 3 becomes "03"; Integer.parseInt reads
			// them back as plain decimals.
			mMonth[i] = String.valueOf(month).length()==1?"0"+month:String.valueOf(month);
			if(month==current[1]){
				monthPosition = i;
			}
		}
		wvMonth.setVisibleItems(7);
		wvMonth.setViewAdapter(new ArrayWheelAdapter<String>(mActivity, mMonth));
		wvMonth.setCurrentItem(monthPosition);
		wvMonth.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				current[1] = Integer.parseInt(mMonth[wvMonth.getCurrentItem()]);
				refurshDay(view,current);
			}
		});
	}
	
	private void refurshDay(final View view,final int[] current){
		final WheelView wvDay = (WheelView) view.findViewById(R.id.wvDay);
		
		// The length of the day list follows the chosen year and month, so it is recomputed on
		// each year or month change.
		int dayCount = CalendarManager.getDaysInMonth(current[0], current[1]);
		
		final String[] mDay = new String[dayCount];
		int dayPosition = 0;
		for(int i=0;i<mDay.length;i++){
			int day = i+1;
			mDay[i] = String.valueOf(day).length()==1?"0"+day:String.valueOf(day);
			// If the old day does not exist in the new month, no entry matches and dayPosition
			// stays 0, so day 31 moved to a 30-day month becomes 01.
			if(day==current[2]){
				dayPosition = i;
			}
		}
		// keep the selected day valid when the month gets shorter
		current[2] = dayPosition+1;
		wvDay.setVisibleItems(7);
		wvDay.setViewAdapter(new ArrayWheelAdapter<String>(mActivity, mDay));
		wvDay.setCurrentItem(dayPosition);
		wvDay.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Wheel positions are zero-based, so position 0 is day 1.
				current[2] = newValue+1;
			}
		});
	}
	
	/**
	 * 检查输入
	 */
	private boolean checkInput(){
		
		// Checks run in the order height empty, height range, weight empty, weight range; the
		// first failure shows its own toast and returns false.
		if(TextUtils.isEmpty(etHeight.getText().toString())){
			toast("请输入身高");
			return false;
		}
		
		int height;
		if(TextUtils.isEmpty(etHeight.getText().toString())){
			height = -1;
		}else{
			height = Integer.parseInt(etHeight.getText().toString());
		}
		if(height!=-1){
			// The limits match the text watchers: over 300 for height and over 1000 for weight.
			if(height>300){
				toast("身高超出范围");
				return false;
			}
		}
		
		if(TextUtils.isEmpty(etWeight.getText().toString())){
			toast("请输入体重");
			return false;
		}
		
		int weight;
		if(TextUtils.isEmpty(etWeight.getText().toString())){
			weight = -1;
		}else{
			weight = Integer.parseInt(etWeight.getText().toString());
		}
		if(weight!=-1){
			if(weight>1000){
				toast("体重超出范围");
				return false;
			}
		}
		
		return true;
	}
	
}
