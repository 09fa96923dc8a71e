/*
 * Shows the live stream of the one camera taken from consumeCamera, and drives all the on-screen
 * controls around it. onCreate builds a RealTimePlayer for that camera, registers it as the shared
 * instance, wires its status, event and volume listeners, and starts a PlayManager connection that
 * reports to mediaHandler. On every orientation change the whole layout is inflated again through
 * initViews and then setupVideoLayout. Buttons follow uiStatus through isPlaying, while
 * refreshControls copies the playerControl mute, quality, record and broken flags onto the views.
 * In landscape a Handler hides the toolbar after hideDelayMs, and the safe-shield overlay appears
 * only while neither the toolbar nor a snapshot preview is on screen.
 */
package com.qihoo.jia.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.jia.FunctionFlags;
import com.qihoo.jia.Qihoo360Camera;
import com.qihoo.jia.R;
import com.qihoo.jia.core.task.Locks;
import com.qihoo.jia.core.task.bus.Prioritized;
import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.entity.Head;
import com.qihoo.jia.entity.SoundInfo;
import com.qihoo.jia.manager.ExecutorHelper;
import com.qihoo.jia.manager.PlayManager;
import com.qihoo.jia.manager.RealTimePlayer;
import com.qihoo.jia.manager.SoundCommand;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;
import com.qihoo.jia.util.Preferences;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.concurrent.Future;

public class VideoPlayActivity extends AppBaseActivity implements Prioritized {

    private static String logTag = VideoPlayActivity.class.getSimpleName();

    /**
     * Width-to-height ratio used by setupVideoLayout. In landscape the video box is fitted to this
     * ratio. In portrait the frame height is (width × 1.3) / ratio.
     */
    private float aspectRatio = 16.0f / 9.0f;

    private TextView cameraTitle;

    ImageView noStreamImage;
    private RelativeLayout videoFrame; // 播放层
    GL2VideoView videoView; // 播放容器
    private View videoErrorLayout; // 播放失败界面
    View retryVideoLayout; // 播放失败重试提示界面
    View errorInfoLayout; // 加载出错界面
    View loadingLayout; // 加载中界面
    View retryLayout; // 播放出错重试界面
    TextView errorInfoText; // 错误提示

    TextView videoTimeTextOld;
    private RelativeLayout videoTimeTextOldLayout;// 时间布局容器
    SmartToast toast;

    View landTitleLayout;
    View landOptionLayout;

    /**
     * Last orientation passed to setOrientation or to onBackPressed. onCreate and
     * resetRequestedOrientation set it to UNSPECIFIED.
     */
    int requestedOrientation;
    /**
     * Stays 0 until the first onConfigurationChanged. While it is 0, isPortrait reads the
     * resources configuration instead. It also lets onConfigurationChanged ignore a repeated
     * callback for the same orientation.
     */
    private int configOrientation = 0;

    View fullScreenButton;
    View backButton; // 返回主界面

    View recordTimeLayout;
    TextView recordTimeText;
    ImageView recordIcon;

    ButtonLayoutNew recordFlButton; // 录像

    private ButtonLayoutNew muteButton; // 静音
    ButtonLayoutNew qualityButton; // 画质
    ButtonLayoutNew pushTalkButton; // 对讲按钮
    ButtonLayoutNew snapButton;// 拍照按钮
    ButtonLayoutNew recordLlButton; // 录像
    private ButtonLayoutNew soundButton;// 音效按钮

    MultModeButtonNew soundDiskButton;// 音效播放
    View brakeLayout; // 码率保护条
    MarqueeTextView soundNameText; // 音效名称提示
    TextView videoTimeText; // 时间
    private ImageView loadingProgress;
    SoundPlayView soundPlayView;// 音效控件
    SoundGridView soundGrid;// 音效列表
    /**
     * soundGridVisible and soundPlayVisible outlive each layout inflation, and initViews reads
     * them to show or hide the sound panels again.
     */
    boolean soundGridVisible = false;
    boolean soundPlayVisible = false;
    View highQualityBtn;
    View midQualityBtn; // 标清按钮
    View lowQualityBtn;
    /**
     * Empty until onCreate copies the camera's SN. initViews and the sound views receive it, and
     * playSound's animations are keyed by it.
     */
    String cameraSn = "";

    TextView pushTalkText;

    PopupWindow qualityPopup;
    private View.OnClickListener qualityClickListener = new VideoPlayClickListener(this);

    RealTimePlayer player;
    private PlayerUiController uiController;
    LatticeView latticeView;

    private PowerManager.WakeLock wakeLock;
    VolumeBar volumeBar;
    private DiscreteProgressbar loadingBar;

    View snapshotSplash;
    View snapshotThumbnailLayout;
    ImageView snapshotThumbnailView;
    boolean recordPaused = false;
    View allViewLayout; // 捕获竖屏界面点击事件
    OrientationEventListener orientationListener;

    /**
     * Mirrors the last result of setSafeShieldVisible.
     */
    boolean safeShieldVisible = true;
    ImageView safeShieldIcon; // 安全盾
    FrameLayout safeShieldPopup; // 安全盾弹出式界面
    View safeShieldWindow; // 安全盾对话框
    ImageView loadingShield; // 加载中安全盾图标

    private AnimationDrawable safeShieldAnim;
    Animation popupUnfoldAnim; // 弹出动画
    Animation popupFoldAnim; // 隐藏动画
    boolean safeShieldActive;

    /**
     * True while a snapshot thumbnail is on screen. setSafeShieldVisible keeps the shield hidden
     * while it is set, and handleMessage(0) clears it.
     */
    boolean snapshotPreviewShown = false;
    /**
     * Given to PlayManager.connect in onCreate.
     */
    Handler mediaHandler = new UiMessageHandler(this);
    /**
     * True while the landscape toolbar is on screen. initViews sets it true in landscape and false
     * in portrait, and onToolbarHidden clears it.
     */
    boolean toolbarOnScreen = false;

    /**
     * Posted by scheduleHideControls and removed by cancelHideControls. hideHandler is created on
     * the first schedule.
     */
    private Runnable hideControlsTask = new VideoPlayHideControlsTask(this);
    private int hideDelayMs = 3000;
    private Handler hideHandler;

    /**
     * Result of PlayManager.connect. onDestroy cancels it, with interrupt, if it is still running.
     */
    private Future connectTask;
    /**
     * The six toolbar animations are created together on the first setToolbarVisible call and
     * reused after that.
     */
    Animation fadeInTitle;
    Animation fadeInOption;
    Animation slideInOption;
    Animation fadeOutTitle;
    Animation fadeOutOption;
    Animation slideOutOption;
    Camera camera;
    /**
     * Cleared in onResume.
     */
    boolean pausedFlag = false;
    /**
     * Length in milliseconds of each toolbar fade.
     */
    int animDuration = 200;
    /**
     * Set when the screen is being left through back or through the record button. onStop then
     * skips disabling the listener and stopping playback, because those paths handle it.
     */
    boolean exiting;
    /**
     * onStart enables the orientation listener only while this is false.
     */
    private boolean orientationLocked = false;

    private final int maxRetryCount = 6;
    /**
     * When set, stopPlayback skips player.stop, onStart runs reloadTask instead of resuming, and
     * setupVideoLayout shows retryVideoLayout.
     */
    boolean retryShown;
    int retryCounter;

    /**
     * Run again after each orientation change and in onStart while retryShown is set.
     */
    VideoStatusRunnable reloadTask; // 播放重试
    SoundPlayCallback soundPlayListener = new ControlEventHandler(this);

    private SoundGridCallback soundItemListener = new PlaylistEventHandler(this);
    SimpleDateFormat dateFormat;
    /**
     * setupVideoLayout resets this to NONE. isPlaying counts PLAYING and WAITING as playing.
     */
    VideoUIStatus uiStatus;
    boolean toolbarVisible;
    /**
     * Set with exiting when the record screen is opened, so onStop does not stop the stream.
     */
    private boolean recordRequested;
    /**
     * resultPending and viewerOpen are set when the media viewer starts. onActivityResult clears
     * them, and onStop does not stop playback while viewerOpen is set.
     */
    boolean resultPending;
    private boolean viewerOpen;
    /**
     * Set when the user closes the error panel through onCloseError.
     */
    boolean errorDismissed;

    boolean pendingStop;
    /**
     * Cleared by stopPlayback.
     */
    boolean playbackStarted;
    /** 对讲中：只在此时显示音量 */
    boolean talking;

    /**
     * 视频播放界面状态
     */
    public enum VideoUIStatus {

        /**
         * isPlaying treats PLAYING and WAITING as playing. Only PLAYING lets refreshButtonStates
         * show the safe shield.
         */
        NONE, LOADING, RETRY, PLAYING, WAITING

    }

    /**
     * 监听屏幕旋转事件
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        DebugLog.e();

        super.onConfigurationChanged(newConfig);

        // The orientation is read from the resources rather than from newConfig. If it matches the
        // cached configOrientation, nothing is rebuilt, so a repeated callback does not re-inflate
        // the layout.
        int newOrientation = getResources().getConfiguration().orientation;

        if (newOrientation == configOrientation) {
            return;
        }

        // 根据横竖屏切换关系，实现不同视图布局的装载
        configOrientation = newOrientation;

        // Portrait drops touch handling on the current video view and any pending auto-hide.
        // Landscape arms the auto-hide timer.
        if (isPortrait()) {
            videoView.disableTouch();
            cancelHideControls();

        } else {
            scheduleHideControls();
        }

        // setContentView in initViews replaces every view. The record time text and the rate
        // values are saved here and written into the new views afterwards.
        CharSequence time = recordTimeText.getText();
        LinkedList<Integer> values = latticeView.getRateValues();

        // The order matters. initViews finds the new views. setupVideoLayout sizes them and resets
        // uiStatus to NONE. reloadTask then restarts the stream state on the new surface, and
        // refreshControls re-syncs the buttons with the player.
        initViews();
        setupVideoLayout();
        reloadTask.run();
        recordTimeText.setText(time);
        latticeView.setDataList(values);
        refreshControls();
        System.gc();
    }

    /**
     * 捕获手机物理返回键，用于返回操作
     */
    @Override
    public void onBackPressed() {

        // In portrait the first back press only closes an open sound grid and re-enables the
        // orientation listener. The screen stays open.
        if (isPortrait()) {
            if (soundGrid != null && soundGrid.isShowing()) {
                soundGrid.hide(200);
                orientationListener.enable();
                soundGridVisible = false;
                return;
            }

            // exiting is set so the onStop that follows skips its own disable and stop. Both are
            // done here directly.
            exiting = true;
            orientationListener.disable();
            noStreamImage.setVisibility(View.VISIBLE);
            // The no-stream image is made visible. When a stream was playing, its drawable is
            // cleared, and the GL view is hidden before playback stops.
            if (isPlaying()) {
                noStreamImage.setImageDrawable(null);

            }

            videoView.setVisibility(View.GONE);
            stopPlayback();
            super.onBackPressed();

        } else {
            // In landscape, back rotates to portrait instead of leaving.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            setRequestedOrientation(requestedOrientation);
        }
    }

    public void onCloseError(View view) {
        errorDismissed = true;
        videoErrorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // consumeCamera hands over the camera to show. Without one, the activity finishes before
        // any view or player exists. onDestroy then finds null fields and only calls
        // PlayManager.release.
        camera = Qihoo360Camera.consumeCamera();
        if (camera == null) {
            DebugLog.e();
            finish();
            return;
        }

        if (camera != null) {
            cameraSn = camera.getSN();
        }

        // Views are built before the player. setupVideoLayout must follow player creation, because
        // in landscape it reads player.getTitle.
        initViews();
        // Any active player is stopped before this one is created and registered as the shared
        // instance. onDestroy clears that instance only if it still points at this player.
        RealTimePlayer.stopActive();

        player = new RealTimePlayer(camera);
        player.setListener(new VideoPlayStatusListener(this));
        uiController = new PlayerUiController(this);
        player.playerControl.setEventListener(uiController);
        player.voiceTalker.setVolumeListener(new VideoPlayVolumeListener(this));
        RealTimePlayer.setInstance(player);
        refreshControls();

        retryShown = false;

        // The PlayManager instance for this SN is obtained before connect. The Future of the
        // connection is kept so onDestroy can cancel it.
        PlayManager.getInstance(cameraSn);
        connectTask = PlayManager.connect(mediaHandler, camera);

        setupVideoLayout();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Portrait is forced at start. UNSPECIFIED marks that no orientation has been chosen by the
        // user yet.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // Created last. onStart enables it unless orientationLocked is set.
        orientationListener = new VideoPlayOrientationListener(this, this);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The sound grid release is static and runs only when this layout had a grid.
        if (soundGrid != null)
            SoundGridView.release();

        if (soundPlayView != null) {
            soundPlayView.onDestroy();
        }

        if (connectTask != null && !connectTask.isDone() && !connectTask.isCancelled()) {
            connectTask.cancel(true);
        }

        clearSoundAnimation();

        if (orientationListener != null) {
            orientationListener.disable();
        }

        // The shared instance is cleared only when it is still this player, so an instance
        // registered by another player stays in place.
        if (player != null) {
            player.release();
            if (player.equals(RealTimePlayer.getInstance())) {
                RealTimePlayer.setInstance(null);
            }
        }

        if (reloadTask != null) {
            reloadTask = null;
        }

        // References are dropped so the released player and views can be collected.
        videoView = null;
        player = null;
        uiController = null;
        orientationListener = null;

        PlayManager.release();
        System.gc();

    }

    /**
     * Single click handler for the option views. It dispatches on the view id, and the landscape
     * auto-hide timer is restarted at the end.
     */
    public void onOption(View view) {

        if (view.getId() == R.id.btn_back) {
            onBackPressed();

        } else if (view.getId() == R.id.btn_full_fl) {
            toggleOrientation();

        } else if (view.getId() == R.id.btn_mute_fl) {
            player.playerControl.toggleMuteSaved();
            // Mode 1 shows muted and mode 0 shows unmuted, after toggleMuteSaved has flipped the
            // flag.
            muteButton.setMode(player.playerControl.muted ? 1 : 0);

        } else if (view.getId() == R.id.btn_quality_fl) {

            if (!qualityPopup.isShowing()) {
                // measure(0, 0) measures with unspecified specs, which gives the popup's natural
                // size before it is shown. offset lines up the popup's right edge with the
                // button's right edge. For example, a 120 px button and a 200 px popup give an
                // offset of -80.
                View contentView = qualityPopup.getContentView();
                int[] location = new int[2];
                contentView.getLocationOnScreen(location);
                contentView.measure(0, 0);

                int offset = qualityButton.getWidth() - contentView.getMeasuredWidth();
                if (isPortrait()) {
                    int h = qualityPopup.getContentView().getMeasuredHeight();
                    // Portrait places the popup above the button with a 10 px gap, and 10 px
                    // further left. With the numbers above, the x offset is -90.
                    qualityPopup.showAsDropDown(qualityButton, offset - 10, -qualityButton.getHeight() - h - 10);

                } else {
                    // In landscape the popup drops 10 px below the button at half the offset.
                    // Auto-hide is cancelled so the toolbar stays up while the popup is open.
                    cancelHideControls();
                    qualityPopup.showAsDropDown(qualityButton, offset / 2, 10);
                }

            } else {
                qualityPopup.dismiss();
            }

        } else if (view.getId() == R.id.btn_record_fl) {
            // Opening the record screen sets exiting and recordRequested, so onStop leaves the
            // stream alone. It then finishes with a slide transition.
            exiting = true;
            recordRequested = true;
            Qihoo360Camera.startRecordActivity(camera);

            noStreamImage.setImageDrawable(null);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);

        } else if (view.getId() == R.id.high_quality_btn
                || view.getId() == R.id.mid_quality_btn
                || view.getId() == R.id.low_quality_btn) {
            // Any quality choice also hides the bitrate warning bar and clears
            // playerControl.broken.
            onQualityOption(view);
            hideBrakeLayout();

        } else if (view.getId() == R.id.btn_snap_ll) {
            takeSnapshot();

        } else if (view.getId() == R.id.btn_record_ll) {
            toggleRecording();

        } else if (view.getId() == R.id.video_loading_progress) {
            // Tapping the loading progress asks the player to resume.
            player.resume();

        } else if (view.getId() == R.id.snapshot_thumbnail_fl) {

            if (uiController.mediaFiles != null) {
                Intent intent = new Intent(AppContext.context, ViewPagerActivity.class);
                intent.putExtra("mediafile", uiController.mediaFiles);
                // Request code 200 is matched in onActivityResult. viewerOpen and
                // resultPending keep onStop from stopping playback while the viewer covers this
                // screen.
                startActivityForResult(intent, 200);
                viewerOpen = true;
                resultPending = true;

                // Before the viewer opens, muted is forced to false and toggleMuted(false) is
                // called, so the button shows unmuted. onActivityResult re-applies the saved mute
                // setting afterwards.
                player.playerControl.muted = false;
                player.playerControl.toggleMuted(false);
                muteButton.setMode(player.playerControl.muted ? 1 : 0);
            }

        } else if (view.getId() == R.id.video_brake_change_btn) {
            // The warning bar's change button selects low quality through the same path as the
            // popup's low button.
            onQualityOption(lowQualityBtn);
            hideBrakeLayout();

        } else if (view.getId() == R.id.video_brake_close) {
            hideBrakeLayout();

        } else if (view.getId() == R.id.video_retry_multi_lookup_btn) {

            // Forces portrait and then shows a full-screen dialog. Both of its buttons get
            // listeners that hold the dialog.
            if (!isPortrait()) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            View v = LayoutInflater.from(this).inflate(R.layout.item_video_retry_multi_toast, null);
            View close = v.findViewById(R.id.toast_close_iv);
            View known = v.findViewById(R.id.video_retry_multi_toast_known_btn);

            Dialog toast = new Dialog(this, R.style.Dialog_Fullscreen);
            toast.setContentView(v);
            close.setOnClickListener(new VideoPlayDialogCloseListener(this, toast));
            known.setOnClickListener(new DialogCancelClickListener(this, toast));
            toast.show();

        } else if (view.getId() == R.id.btn_sound_fl) {
            // The sound panel slides in over 200 ms only while PlayManager reports it is
            // connected. Otherwise a long toast is shown and a reconnect is requested.
            PlayManager.getInstance(cameraSn);
            if (PlayManager.connected) {
                if (soundPlayView != null) {
                    soundPlayView.animatorIn(200);
                    soundPlayVisible = true;
                }
            } else {
                ToastUtils.showToastByIdWithDuration(R.string.sound_play_connect_error, Toast.LENGTH_LONG);
                PlayManager.getInstance(cameraSn).reconnect();
            }
        }

        // In landscape any option tap restarts the 3 s auto-hide timer, except the quality button
        // (which keeps the toolbar up) and the thumbnail. The timer is not restarted while
        // voiceTalker is busy. It is cancelled before it is rescheduled so only one hide task
        // stays queued.
        if (!isPortrait()) {
            if (view.getId() != R.id.btn_quality_fl && view.getId() != R.id.snapshot_thumbnail_view) {
                if (!player.voiceTalker.isTalking()) {
                    cancelHideControls();
                    scheduleHideControls();
                }
            }
        }
    }

    @Override
    public int getPriority() {
        // Every call returns priority 0.
        return 0;
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
        // Every action is answered with Locks.notHandled, so this screen consumes no bus actions.
        return Locks.notHandled;
    }

    public void onPublicOption(View view) {
        // Any non-null view shows the public_video_not_do string as a short toast.
        if (view != null) {
            ToastUtils.showToastByIdWithDuration(R.string.public_video_not_do, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!orientationLocked) {
            orientationListener.enable();
        }

        refreshControls();
        // A pending retry reruns reloadTask. Otherwise the player is asked to resume.
        if (retryShown) {
            reloadTask.run();

        } else {
            player.resume();
        }

        // A wake lock is taken once per start. SCREEN_BRIGHT keeps the screen on while the stream
        // is visible, and ON_AFTER_RELEASE resets the user-activity timer when it is released.
        // onStop releases it and nulls the field, so the next onStart acquires a new one.
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    VideoPlayActivity.class.getName());
            wakeLock.acquire();
        }

        DebugLog.e();
    }

    /************************************************** 生命周期 ****************************************************************************************************/

    @Override
    protected void onResume() {

        super.onResume();

        // The GL view receives the activity's resume and pause, so its rendering follows the
        // activity lifecycle.
        if (videoView != null) {
            videoView.onResume();
        }

        pausedFlag = false;
    }

    /**
     * Activity暂时被其他Activity遮挡，由Resume转为Pause状态
     */
    @Override
    protected void onPause() {

        super.onPause();

        if (videoView != null) {
            videoView.onPause();
        }

    }

    /**
     * 当进入相册界面之后，触发该回调函数，并根据不同请求码进行回复
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultPending is cleared for every result. viewerOpen is cleared only for the viewer's
        // request code 200.
        resultPending = false;
        if (requestCode == 200) {
            viewerOpen = false;
        }

        // When the saved setting for this camera is not muted, muted is forced to true and the tap
        // is routed through the mute button handler. That toggles it through toggleMuteSaved and
        // refreshes the button mode in the same path a user tap takes.
        if (!Preferences.isMuted(player.sn)) {
            player.playerControl.muted = true;
            onOption(muteButton);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {

        // The stop work sits in a try block, so an exception is only logged and super.onStop still
        // runs.
        try {

            // 执行Activity不可见操作
            if (!exiting) {

                // 停止传感器事件监听
                orientationListener.disable();

                // Playback is stopped only when the stop is not caused by the media viewer or by
                // the record screen, since both come back to this stream.
                if (!viewerOpen && !recordRequested) {

                    // 隐藏吐司
                    toast.hideNow();

                    stopPlayback();

                }
            }

            // 释放锁机制，并置空
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }

        } catch (Exception e) {
            e.getMessage();
            DebugLog.exception();
        }

        super.onStop();
        DebugLog.e();
    }

    /**
     * 数据绑定、初始化
     */
    private void initViews() {

        // 设置或取消全屏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // The fullscreen window flag is set in landscape and cleared in portrait before the layout
        // is inflated.
        if (!isPortrait()) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        getWindow().setAttributes(attrs);

        // Hardware volume keys control the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // This call replaces every view, so every view field below is looked up again on each
        // call.
        setContentView(R.layout.activity_video_play);

        cameraTitle = (TextView) findViewById(R.id.text_camera_title);

        fullScreenButton = findViewById(R.id.btn_screen);
        backButton = findViewById(R.id.btn_back);

        // 实例播放容器
        noStreamImage = (ImageView) findViewById(R.id.video_nostream_iv);
        videoFrame = (RelativeLayout) findViewById(R.id.video_frame);
        videoView = (GL2VideoView) findViewById(R.id.gl2_video_view);
        errorInfoLayout = findViewById(R.id.error_info_rl);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingShield = (ImageView) findViewById(R.id.loading_shield);
        loadingBar = (DiscreteProgressbar) findViewById(R.id.loading_progress_non_safe_shield);
        retryLayout = findViewById(R.id.retry_layout);
        errorInfoText = (TextView) findViewById(R.id.error_info_text);

        recordTimeLayout = findViewById(R.id.ll_record_time);
        recordTimeText = (TextView) findViewById(R.id.tv_record_time);
        recordIcon = (ImageView) findViewById(R.id.iv_video_record_icon);

        muteButton = (ButtonLayoutNew) findViewById(R.id.btn_mute_fl);
        qualityButton = (ButtonLayoutNew) findViewById(R.id.btn_quality_fl);
        snapButton = (ButtonLayoutNew) findViewById(R.id.btn_snap_ll);
        pushTalkButton = (ButtonLayoutNew) findViewById(R.id.btn_push_talk_ll);
        recordLlButton = (ButtonLayoutNew) findViewById(R.id.btn_record_ll);
        soundButton = (ButtonLayoutNew) findViewById(R.id.btn_sound_fl);
        soundDiskButton = (MultModeButtonNew) findViewById(R.id.btn_sound);
        soundNameText = (MarqueeTextView) findViewById(R.id.text_sound_play_name);
        videoTimeText = (TextView) findViewById(R.id.video_time_text);
        volumeBar = (VolumeBar) findViewById(R.id.vb_video);

        snapshotSplash = findViewById(R.id.snapshotSplash);
        snapshotThumbnailLayout = findViewById(R.id.snapshot_thumbnail_fl);
        snapshotThumbnailView = (ImageView) findViewById(R.id.snapshot_thumbnail_view);

        toast = (SmartToast) findViewById(R.id.stv_toast);
        videoErrorLayout = findViewById(R.id.video_error_layout);
        brakeLayout = findViewById(R.id.video_brake_layout);
        latticeView = (LatticeView) findViewById(R.id.lattice_view);

        // 当屏幕为竖屏情况下，配置
        if (isPortrait()) {

            // Portrait-only views. The angle view is attached to the sliding video layout, and an
            // SN starting with "3605" gets the alternate background.
            SlideViewGroup layout = (SlideViewGroup) findViewById(R.id.video_view_gl2_layout);

            // 移动角度控制
            AngleView angleView = (AngleView) findViewById(R.id.sb_video);
            if (cameraSn != null && cameraSn.startsWith("3605")) {
                angleView.setBackgroundResource(R.drawable.video_angle_view_bg110);
            }

            layout.setAngleView(angleView);

            // Looked up in portrait only. In landscape recordFlButton keeps whatever reference it
            // held before.
            recordFlButton = (ButtonLayoutNew) findViewById(R.id.btn_record_fl);
            videoTimeTextOldLayout = (RelativeLayout) findViewById(R.id.video_time_text_old_rl);
            videoTimeTextOld = (TextView) findViewById(R.id.video_time_text_old);

        }

        // 显示画质条
        View popupView = getLayoutInflater().inflate(R.layout.item_video_quality_popup, null);
        // The popup is created anew on each inflation. It is focusable and outside-touchable, and
        // the background drawable is set so that taps outside it dismiss it.
        qualityPopup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        qualityPopup.setFocusable(true);
        qualityPopup.setOutsideTouchable(true);
        qualityPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // 获取画质按钮
        highQualityBtn = popupView.findViewById(R.id.high_quality_btn);
        midQualityBtn = popupView.findViewById(R.id.mid_quality_btn);
        lowQualityBtn = popupView.findViewById(R.id.low_quality_btn);

        // 绑定画质按钮监听事件
        highQualityBtn.setOnClickListener(qualityClickListener);
        midQualityBtn.setOnClickListener(qualityClickListener);
        lowQualityBtn.setOnClickListener(qualityClickListener);

        landTitleLayout = findViewById(R.id.ll_video_title_land);
        landOptionLayout = findViewById(R.id.ll_video_option_land);
        // Each new layout starts with its toolbar marked visible.
        toolbarVisible = true;

        retryVideoLayout = findViewById(R.id.video_retry_layout);
        soundGrid = (SoundGridView) findViewById(R.id.layout_sound);
        if (soundGrid != null) {
            // The grid is restored from soundGridVisible: it is hidden instantly with a 0 ms
            // animation or made visible directly.
            if (!soundGridVisible) {
                soundGrid.hide(0);
            } else {
                soundGrid.setVisibility(View.VISIBLE);
            }
            // 音效列表
            soundGrid.setOnItemListener(soundItemListener);
        }

        // The old sound view is destroyed before the field is pointed at the new layout's view.
        if (soundPlayView != null) {
            soundPlayView.onDestroy();
        }

        soundPlayView = (SoundPlayView) findViewById(R.id.soundplayview);

        if (soundPlayView != null) {

            // The new sound view gets the shared listener and is slid out instantly or made
            // visible, according to soundPlayVisible.
            soundPlayView.setSoundPlayListener(soundPlayListener);

            if (!soundPlayVisible) {
                soundPlayView.animatorOut(0);
            } else {
                soundPlayView.setVisibility(View.VISIBLE);
            }
        }

        pushTalkText = (TextView) findViewById(R.id.video_push_talk_text);

        // Portrait clears snapshotPreviewShown. Without this, the shield would stay blocked after
        // rotating away from a preview.
        if (isPortrait()) {

            snapshotPreviewShown = false;
            toolbarOnScreen = false;

        } else {
            // Landscape starts with the toolbar on screen.
            toolbarOnScreen = true;
        }

        loadingProgress = (ImageView) findViewById(R.id.loading_progress);

        // 捕获屏幕竖向布局，用于拦截该容器事件
        allViewLayout = findViewById(R.id.all_view);
        safeShieldPopup = (FrameLayout) findViewById(R.id.safe_shield_pop_tv); // 隐藏式安全盾
        safeShieldIcon = (ImageView) findViewById(R.id.safe_shield_iv);
        safeShieldWindow = findViewById(R.id.safe_shield_pop_windodw); // 安全盾提示框

        // 注册全屏按钮对应事件
        fullScreenButton.setOnClickListener(new OrientationToggleClickListener(this));

        // A camera with getIsDemo 0 gets the interactive shield and the loading animations. Any
        // other value hides the shield and shows the discrete progress bar instead.
        int isDemo = 0;
        if (camera != null) {
            isDemo = camera.getIsDemo();
        }

        if (isDemo == 0) {
            // 注册屏幕对应事件
            allViewLayout.setOnClickListener(new OverlayClickListener(this));

            // 安全盾提示框
            safeShieldAnim = (AnimationDrawable) safeShieldIcon.getDrawable();
            safeShieldAnim.start();
            Animation loadingAnim = AnimationUtils.loadAnimation(this, R.anim.safe_rotate_anim);
            loadingAnim.setInterpolator(new LinearInterpolator());
            if (loadingAnim != null) {
                loadingProgress.startAnimation(loadingAnim);
            }

            safeShieldActive = false;

            // 获取旋转动画
            Animation animationShield = AnimationUtils.loadAnimation(this, R.anim.safe_rotate_back_scale);
            animationShield.setAnimationListener(new RotateAnimationListener(this));
            loadingShield.startAnimation(animationShield);

            // A tag of true means the next tap unfolds the shield window. toggleSafeShieldWindow
            // flips it after each tap.
            safeShieldIcon.setTag(true);
            safeShieldIcon.setOnClickListener(new VideoPlayShieldIconClickListener(this));

            safeShieldPopup.setOnClickListener(new VideoPlayShieldPopupClickListener(this));

            // 载入安全盾弹出式展开和折叠动画
            popupUnfoldAnim = AnimationUtils.loadAnimation(AppContext.context, R.anim.popup_unfold_safe_fhield);
            popupFoldAnim = AnimationUtils.loadAnimation(AppContext.context, R.anim.popup_fold_safe_fhield);
            popupUnfoldAnim.setAnimationListener(new VideoPlayShieldUnfoldListener(this));
            popupFoldAnim.setAnimationListener(new VideoPlayShieldFoldListener(this));

            // 安全盾提示信息内容
            ((TextView) findViewById(R.id.item1).findViewById(R.id.item_name)).setText(AppContext.context
                    .getString(R.string.video_play_item1_prompt));
            ((TextView) findViewById(R.id.item2).findViewById(R.id.item_name)).setText(AppContext.context
                    .getString(R.string.video_play_item2_prompt));
            ((TextView) findViewById(R.id.item3).findViewById(R.id.item_name)).setText(AppContext.context
                    .getString(R.string.video_play_item3_prompt));
            ((TextView) findViewById(R.id.item4).findViewById(R.id.item_name)).setText(AppContext.context
                    .getString(R.string.video_play_item4_prompt));
            ((TextView) findViewById(R.id.item5).findViewById(R.id.item_name)).setText(AppContext.context
                    .getString(R.string.video_play_item5_prompt));

        } else {
            safeShieldPopup.setVisibility(View.INVISIBLE);
            safeShieldIcon.setVisibility(View.INVISIBLE);
            loadingProgress.setVisibility(View.INVISIBLE);
            loadingShield.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
        }

        // Both sound views receive the camera SN on every inflation.
        if (soundPlayView != null) {
            soundPlayView.setSn(cameraSn);
        }

        if (soundGrid != null) {
            soundGrid.setSn(cameraSn);
        }
    }

    private void setOrientation(int orientation) {
        // 注：对横竖屏进行强制赋值
        requestedOrientation = orientation;
        setRequestedOrientation(requestedOrientation);
    }

    private void updateSoundGrid(int mode, boolean enabled) {
        if (soundGrid != null) {
            soundGrid.update(cameraSn, mode, enabled);
        }
    }

    private void onQualityOption(View view) {
        // The popup is dismissed first, so choosing the warning bar's low option also closes an
        // open popup.
        if (qualityPopup.isShowing()) {
            qualityPopup.dismiss();
        }

        // View ids map to quality codes: high is 0, mid is 3, low is 1, and any other view gives
        // -1. refreshControls reads the same codes back from playerControl.resolution. For
        // example, choosing mid sends 3, and refreshControls then shows mode 1 on the quality
        // button.
        int quality = -1;
        if (view.getId() == R.id.high_quality_btn) {
            quality = 0;
        } else if (view.getId() == R.id.mid_quality_btn) {
            quality = 3;
        } else if (view.getId() == R.id.low_quality_btn) {
            quality = 1;
        }

        player.playerControl.changeQuality(quality);
    }

    /**
     * 发送音效播放指令，并更新音效播放动画
     */
    void playSound(SoundInfo info, int action) {
        // A null info does nothing. sequence is a shared counter, and it is incremented before it
        // is passed, so each command carries a new number.
        if (info != null) {
            ExecutorHelper.submit(new SoundCommand(info.getSongUrl(), action, info.getSongMd5(),
                    info.getSongType(), info.getSongSize(), SoundCommand.sequence += 1L, Head.class, handler,
                    camera.getSN(), camera.getSnToken()));
            if (soundPlayView != null) {
                // Actions 1 and 3 start the sound view's animation for this SN, and action 2 stops
                // it. Any other action leaves the animation as it is.
                if (action != 3 && action != 1) {
                    if (action == 2) {
                        soundPlayView.stopAni(cameraSn);
                    }
                } else {
                    soundPlayView.startAni(cameraSn);
                }
            }
        }
    }

    /**
     * 横屏下显示或隐藏标题栏与操作栏
     */
    void setToolbarVisible(boolean visible) {
        DebugLog.e();
        // The animations are built on the first call, and animDuration at that moment fixes their
        // length. The end of the options fade-out is handled by FadeOutEndListener.
        if (fadeInTitle == null) {
            fadeInTitle = new AlphaAnimation(0.0F, 1.0F);
            fadeInTitle.setDuration(animDuration);
            fadeInOption = new AlphaAnimation(0.0F, 1.0F);
            fadeInOption.setDuration(animDuration);
            slideInOption = new TranslateAnimation(0.0F, 0.0F, AppContext.getScreenHeight(), 0.0F);
            slideInOption.setDuration(animDuration);
            fadeOutTitle = new AlphaAnimation(1.0F, 0.0F);
            fadeOutTitle.setDuration(animDuration);
            fadeOutOption = new AlphaAnimation(1.0F, 0.0F);
            fadeOutOption.setDuration(animDuration);
            slideOutOption = new TranslateAnimation(0.0F, 0.0F, 0.0F, AppContext.getScreenHeight());
            slideOutOption.setDuration(animDuration);
            fadeOutOption.setAnimationListener(new FadeOutEndListener(this));
        }
        if (visible) {
            toolbarVisible = true;
            if (landTitleLayout != null) {
                landTitleLayout.setVisibility(View.VISIBLE);
                landTitleLayout.startAnimation(fadeInTitle);
            }
            if (landOptionLayout != null) {
                landOptionLayout.setVisibility(View.VISIBLE);
                landOptionLayout.startAnimation(fadeInOption);
            }
            toolbarOnScreen = true;
            // While the landscape toolbar is up, toolbarOnScreen is true, so the shield stays
            // hidden. The toolbar hides itself after hideDelayMs.
            setSafeShieldVisible(false);
            scheduleHideControls();
        } else {
            // Hiding cancels the pending auto-hide first. This method only starts the fade-outs
            // and does not change the views' visibility.
            cancelHideControls();
            toolbarVisible = false;
            if (landTitleLayout != null) {
                landTitleLayout.startAnimation(fadeOutTitle);
            }
            if (landOptionLayout != null) {
                landOptionLayout.startAnimation(fadeOutOption);
            }
        }
    }

    private void setSafeShieldVisible(boolean visible) {

        // The shield appears only when requested, when no snapshot thumbnail is on screen and when
        // the toolbar is not on screen. Every other case also collapses the shield window.
        if (visible && !snapshotPreviewShown && !toolbarOnScreen) {
            safeShieldPopup.setVisibility(View.VISIBLE);
            safeShieldIcon.setVisibility(View.VISIBLE);
            // safeShieldVisible records the outcome, whichever branch runs.
            safeShieldVisible = true;

        } else {
            safeShieldPopup.setVisibility(View.INVISIBLE);
            safeShieldIcon.setVisibility(View.INVISIBLE);
            safeShieldWindow.setVisibility(View.INVISIBLE);
            safeShieldVisible = false;
        }
    }

    /**
     * 展开或折叠安全盾提示框
     */
    void toggleSafeShieldWindow() {
        // The tag holds a Boolean. true plays the unfold animation and false plays the fold
        // animation, and the tag is then inverted for the next tap.
        Boolean unfold = (Boolean) safeShieldIcon.getTag();
        if (unfold) {
            safeShieldWindow.startAnimation(popupUnfoldAnim);
        } else {
            safeShieldWindow.startAnimation(popupFoldAnim);
        }
        safeShieldIcon.setTag(!unfold);
    }

    private void setupVideoLayout() {

        // Each layout starts with the camera's thumbnail in the no-stream image, the GL view
        // hidden, and status NONE, until playback reports again.
        String url = camera.getThumbnailPath();
        ImageLoader.getInstance().displayImage(url, noStreamImage);
        videoView.setVisibility(View.GONE);
        uiStatus = VideoUIStatus.NONE;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // 对播放界面尺寸调整
        if (isPortrait()) {

            // Portrait uses the shorter side as the frame width. For example, 1080×1920 gives a
            // width of 1080, and (1080 + 324) / (16/9) = 789.75, so the frame is 1080×789.
            if (screenHeight >= screenWidth) {
                screenHeight = screenWidth;
            }

            int showHeight = (int) ((screenHeight + (int) (screenHeight * 0.3)) / aspectRatio);
            LinearLayout.LayoutParams viewFrame = new LinearLayout.LayoutParams(screenHeight, showHeight);
            videoFrame.setLayoutParams(viewFrame);

        } else {
            cameraTitle.setText(player.getTitle());

            // 横屏幕采用居中显示
            float realHeight;
            float realWidth;
            // Landscape letterboxes the video. A screen wider than the ratio keeps full height,
            // and otherwise the screen keeps full width. For example, 2340×1080 has a ratio of
            // about 2.17, which is more than 1.78, so the box is 1920×1080.
            float screenRatio = (float) screenWidth / screenHeight;
            if (screenRatio > aspectRatio) {
                realHeight = screenHeight;
                realWidth = aspectRatio * realHeight;

            } else {
                realWidth = screenWidth;
                realHeight = (int) (realWidth / aspectRatio);
            }

            View rl = findViewById(R.id.land_video_view_rl);
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            para.width = (int) realWidth;
            para.height = (int) realHeight;
            rl.setLayoutParams(para);

            // Gestures on the video, toolbar toggling from the no-stream image, and auto-hide are
            // all set up only in landscape.
            videoView.setGestureCallback(new VideoPlayGestureCallback(this));
            noStreamImage.setOnClickListener(new VideoPlayToolbarToggleListener(this));
            scheduleHideControls();

            qualityPopup.setOnDismissListener(new VideoPlayDismissListener(this));

        }

        hideLoadingViews();

        // 对讲功能触摸式事件监听
        pushTalkButton.setOnTouchListener(new VideoPlayTalkTouchListener(this));
        snapshotSplash.setVisibility(View.INVISIBLE);
        refreshButtonStates();

        if (isPortrait()) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        // The retry prompt's visibility follows retryShown on every new layout.
        if (retryShown) {
            retryVideoLayout.setVisibility(View.VISIBLE);
        } else {
            retryVideoLayout.setVisibility(View.GONE);
        }

        if (isPortrait()) {
            // Feature bits from functionFlag: VIDEO_CHILDREN_SONG keeps the sound button and
            // VIDEO_RECORD_PLAY keeps the record button, checked in portrait only.
            if ((Qihoo360Camera.functionFlag & FunctionFlags.VIDEO_CHILDREN_SONG) == 0) {
                soundButton.setVisibility(View.GONE);
            }

            if ((Qihoo360Camera.functionFlag & FunctionFlags.VIDEO_RECORD_PLAY) == 0) {
                recordLlButton.setVisibility(View.GONE);
            }
        }

        // VIDEO_PUSH_TALK gates push-to-talk. It is GONE in portrait, and INVISIBLE in landscape so
        // the bar keeps its spacing.
        if ((Qihoo360Camera.functionFlag & FunctionFlags.VIDEO_PUSH_TALK) == 0) {
            if (isPortrait()) {
                pushTalkButton.setVisibility(View.GONE);
            } else {
                pushTalkButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 更新音效播放UI及状态
     */
    final void updateSoundPlayer(boolean playing) {
        if (soundPlayView != null) {
            // Always refreshes page 0 of the sound view.
            soundPlayView.update(cameraSn, 0, playing);
        }
    }

    /**
     * 隐藏加载中、出错相关界面
     */
    final void hideLoadingViews() {
        // Hides every loading and error view, including the no-stream image.
        errorInfoLayout.setVisibility(View.INVISIBLE);
        noStreamImage.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        retryLayout.setVisibility(View.INVISIBLE);
        errorInfoText.setVisibility(View.INVISIBLE);
        videoErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 停止音视播放
     */
    final void stopPlayback() {

        // playbackStarted is cleared even when player.stop is skipped because a retry is pending.
        playbackStarted = false;

        if (!retryShown) {
            player.stop();
        }
    }

    /**
     * 按钮状态变化
     */
    final void refreshButtonStates() {

        // In portrait the sound panels are synced with the playing state first.
        if (isPortrait()) {
            updateSoundStatus();
        }

        // 根据视频播放界面状态、按钮是否有效，对每个按钮进行UI状态设置
        if (player != null) {

            if (isPlaying()) {

                muteButton.setEnabled(true);
                snapButton.setEnabled(true);
                pushTalkButton.setEnabled(true);
                recordLlButton.setEnabled(true);

                if (soundPlayView != null) {
                    soundPlayView.recordButton.setEnabled(true);
                    soundPlayView.snapButton.setEnabled(true);
                    soundPlayView.snapLabel.setEnabled(true);
                }

                if (soundButton != null) {
                    soundButton.setEnabled(true);
                }

                recordFlButton.setEnabled(true);

                // The shield is requested only in PLAYING. In WAITING the buttons are enabled but
                // the shield is not shown.
                if (uiStatus == VideoUIStatus.PLAYING) {
                    setSafeShieldVisible(true);
                }

                // Quality changes are blocked while recording. In portrait the top record button
                // is blocked too, and it is looked up again if the field is null.
                qualityButton.setEnabled(!player.playerControl.recording);

                // 录像按钮
                if (isPortrait()) {
                    if (recordFlButton == null) {
                        recordFlButton = (ButtonLayoutNew) findViewById(R.id.btn_record_fl);
                    }

                    if (recordFlButton != null) {
                        recordFlButton.setEnabled(!player.playerControl.recording);
                    }

                }

            } else {

                muteButton.setEnabled(false);
                qualityButton.setEnabled(false);
                snapButton.setEnabled(false);
                pushTalkButton.setEnabled(false);
                recordLlButton.setEnabled(false);

                if (soundButton != null) {
                    soundButton.setEnabled(false);
                }

                if (recordFlButton != null) {
                    recordFlButton.setEnabled(false);
                }

                if (soundPlayView != null) {
                    soundPlayView.recordButton.setEnabled(false);
                    soundPlayView.snapButton.setEnabled(false);
                    soundPlayView.snapLabel.setEnabled(false);
                }

            }

            // The recording blink follows the recording flag, whatever the playing state.
            uiController.setBlinkVisible(player.playerControl.recording);
        }

    }

    final void refreshControls() {
        if (player != null) {

            muteButton.setMode(player.playerControl.muted ? 1 : 0);

            // 屏蔽中间画质
            if (!player.playerControl.midQualitySupported) {
                midQualityBtn.setVisibility(View.GONE);
                View spView = qualityPopup.getContentView().findViewById(R.id.mid_quality_sp_view);
                spView.setVisibility(View.GONE);
            } else {
                midQualityBtn.setVisibility(View.VISIBLE);
                View spView = qualityPopup.getContentView().findViewById(R.id.mid_quality_sp_view);
                spView.setVisibility(View.VISIBLE);
            }

            // The quality the player reports the stream in (-1 before its first report).
            int quality = player.playerControl.resolution;
            // Codes map to button modes: 0 gives mode 0, 3 gives mode 1, and 1 gives mode 2. Any
            // other code, such as -1, leaves the mode unchanged, and no popup button is selected.
            switch (quality) {
                case 0:
                    qualityButton.setMode(0);
                    break;
                case 1:
                    qualityButton.setMode(2);
                    break;
                case 3:
                    qualityButton.setMode(1);
                    break;
            }

            highQualityBtn.setSelected(quality == 0);
            midQualityBtn.setSelected(quality == 3);
            lowQualityBtn.setSelected(quality == 1);
            // The warning bar is hidden here when the broken flag is clear. This method never
            // shows it.
            if (!player.playerControl.broken) {
                brakeLayout.setVisibility(View.GONE);
            }

            recordLlButton.setMode(player.playerControl.recording ? 1 : 0);
            if (soundPlayView != null) {
                soundPlayView.recordButton.setMode(player.playerControl.recording ? 1 : 0);
            }
        }
    }

    /**
     * 当前界面是否为竖屏
     */
    final boolean isPortrait() {
        boolean portrait;

        // 屏幕状态判定
        if (configOrientation == 0) {
            portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        } else {
            portrait = configOrientation == Configuration.ORIENTATION_PORTRAIT;
        }

        return portrait;
    }

    /**
     * 实现横竖屏界面切换
     */
    final void toggleOrientation() {
        if (isPortrait()) {
            // Portrait switches to sensor landscape, so either landscape direction is accepted.
            // Landscape switches back to portrait.
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void hideBrakeLayout() {
        brakeLayout.setVisibility(View.GONE);
        // Clearing broken also stops refreshControls from seeing the warning condition.
        player.playerControl.broken = false;
    }

    /**
     * 播放音效唱片旋转动画
     */
    void startSoundDiskAnimation() {
        if (soundDiskButton != null) {
            // A new disk animation is loaded on each call.
            soundDiskButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.sound_play_disk));
        }
    }

    final boolean isPlaying() {
        return uiStatus == VideoUIStatus.PLAYING || uiStatus == VideoUIStatus.WAITING;
    }

    final void scheduleHideControls() {
        if (hideHandler == null) {
            hideHandler = new Handler();
        }
        // postDelayed adds another pending run on each call. Callers that may already have one
        // queued cancel first, as onOption does.
        hideHandler.postDelayed(hideControlsTask, hideDelayMs);
    }

    final void cancelHideControls() {
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideControlsTask);
        }
    }

    /**
     * 开始或停止录像
     */
    final void toggleRecording() {
        // The record buttons stay disabled until refreshButtonStates enables them again while
        // playing.
        recordLlButton.setEnabled(false);
        if (soundPlayView != null) {
            soundPlayView.recordButton.setEnabled(false);
        }

        player.playerControl.toggleRecord();
    }

    /**
     * 拍照
     */
    final void takeSnapshot() {
        // The snap controls stay disabled until refreshButtonStates enables them again while
        // playing.
        snapButton.setEnabled(false);
        if (soundPlayView != null) {
            soundPlayView.snapButton.setEnabled(false);
            soundPlayView.snapLabel.setEnabled(false);
        }

        player.playerControl.snapshot();
    }

    final void clearSoundAnimation() {
        if (soundDiskButton != null) {
            soundDiskButton.clearAnimation();
        }
    }

    final void updateSoundStatus() {
        boolean playing = isPlaying();
        // The same playing state goes to both the sound view and the sound grid.
        updateSoundPlayer(playing);
        updateSoundGrid(0x01, playing);
    }

    /**
     * 横屏工具栏淡出之后：安全盾可以重新显示
     */
    final void onToolbarHidden() {
        // The flag is cleared first, because setSafeShieldVisible refuses to show the shield while
        // toolbarOnScreen is true.
        toolbarOnScreen = false;
        setSafeShieldVisible(true);
    }

    /**
     * 码率和时间信息，不与工具栏、截图预览、音效名称重叠
     */
    final void setVideoParamLayoutVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the space these views take in the layout.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        AppContext.setViewsVisibility(visibility, latticeView, videoTimeText, videoTimeTextOldLayout);
    }

    /**
     * 截图预览第一次显示之前：截图不改变静音状态，没有要设置的
     */
    final void setSnapshotMuteParam() {
    }

    /**
     * 截图预览显示中，安全盾隐藏；handleMessage(0) 恢复
     */
    final void onSnapshotPreviewShown() {
        // The flag is set before the shield is hidden. Until handleMessage(0) clears it, any
        // request to show the shield is ignored.
        snapshotPreviewShown = true;
        setSafeShieldVisible(false);
    }

    /**
     * 取消手动选择的横竖屏，重新跟随传感器
     */
    final void resetRequestedOrientation() {
        // Only the recorded value changes, and the window's requested orientation is left as it
        // is.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /**
     * 音效面板翻页：刷新当前页的播放状态
     */
    final void switchSoundPage(int page, boolean playing) {
        // Refreshes the given page with the playing state, for the camera's SN.
        if (soundPlayView != null) {
            soundPlayView.update(cameraSn, page, playing);
        }
    }

    /**
     * 音效面板关闭之后恢复操作按钮
     */
    final void onSoundPlayViewClosed() {
        soundPlayVisible = false;
        // The buttons are refreshed after the panel closes, so they match the current playing
        // state.
        refreshButtonStates();
    }

    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 removes the snapshot thumbnail and asks for the shield again. The shield
            // stays hidden if the toolbar is on screen. Other message codes are ignored here.
            case 0:
                snapshotThumbnailLayout.setVisibility(View.GONE);
                snapshotPreviewShown = false;
                setSafeShieldVisible(true);
                break;
        }
    }

}
