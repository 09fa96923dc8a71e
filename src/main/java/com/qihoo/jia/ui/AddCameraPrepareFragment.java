/*
 * Runs the opening pages of the add-camera guide in a ViewFlipper and plays spoken prompts from a
 * SoundPool. onCreateView wires the views, turns the speaker on, raises the music volume and loads
 * two prompt sounds. onClick moves the flipper forward and posts delayed codes 1 and 2, which
 * handleMessage plays. streamId holds the last started stream, so each stop call cuts only that
 * stream. The pool is released in onDestroy.
 */
package com.qihoo.jia.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.qihoo.jia.R;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;

import java.util.HashMap;

public final class AddCameraPrepareFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Package-visible so LedAnimationStarter can start it. Holds the AnimationDrawable taken from
     * the green LED image.
     */
    AnimationDrawable ledAnimation;
    private Button powerNextButton;
    private TextView powerOnErrorView;
    private TextView hearDiErrorView;
    private AudioManager audioManager;
    /**
     * Id returned by the latest soundPool.play. A later play overwrites it, so stop reaches only
     * the most recent prompt.
     */
    private int streamId;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    private ViewFlipper flipper;
    private Button setupNextButton;
    private TextView titleText;
    private View titleView;
    private Button startButton;

    /**
     * Plays at the music stream's current relative volume. With volume 9 of a maximum of 15, both
     * channels get 0.6. Uses priority 1, no loop and normal rate. soundKey must be 1 or 2, the
     * only keys loaded, because the map value is unboxed to int.
     */
    private void playSound(int soundKey) {
        int id = soundIds.get(soundKey);
        float volume = ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / ((float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        streamId = soundPool.play(id, volume, volume, 1, 0, 1.0f);
    }

    /**
     * The inflated layout must contain toast_close_iv. Clicking it dismisses the full-screen
     * dialog through DialogDismissListener.
     */
    private void showErrorDialog(int layoutId) {
        View addFailDialog = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        View btCloseFailDialog = addFailDialog.findViewById(R.id.toast_close_iv);
        ThemedDialog dlg_fail_add = new ThemedDialog(getActivity(), R.style.Dialog_Fullscreen);
        dlg_fail_add.setContentView(addFailDialog);
        btCloseFailDialog.setOnClickListener(new DialogDismissListener(dlg_fail_add));
        dlg_fail_add.show();
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Stops the current prompt first so prompts never overlap. Codes other than 1 and 2, such
        // as the 100 sent by the step-2 button, only silence the current sound.
        soundPool.stop(streamId);
        if (msg.what == 1) {
            playSound(1);
        } else if (msg.what == 2) {
            playSound(2);
        }
    }

    /**
     * Returns true when the back press is consumed. Page 0 returns false so the host handles back.
     * Page 1 also hides the title bar, which page 0 never shows.
     */
    @Override
    public final boolean interceptBackPress() {
        switch (flipper.getDisplayedChild()) {
            case 0:
                return false;

            case 1:
                titleView.setVisibility(View.GONE);
                soundPool.stop(streamId);
                flipper.showPrevious();
                return true;

            default:
                flipper.showPrevious();
                soundPool.stop(streamId);
                return true;
        }

    }

    @Override
    protected final void loadData() {
    }

    public final void onActivityCreated(Bundle savedInstanceState) {
        DebugLog.e();
        super.onActivityCreated(savedInstanceState);
    }

    public final void onAttach(Activity activity) {
        DebugLog.e();
        super.onAttach(activity);
    }

    public final void onClick(View v) {
        // Start button: moves from page 0 to page 1, shows the title and slides it in, and asks
        // for prompt 1 after 500 ms.
        if (v.getId() == R.id.btn_home_start) {
            flipper.showNext();
            titleView.setVisibility(View.VISIBLE);
            Animation rightIn = AnimationUtils.loadAnimation(AppContext.context, R.anim.right_in);
            titleText.startAnimation(rightIn);
            DebugLog.e();
            handler.sendEmptyMessageDelayed(1, 500);
        } else if (v.getId() == R.id.btn_power_next) {
            flipper.showNext();
            handler.sendEmptyMessageDelayed(2, 500);
        } else if (v.getId() == R.id.setp_2_next_btn) {
            // Step-2 next: the code-100 message later only stops the current prompt, and the host
            // activity is told to move on.
            handler.sendEmptyMessageDelayed(100, 500);
            ((AddCameraActivity) getActivity()).goToNextStep(0);
        } else if (v.getId() == R.id.btn_power_on_error) {
            showErrorDialog(R.layout.item_setup_guide_1);
        } else if (v.getId() == R.id.btn_hear_di_error) {
            showErrorDialog(R.layout.item_setup_guide_2_toast);
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        DebugLog.e();
        super.onCreate(savedInstanceState);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View addCameraView = inflater.inflate(R.layout.fragment_add_camera_prepare, container, false);
        flipper = (ViewFlipper) addCameraView.findViewById(R.id.vf_add_guide);
        powerOnErrorView = (TextView) addCameraView.findViewById(R.id.btn_power_on_error);
        hearDiErrorView = (TextView) addCameraView.findViewById(R.id.btn_hear_di_error);
        powerNextButton = (Button) addCameraView.findViewById(R.id.btn_power_next);
        setupNextButton = (Button) addCameraView.findViewById(R.id.setp_2_next_btn);
        startButton = (Button) addCameraView.findViewById(R.id.btn_home_start);
        TextView tvTitle = (TextView) addCameraView.findViewById(R.id.add_guide0_title);
        tvTitle.setText(R.string.add_set_my);
        titleView = addCameraView.findViewById(R.id.add_title);
        titleText = (TextView) addCameraView.findViewById(R.id.tv_add_title);
        ImageView ivState = (ImageView) addCameraView.findViewById(R.id.img_led_green);
        // The image's drawable must be an AnimationDrawable or this cast fails. It is started from
        // a pre-draw listener rather than here.
        ledAnimation = (AnimationDrawable) ivState.getDrawable();
        ivState.getViewTreeObserver().addOnPreDrawListener(new LedAnimationStarter(this));
        titleView.setVisibility(View.GONE);
        startButton.setText(R.string.set_my_capacity_camera);
        // Wrapping the text in u tags makes Html.fromHtml render it underlined, so it reads as a
        // link.
        powerOnErrorView.setText(Html.fromHtml(new StringBuilder("<u>").append(getString(R.string.confirm_power_on_error)).append("</u>").toString()));
        hearDiErrorView.setText(Html.fromHtml(new StringBuilder("<u>").append(getString(R.string.confirm_hear_di_error)).append("</u>").toString()));
        powerOnErrorView.setOnClickListener(this);
        hearDiErrorView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        powerNextButton.setOnClickListener(this);
        setupNextButton.setOnClickListener(this);
        audioManager = (AudioManager) AppContext.context.getSystemService(Context.AUDIO_SERVICE);
        // Sends audio to the speaker and sets the normal ringer mode so the prompts can be heard.
        audioManager.setSpeakerphoneOn(true);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Raises the music volume to 60% of maximum when it is lower. Integer math rounds down: a
        // maximum of 15 gives 9, and a maximum of 7 gives 4. Flag 0 shows no volume UI.
        if (((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / ((float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) < 0.6d) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 6) / 10, 0);
        }
        // At most two streams play at once, on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(1, soundPool.load(AppContext.context, R.raw.greed, 1));
        soundIds.put(2, soundPool.load(AppContext.context, R.raw.reset, 1));
        DebugLog.e();
        return addCameraView;
    }

    public final void onDestroy() {
        DebugLog.e();
        // After release, soundPool can no longer play or stop anything.
        soundPool.release();
        super.onDestroy();
    }

    public final void onDestroyView() {
        DebugLog.e();
        super.onDestroyView();
    }

    public final void onDetach() {
        DebugLog.e();
        super.onDetach();
    }

    public final void onResume() {
        DebugLog.e();
        super.onResume();
    }

    public final void onStart() {
        DebugLog.e();
        super.onStart();
    }

    public final void onStop() {
        super.onStop();
        // Drops pending prompt messages so no sound starts after the fragment stops, then cuts the
        // prompt already playing.
        handler.removeMessages(1);
        handler.removeMessages(2);
        soundPool.stop(streamId);
    }

    public final void resetToFirstStep() {
        // Returns to page 0 and hides the title, the same state onCreateView leaves. A prompt that
        // is playing keeps playing.
        titleView.setVisibility(View.GONE);
        flipper.setDisplayedChild(0);
    }

    @Override
    protected final void refreshData() {
        final String firstStep = AppContext.context.getString(R.string.add_first_step);
        final String secondStep = AppContext.context.getString(R.string.add_second_step);
        // titleText is null until onCreateView runs, so nothing happens before then. Otherwise the
        // title shows the second-step text and slides out to the right. The listener gets the
        // first-step text and the left-in animation to use when the slide-out reports.
        if (titleText != null) {
            titleText.setText(secondStep);
            Animation rightOutAnim = AnimationUtils.loadAnimation(AppContext.context, R.anim.right_out);
            Animation leftInAnim = AnimationUtils.loadAnimation(AppContext.context, R.anim.left_in);
            rightOutAnim.setAnimationListener(new DelayedTextAnimationListener(this, titleText, firstStep, leftInAnim));
            titleText.startAnimation(rightOutAnim);
        }
    }
}
