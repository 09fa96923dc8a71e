/*
 * A 30-second countdown wait screen with buttons to restart the camera-adding flow or close it,
 * driven by the handler inherited from BaseFragment. loadData animates the title from one step
 * string to the next and posts the first tick. Each handleMessage call decrements secondsLeft,
 * shows it, and posts the next tick one second later until the count reaches 0. onDestroy and the
 * reset button clear pending ticks so no tick arrives after the fragment stops counting.
 */
package com.qihoo.jia.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.jia.R;
import com.qihoo.jia.util.AppContext;

public final class CountdownWaitFragment extends BaseFragment implements View.OnClickListener {
    private TextView countdownView;
    /**
     * Value shown on the countdown; decremented once per handler message and set back to 30 only
     * by the reset button in onClick.
     */
    private int secondsLeft = 30;
    private TextView titleView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_camera_wait, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(R.id.tv_add_title);
        view.findViewById(R.id.btn_reset).setOnClickListener(this);
        view.findViewById(R.id.btn_completed).setOnClickListener(this);
        countdownView = (TextView) view.findViewById(R.id.tv_count_down);
        countdownView.setText(String.valueOf(30));
    }
    @Override
    protected void loadData() {
        // Update title
        setTextWithAnimation(titleView, AppContext.context.getString(R.string.add_second_step),
                AppContext.context.getString(R.string.add_third_step));
        countdownView.setText(String.valueOf(30));
        // This fragment posts only message code 0, so handleMessage never checks msg.what.
        handler.sendEmptyMessageDelayed(0, 1000);
    }
    @Override
    protected void refreshData() {
    }
    @Override
    protected void handleMessage(Message msg) {
        secondsLeft--;
        countdownView.setText(String.valueOf(secondsLeft));
        // Rescheduling stops at 0: starting from 30, the 30th message shows 0 and posts nothing
        // more.
        if (secondsLeft > 0) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }
    @Override
    public void onDestroy() {
        // Drops queued ticks so handleMessage cannot run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reset) {
            secondsLeft = 30;
            // Cancels the running countdown before the activity switches back to its first step.
            handler.removeCallbacksAndMessages(null);
            ((AddCameraActivity) getActivity()).resetToFirstStep();
        } else if (v.getId() == R.id.btn_completed) {
            getActivity().finish();
        }
    }
}
