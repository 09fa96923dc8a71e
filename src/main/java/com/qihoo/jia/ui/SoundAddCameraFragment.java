/*
 * Encodes the selected Wi-Fi into a WAV sound and guides the user through playing it to the
 * camera. onCreateView wires the views and starts the intro chain: the camera slide-in, then the
 * hand animation through HandAnimationListener. loadData replays the intro, plays the first prompt
 * audio and submits a WavGenerateTask, which writes sound_wav.wav and passes it to soundProgress.
 * When the prompt ends, SoundCompletionListener posts PLAY_TIP_AUDIO three seconds later; that
 * message plays the second prompt and fades in the sound button and error link. soundProgress
 * reports back through onPlayStarted and onPlayCompleted.
 */
package com.qihoo.jia.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.jia.R;
import com.qihoo.jia.entity.Wifi;
import com.qihoo.jia.manager.ExecutorHelper;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.MediaStorage;

import java.io.File;

public final class SoundAddCameraFragment extends BaseFragment implements View.OnClickListener,
        SoundPlayingListener {
    /**
     * Posted by SoundCompletionListener; handleMessage acts on no other code.
     */
    final static int PLAY_TIP_AUDIO = 1001;
    /**
     * Network to encode, read from the activity; WavGenerateTask reads getQRcode() from it.
     */
    Wifi wifi;
    /**
     * Output path for the generated sound, rebuilt on each loadData call that has a Wifi.
     */
    File wavFile;
    /**
     * Registered in onStart and unregistered in onStop, so it receives broadcasts only while the
     * fragment is started.
     */
    BroadcastReceiver headsetReceiver= new HeadsetPlugReceiver(this);
    int stepIndex = 0;
    /**
     * Read by HandAnimationListener, which shows and animates it after the camera slide-in.
     */
    View handView;
    private View qrImage;
    View soundButtonContainer;
    private View grayView;
    View soundGuideView;
    private int retryCount = 0;
    private int maxRetries=3;
    private TextView guideText;
    View guideTipView;
    /**
     * Plays the WAV and calls back onPlayStarted and onPlayCompleted; HeadsetPlugReceiver checks
     * its selected state.
     */
    RoundProgressBar soundProgress;
    private Button completeButton;
    TextView errorView;
    /**
     * Prompt audio player; replaced in handleMessage and released there and in onDestroy.
     */
    private MediaPlayer player;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifi = ((AddCameraActivity) getActivity()).getSelectedWifi();
        View view = inflater.inflate(R.layout.activity_add_camera_sound, container, false);
        guideText = (TextView) view.findViewById(R.id.tv_add_guide2_title);
        soundButtonContainer = view.findViewById(R.id.fl_btn_sound);
        guideTipView = view.findViewById(R.id.tv_add_guide2);
        qrImage = view.findViewById(R.id.iv_send_qr);
        soundProgress = (RoundProgressBar) view.findViewById(R.id.btn_sound);
        completeButton = (Button) view.findViewById(R.id.btn_QRscan_complete);
        errorView = (TextView) view.findViewById(R.id.btn_add_camera_error);
        completeButton.setOnClickListener(this);
        soundGuideView = view.findViewById(R.id.add_sound_guide);
        grayView = view.findViewById(R.id.camera_gray);
        handView = view.findViewById(R.id.hand_with_phone);
        TextView titleView = (TextView) view.findViewById(R.id.tv_add_title);

        titleView.setText(getString(R.string.add_second_step));
        soundProgress.setPlayingListener(this);
        // The u tags make Html.fromHtml render the link text underlined.
        String text = "<u>" + getString(R.string.add_camera_sound_error) + "</u>";
        errorView.setText(Html.fromHtml(text));
        // Stays hidden until GuideAnimationListener reveals it after the second prompt.
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new SoundHelpClickListener(this, inflater));
        playIntroAnimation();
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
            // MediaPlayer holds native resources until release is called.
            if (player != null) {
                player.release();
            }
    }
    @Override
    public void onStart() {
        super.onStart();
        com.qihoo.jia.util.DebugLog.init();
        // onStop unregisters without checking, so each onStop relies on this registration having
        // happened.
        AppContext.context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }
    @Override
    public void onStop() {
        super.onStop();
        AppContext.context.unregisterReceiver(headsetReceiver);
    }
    /**
     * Resets the screen to its intro state, with the button hidden and the complete button
     * disabled, then starts the camera slide-in; HandAnimationListener starts the hand animation
     * when that ends. It is called from both onCreateView and loadData.
     */
    private void playIntroAnimation() {
        soundButtonContainer.setVisibility(View.INVISIBLE);
        soundGuideView.setVisibility(View.VISIBLE);
        grayView.setVisibility(View.VISIBLE);
        handView.setVisibility(View.GONE);
        guideText.setText(R.string.add_sound_guide1);
        guideTipView.setVisibility(View.INVISIBLE);
        completeButton.setEnabled(false);
        Animation cameraMoveAnim = AnimationUtils.loadAnimation(AppContext.context, R.anim.left_in_camera);
        Animation phoneMoveAnim = AnimationUtils.loadAnimation(AppContext.context, R.anim.right_in_hand);
        cameraMoveAnim.setAnimationListener(new HandAnimationListener(this, phoneMoveAnim));
        grayView.startAnimation(cameraMoveAnim);
    }
    @Override
    protected void loadData() {
        playIntroAnimation();
        // MediaPlayer.create returns null on failure; playback and the whole completion chain are
        // then skipped.
        player = MediaPlayer.create(AppContext.context, R.raw.sound1);
        if (player!=null) {
            // When this prompt finishes, SoundCompletionListener schedules PLAY_TIP_AUDIO.
            player.setOnCompletionListener(new SoundCompletionListener(this));
            player.start();
        }
        soundProgress.resetPlayer();
        // Read again on every visit: going back and picking another network replaces the Wifi.
        wifi = ((AddCameraActivity) getActivity()).getSelectedWifi();
        if (wifi != null) {
            wavFile = new File(MediaStorage.getCacheDir(), "sound_wav.wav");
            // Any earlier file is removed before WavGenerateTask writes a new one at the same
            // path.
            if (wavFile.exists())
                wavFile.delete();
            // The task reads wifi and wavFile from this fragment, so both are assigned before it
            // is submitted.
            ExecutorHelper.submit(new WavGenerateTask(this));
        }
    }
    @Override
    protected void refreshData() {
    }
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what){
            case PLAY_TIP_AUDIO:
                // The first prompt's player is released before its field is reused for the second
                // prompt.
                if (player != null) {
                    player.release();
                }
                player = MediaPlayer.create(AppContext.context, R.raw.sound2);
                if(player!=null){
                    player.start();
                }
                // Hides the button and guide images; GuideAnimationListener shows the button and
                // error link again once the text fade ends.
                soundButtonContainer.setVisibility(View.INVISIBLE);
                soundGuideView.setVisibility(View.GONE);
                qrImage.setVisibility(View.INVISIBLE);
                String text=getString(R.string.add_sound_guide2);
                guideText.setText(Html.fromHtml(text));
                Animation textChange=AnimationUtils.loadAnimation(AppContext.context, R.anim.alpha_animator_add);
                Animation in=AnimationUtils.loadAnimation(AppContext.context, R.anim.alpha_animator_add);
                textChange.setAnimationListener(new GuideAnimationListener(this, in));
                guideText.startAnimation(textChange);
                break;
        }
    }
    @Override
    public boolean interceptBackPress() {
        // Stops the prompt audio and drops any pending PLAY_TIP_AUDIO, so the second prompt does
        // not start after leaving this step.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        handler.removeCallbacksAndMessages(null);
        ((AddCameraActivity) getActivity()).goToPreviousStep(2);
        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_QRscan_complete:
                // Advancing needs a network connection; without one the user stays on this step
                // and sees a toast.
                if (AppContext.isNetworkAvailable(AppContext.context)) {
                    soundProgress.resetPlayer();
                    ((AddCameraActivity) getActivity()).goToNextStep(2);
                } else {
                    ToastUtils.showToast(AppContext.context, getString(R.string.network_disabled));
                }
                break;
        }
    }
    /**
     * Callback from soundProgress. The complete button stays disabled until onPlayCompleted
     * enables it.
     */
    @Override
    public void onPlayStarted() {
        // Stops the prompt audio so it does not overlap the encoded sound.
        if (player != null) {
            player.stop();
        }
        guideTipView.setVisibility(View.INVISIBLE);
        completeButton.setEnabled(false);
        guideText.setText(R.string.add_sound_guide3);
    }
    @Override
    public void onPlayCompleted() {
        completeButton.setEnabled(true);
        String text=getString(R.string.add_sound_guide4);
        guideTipView.setVisibility(View.INVISIBLE);
        guideText.setText(Html.fromHtml(text));
        Animation textChange=AnimationUtils.loadAnimation(AppContext.context, R.anim.alpha_animator_add);
        Animation in=AnimationUtils.loadAnimation(AppContext.context, R.anim.alpha_animator_add);
        // guideTipView is hidden above and only reappears through TipAnimationListener after the
        // text fade.
        textChange.setAnimationListener(new TipAnimationListener(this, in));
        guideText.startAnimation(textChange);
    }
}
