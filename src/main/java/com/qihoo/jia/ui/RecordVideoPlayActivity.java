/*
 * Plays back a camera's recorded video on a timeline and switches between a portrait layout and a
 * full-screen landscape layout. onCreate takes the pending camera and builds the views. It then
 * creates a player in playback mode, registers this activity as the player's observer along with
 * its listeners and position provider, and lays out the screen. The player reports back through
 * actionPerformed: recording index data becomes timeline ranges or the no-card and card-error
 * views, and a second code family pauses or resumes the player. Helper listener classes call the
 * static methods to change the shared flags (playbackStarted, retriesExhausted,
 * snapshotPreviewShown, hideTimerEnabled), and the UI reads those flags when it decides what to
 * show. An orientation change rebuilds the views and then restores the timeline areas and the
 * recording time.
 */
package com.qihoo.jia.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.jia.Qihoo360Camera;
import com.qihoo.jia.R;
import com.qihoo.jia.core.task.Locks;
import com.qihoo.jia.core.task.bus.ActiveCallbackAdapter;
import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.entity.Record;
import com.qihoo.jia.entity.Relay;
import com.qihoo.jia.entity.SDRecordData;
import com.qihoo.jia.manager.RealTimePlayer;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DateUtil;
import com.qihoo.jia.util.DebugLog;
import com.qihoo.jia.util.DensityUtil;
import com.qihoo.jia.util.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RecordVideoPlayActivity extends AppBaseActivity implements ActiveCallbackAdapter {
    public enum VideoUIStatusRecord {
        NONE, LOADING, RETRY, PLAYING, WAITING;
    }

    /**
     * Taken once in onCreate. When it is null the activity finishes before any view or player
     * exists.
     */
    private Camera camera;
    /**
     * Created in onCreate and set to null in onDestroy. Most methods reach it without a null
     * check, so they depend on onCreate having completed.
     */
    RealTimePlayer player;
    PlaybackUiCallback mediaState;
    private PowerManager.WakeLock wakeLock;
    /**
     * Null until the first index-data action reaches actionPerformed. Once set, it enables the SD
     * info button and feeds the back-press rule and the info dialog.
     */
    private SDRecordData sdData;

    /**
     * Width-to-height ratio of the video. It sizes the landscape video view and the height of the
     * first-use tip background.
     */
    private float aspectRatio = 16.0f / 9.0f;
    /**
     * Holds the last orientation seen by onConfigurationChanged. It stays UNDEFINED until the
     * first change, and isPortrait then falls back to the resource configuration.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    final private int LANDSCAPE_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    boolean landscapeAllowed = true;

    private TextView cameraTitle;
    ImageView noStreamImage;
    GL2VideoView videoView;
    private View errorLayout;
    ImageView recordIcon;
    TextView recordTime;
    View recordTimeLayout;

    ButtonLayoutNew snapButton;
    ButtonLayoutNew recordButton;

    View snapshotSplash;
    ImageView snapshotThumbnail;
    View snapshotThumbnailLayout;

    View loadingProgress;
    TextView errorInfo;

    TextView streamText;
    View streamLayout;

    View retryLayout;

    /**
     * Set by onRetryExceeded and cleared in onCreate. While it is set, stopPlayback skips
     * player.stop, onStart skips resume, and setupLayout shows the retry panel.
     */
    boolean retriesExhausted;
    TextView sdRecordTime;
    View sdRecordTimeLayout;
    private View btnSdInfo;
    MoonLightBoxView moonLightBox;
    TimeLineView timeLineView;
    /**
     * Tracks whether the landscape title and timeline controls are showing. updateStreamLayout
     * hides the stream info while this is true.
     */
    boolean toolbarVisible;
    View titleLandLayout;
    private TimeLineUpdateListener timeLineUpdateListener;
    View allView;
    ImageView safeShieldIcon;
    FrameLayout safeShieldPop;
    View safeShieldWindow;
    /**
     * backPressed, viewerOpen and exitingToCamera mark exits in which onStop must not stop
     * playback. Back and camera exits already stopped it, and the viewer only pauses the player
     * until onActivityResult.
     */
    boolean backPressed;
    Animation showSafeShieldAnimation;
    Animation hideSafeShieldAnimation;
    private AnimationDrawable safeShieldAnimation;
    private BroadcastReceiver pushReceiver;
    String recordPlayingText;
    AnimationDrawable twinkleRedAnimation;
    SmartToast toast;
    boolean playbackStarted;
    VideoUiStatusUpdater statusUpdater;
    VideoUIStatusRecord uiStatus;
    /**
     * While true, every request to show the shield is held back. Only handleMessage what 0 clears
     * it.
     */
    boolean snapshotPreviewShown = false;
    private boolean viewerOpen;
    boolean exitingToCamera;
    /**
     * Delay before RecordVideoHideToolbarTask hides the landscape controls.
     */
    private int hideDelayMs = 5000;
    private Runnable hideRunnable = new RecordVideoHideToolbarTask(this);
    /**
     * Last value passed to setHideTimerEnabled. The method compares against it so that repeated
     * identical calls do not reset the countdown.
     */
    private boolean hideTimerEnabled;
    Animation toolbarFadeIn;
    Animation titleFadeIn;
    Animation titleSlideIn;
    Animation toolbarFadeOut;
    Animation titleFadeOut;
    Animation titleSlideOut;
    private Handler hideHandler;
    int animDurationMs = 200;
    /**
     * Starts true to match the shield as it is laid out, so the first hideOverlays call really
     * hides it.
     */
    boolean safeShieldShown = true;
    int retryCount;

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Inflates the layout for the current orientation and rebinds every view field.
     * onConfigurationChanged calls it again, so each field must be looked up afresh here rather
     * than cached elsewhere.
     */
    private void initViews() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Landscape runs without the status bar. Portrait clears the flag, because the same window
        // is reused after a rotation.
        if (!this.isPortrait()) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
        // The hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.activity_video_play_record);
        this.cameraTitle = (TextView) findViewById(R.id.text_camera_title);
        this.noStreamImage = (ImageView) findViewById(R.id.video_nostream_iv);
        this.videoView = (GL2VideoView) findViewById(R.id.gl2_video_view);
        this.loadingProgress = findViewById(R.id.video_loading_progress);
        this.errorInfo = (TextView) findViewById(R.id.error_info_text);
        this.recordTimeLayout = findViewById(R.id.ll_record_time);
        this.recordTime = (TextView) findViewById(R.id.tv_record_time);
        this.recordIcon = (ImageView) findViewById(R.id.iv_video_record_icon);
        this.snapButton = (ButtonLayoutNew) findViewById(R.id.btn_snap_ll);
        this.recordButton = (ButtonLayoutNew) findViewById(R.id.btn_record_ll);
        this.snapshotSplash = findViewById(R.id.snapshotSplash);
        this.snapshotThumbnailLayout = findViewById(R.id.snapshot_thumbnail_fl);
        this.snapshotThumbnail = (ImageView) findViewById(R.id.snapshot_thumbnail_view);
        this.toast = (SmartToast) findViewById(R.id.stv_toast);
        this.streamLayout = findViewById(R.id.video_stream_layout);
        this.streamText = (TextView) findViewById(R.id.video_stream_text);
        this.errorLayout = findViewById(R.id.video_error_layout);
        this.timeLineView = (TimeLineView) findViewById(R.id.video_timeline);
        this.moonLightBox = (MoonLightBoxView) findViewById(R.id.moon_lignt_box);
        this.sdRecordTime = (TextView) findViewById(R.id.tv_sd_record_time);
        this.sdRecordTimeLayout = findViewById(R.id.ll_sd_record_time);
        // The SD info button exists only in the portrait layout. It starts disabled and is enabled
        // once index data arrives.
        if (this.isPortrait()) {
            this.btnSdInfo = findViewById(R.id.btn_sd_info);
            this.btnSdInfo.setEnabled(false);
        }
        this.titleLandLayout = findViewById(R.id.ll_video_title_land);
        this.toolbarVisible = true;
        this.retryLayout = findViewById(R.id.video_retry_layout);
        ImageView iv_twinkle_red = (ImageView) findViewById(R.id.iv_twinkle_red);
        // twinkleRedAnimation must already be loaded (onCreate does this before initViews), or the
        // image gets a null drawable.
        iv_twinkle_red.setImageDrawable(twinkleRedAnimation);

        allView = findViewById(R.id.all_view);
        safeShieldPop = (FrameLayout) findViewById(R.id.safe_shield_pop_tv);
        safeShieldIcon = (ImageView) findViewById(R.id.safe_shield_iv);
        safeShieldWindow = findViewById(R.id.safe_shield_pop_windodw);

        allView.setOnClickListener(new RecordVideoShieldOverlayListener(this));
        // The shield icon's drawable is an AnimationDrawable that loops from here on. The tag true
        // means the first tap unfolds the shield window.
        safeShieldAnimation = (AnimationDrawable) safeShieldIcon.getDrawable();
        safeShieldAnimation.start();
        safeShieldIcon.setTag(true);
        safeShieldIcon.setOnClickListener(new RecordVideoShieldIconListener(this));
        safeShieldPop.setOnClickListener(new RecordVideoShieldPopListener(this));

        showSafeShieldAnimation = AnimationUtils.loadAnimation(AppContext.context, R.anim.popup_unfold_safe_fhield);
        hideSafeShieldAnimation = AnimationUtils.loadAnimation(AppContext.context, R.anim.popup_fold_safe_fhield);

        showSafeShieldAnimation.setAnimationListener(new RecordVideoShieldUnfoldListener(this));
        hideSafeShieldAnimation.setAnimationListener(new RecordVideoShieldFoldListener(this));

        ((TextView) findViewById(R.id.item1).findViewById(R.id.item_name)).setText("视频防窃听");
        ((TextView) findViewById(R.id.item2).findViewById(R.id.item_name)).setText("视频防偷窥");
        ((TextView) findViewById(R.id.item3).findViewById(R.id.item_name)).setText("账号安全加密");
        ((TextView) findViewById(R.id.item4).findViewById(R.id.item_name)).setText("私人视频流加密");
        ((TextView) findViewById(R.id.item5).findViewById(R.id.item_name)).setText("传输通道加密");

    }


    // Setup layout and buttons, including the orientation-dependent video size
    private void setupLayout() {
        // Fills the freshly inflated views. onCreate calls it after mediaState and the timeline
        // listener exist, and onConfigurationChanged calls it after every rebuild.
        String thumbnailPath = camera.getThumbnailPath();

        // The camera thumbnail fills the placeholder image while no video frames are showing.
        ImageLoader.getInstance().displayImage(thumbnailPath, this.noStreamImage);

        // The video view stays hidden until the status updater switches it on for playback.
        this.videoView.setVisibility(View.GONE);
        this.cameraTitle.setText(R.string.camera_setting_camera_record);

        // Both the overlay clock and the recording-time label start at the timeline's current
        // position. The label is the playing text followed by the time, formatted as
        // year-month-day hours:minutes:seconds.
        this.moonLightBox.setTime(this.timeLineView.getCurrentTime());
        this.sdRecordTime.setText(this.getString(R.string.tf_record_playing)
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(this.timeLineView.getCurrentTime()));
        this.uiStatus = VideoUIStatusRecord.NONE;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // The timeline reports scrolling through this listener, which onCreate builds before the
        // first setupLayout call.
        this.timeLineView.setTimeLineUpdateListener(this.timeLineUpdateListener);

        if (!this.isPortrait()) {
            int height;
            int width;
            // Example: a 2340×1080 screen gives 2.17, which is above 16/9, so the height stays
            // 1080 and the width becomes 1080 × 16/9 = 1920. A 1920×1080 screen is not above the
            // ratio, so the width stays 1920 and the height becomes 1920 ÷ 16/9 = 1080.
            float screenProp = (float) screenWidth / screenHeight;

            // to make the video view stick to full screen, either width or height should be
            // stick to the boundary
            if (screenProp > aspectRatio) { // fits height
                height = screenHeight;
                width = (int) (screenHeight * aspectRatio);
            } else { // fits width
                width = screenWidth;
                height = (int) (screenWidth / aspectRatio);
            }

            View landVideoView = findViewById(R.id.land_video_view_rl);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) landVideoView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            landVideoView.setLayoutParams(layoutParams);
            // In landscape, gestures on the video, touches on the timeline and taps on the
            // placeholder toggle the controls. The countdown starts at once, so untouched controls
            // hide after hideDelayMs.
            this.videoView.setGestureCallback(new ToolbarToggleCallback(this, (byte) 0));
            this.timeLineView.setOnTouchListener(new RecordVideoTouchListener(this));
            this.noStreamImage.setOnClickListener(new RecordVideoToggleListener(this));
            this.startHideTimer();
            this.streamLayout.setVisibility(View.GONE);
        }

        // All overlays start hidden, and the status updater decides later which one to show.
        this.hideOverlays();
        this.snapshotSplash.setVisibility(View.INVISIBLE);
        this.updateOptionButtons();
        this.mediaState.updateLatestMediaFile();

        // The retry layout is shown only after the retries ran out (onRetryExceeded).
        if (this.retriesExhausted) {
            this.retryLayout.setVisibility(View.VISIBLE);
        } else {
            this.retryLayout.setVisibility(View.GONE);
        }

        // The recording timer follows the player's recording flag, so it survives a rotation that
        // happens during a recording.
        this.mediaState.showRecordingTimer(this.player.playerControl.recording);
    }

    /**
     * Hides the placeholder, the time box, the spinner, the error text and the red LED animation,
     * so that one status can show its own overlay on a clean screen.
     */
    final void hideOverlays() {
        this.noStreamImage.setVisibility(View.INVISIBLE);
        this.moonLightBox.setVisibility(View.INVISIBLE);
        this.loadingProgress.setVisibility(View.INVISIBLE);
        this.errorInfo.setVisibility(View.INVISIBLE);
        this.twinkleRedAnimation.stop();
        // While snapshotPreviewShown is set, the shield stays as it is. handleMessage what 0 clears the
        // flag and shows it again.
        if (!this.snapshotPreviewShown) {
            this.setSafeShieldVisible(false);
        }
    }

    /**
     * Clears playbackStarted first, so the video view is not treated as live after the stop.
     */
    private void stopPlayback() {
        this.playbackStarted = false;
        // Once the retries ran out, the player is already stopped and only playbackStarted is reset.
        if (!this.retriesExhausted) {
            this.player.stop();
        }
    }

    /**
     * PLAYING: the video view is shown from here on (VideoUiStatusUpdater reads playbackStarted).
     */
    static void markPlaybackStarted(RecordVideoPlayActivity activity) {
        activity.playbackStarted = true;
    }

    /**
     * More than three RETRY states in a row: playback stops and the retry panel takes over.
     */
    static void onRetryExceeded(RecordVideoPlayActivity activity) {
        // stopPlayback runs before the flag is set, because with the flag already set it would
        // skip player.stop.
        activity.stopPlayback();
        activity.retriesExhausted = true;
    }

    /**
     * Re-enables the buttons that match the current status and asks for the shield again. A
     * pending snapshot preview still keeps the shield hidden.
     */
    static void syncControls(RecordVideoPlayActivity activity) {
        activity.updateOptionButtons();
        activity.setSafeShieldVisible(true);
    }

    /**
     * The snapshot thumbnail shows: the shield is hidden and stays so until handleMessage what 0.
     */
    static void onSnapshotPreviewShown(RecordVideoPlayActivity activity) {
        activity.snapshotPreviewShown = true;
        activity.setSafeShieldVisible(false);
    }

    /**
     * Allows or stops the landscape auto-hide. Playback reports positions every second, so only a
     * change starts the countdown anew.
     */
    static void setHideTimerEnabled(RecordVideoPlayActivity activity, boolean enabled) {
        if (enabled != activity.hideTimerEnabled) {
            activity.hideTimerEnabled = enabled;
            activity.cancelHideTimer();
            // The countdown only runs in landscape. In portrait the toolbar never auto-hides.
            if (enabled && !activity.isPortrait()) {
                activity.startHideTimer();
            }
        }
    }

    /**
     * Snapshot and record are usable only in PLAYING or WAITING. onOption disables each of these
     * buttons on a tap, and it stays disabled until this method runs again.
     */
    final void updateOptionButtons() {
        if (this.player != null) {
            if (this.isPlayingOrWaiting()) {
                this.snapButton.setEnabled(true);
                this.recordButton.setEnabled(true);
            } else {
                this.snapButton.setEnabled(false);
                this.recordButton.setEnabled(false);
            }

            if (this.btnSdInfo != null) {
                // The SD info button also waits for index data, because showSdInfoDialog reads
                // sdData without a null check.
                this.btnSdInfo.setEnabled(this.sdData != null);
            }

            DebugLog.e();
        }
    }

    final void updateRecordMode() {
        if (this.player != null) {
            if (!this.player.playerControl.streamInfoHidden) {
                this.updateStreamLayout();
            }
            // Mode 1 shows the button in its recording state and mode 0 in its idle state. The
            // stream layout is refreshed only when the player shows stream info.
            this.recordButton.setMode(this.player.playerControl.recording ? 1 : 0);
        }
    }

    /**
     * Reads the tracked orientation, and before the first configuration change it reads the live
     * configuration. Any value other than PORTRAIT, landscape included, counts as not portrait.
     */
    final boolean isPortrait() {
        int currentOrientation = this.orientation;
        if (currentOrientation == Configuration.ORIENTATION_UNDEFINED) {
            currentOrientation = this.getResources().getConfiguration().orientation;
        }
        return currentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Builds the storage info dialog from sdData, which must be non-null (see
     * updateOptionButtons). It shows capacity, estimated recording time at the saved quality,
     * total recorded duration and the start of the first record.
     */
    private void showSdInfoDialog() {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setMessageCentered();

        LayoutInflater lf = LayoutInflater.from(this);
        View tfLayout = lf.inflate(R.layout.dialog_tf_info, null);

        // Every numeric text view in the dialog uses the condensed font loaded from the app
        // assets.
        Typeface fontFace = Typeface.createFromAsset(this.getAssets(), "DINCond-Regular.otf");

        ImageView recordView = (ImageView) tfLayout.findViewById(R.id.iv_video_record_icon);
        AnimationDrawable animDrawable = (AnimationDrawable) recordView.getDrawable();
        animDrawable.start();

        TextView tvCapacity = (TextView) tfLayout.findViewById(R.id.tv_videotape_capacity);
        TextView tvCapacityUnit = (TextView) tfLayout.findViewById(R.id.tv_videotape_unit);
        TextView tvPlayTime = (TextView) tfLayout.findViewById(R.id.tv_videotape_duration);
        TextView tvPlayTimeDay = (TextView) tfLayout.findViewById(R.id.tv_videotape_day);
        TextView tvPlayTimeHour = (TextView) tfLayout.findViewById(R.id.tv_videotape_hour);
        TextView tvAvailableTime = (TextView) tfLayout.findViewById(R.id.tf_dialog_duration);
        TextView tvPlayTimeMinute = (TextView) tfLayout.findViewById(R.id.tv_videotape_minute);
        TextView tvPlayTimeSecond = (TextView) tfLayout.findViewById(R.id.tv_videotape_second);
        TextView tvInitTime = (TextView) tfLayout.findViewById(R.id.tv_init_time);

        tvCapacity.setTypeface(fontFace);
        tvPlayTime.setTypeface(fontFace);
        tvPlayTimeDay.setTypeface(fontFace);
        tvPlayTimeHour.setTypeface(fontFace);
        tvPlayTimeMinute.setTypeface(fontFace);
        tvPlayTimeSecond.setTypeface(fontFace);
        tvInitTime.setTypeface(fontFace);

        long nTotalM = this.sdData.sdTotalMB;
        // Capacity up to 1024 MB is shown in MB, and above that it is rounded up to whole GB. For
        // example, 1025 gives 1024/1024+1 = 2G, 2048 gives 2047/1024+1 = 2G, and 30000 gives
        // 29999/1024+1 = 30G.
        tvCapacity.setText(nTotalM <= 1024 ? nTotalM + "M" : (nTotalM - 1) / 1024 + 1 + "G");

        // The saved resolution for this camera selects the divisor and quality label. Value 3,
        // value 1 and value 0 each have their own pair, and any other value keeps the initial
        // pair, which equals the value-0 case.
        int resolution = Preferences.getResolution(this.camera.getSN());
        float bitRate = 7.75f;
        String qualityString = "超清";
        switch (resolution) {
            case 3:
                bitRate = 2.95f;
                qualityString = "高清";
                break;
            case 1:
                bitRate = 1.01f;
                qualityString = "流畅";
                break;
            case 0:
                bitRate = 7.75f;
                qualityString = "超清";
                break;
            default:
                break;
        }

        tvAvailableTime.setText(this.getString(R.string.tf_dialog_duration, qualityString));

        // Capacity divided by the divisor and then by 60 is shown as hours. The cast to long drops
        // the fraction.
        long videoTapeTime = (long) (nTotalM / bitRate / 60f);
        String timeString;
        // Below 24 the whole number of hours is shown. Otherwise the hours become days truncated
        // to one decimal. Example: 30000 MB at 2.95 gives 169 hours, and 169/24 = 7.04 becomes 7.0
        // days.
        if (videoTapeTime < 24) {
            timeString = String.valueOf(videoTapeTime);
            tvCapacityUnit.setText(R.string.tf_dialog_hour);
        } else {
            float timeDay = videoTapeTime / 24f;
            float roundTimeDay = ((int) (timeDay * 10)) / 10f;
            timeString = String.valueOf(roundTimeDay);
            tvCapacityUnit.setText(R.string.tf_dialog_day);
        }
        tvPlayTime.setText(timeString);

        List<Record> recordList = sdData.index;
        long videoTapeSecond = 0;
        // Sums the length of every record (to minus from). This assumes both bounds use the same
        // unit, seconds here, because the sum is later multiplied by 1000.
        for (Record record : recordList) {
            videoTapeSecond += record.to - record.from;
        }
        // Formats the total as a GMT date counted from the epoch, so the day of month starts at 1
        // and is shown minus one. Example: 90061 s becomes 02:01:01:01, which is shown as 1 day,
        // 01 hours, 01 minutes, 01 seconds. A parse failure leaves the four fields as inflated.
        SimpleDateFormat df = new SimpleDateFormat("dd:HH:mm:ss", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("GMT0"));
        String time = df.format(videoTapeSecond * 1000);
        String[] videoTapeTimes = time.split(":");
        try {
            tvPlayTimeDay.setText(String.valueOf(Integer.valueOf(videoTapeTimes[0]) - 1));
            tvPlayTimeHour.setText(videoTapeTimes[1]);
            tvPlayTimeMinute.setText(videoTapeTimes[2]);
            tvPlayTimeSecond.setText(videoTapeTimes[3]);
        } catch (Exception ex) {
        }

        String initTimeStr = "0";
        // With no records, the start time shows "0". Otherwise it shows the first record's start
        // in milliseconds, formatted by DateUtil.
        if (recordList.size() > 0) {
            Record firstRecord = recordList.get(0);
            initTimeStr = DateUtil.formatDateTime(firstRecord.from * 1000);
        }
        tvInitTime.setText(initTimeStr);

        dialogBuilder.setCustomView(tfLayout);
        dialogBuilder.setBackgroundTransparent();
        dialogBuilder.removeContentPadding();
        dialogBuilder.hideButtonBar();
        ThemedDialog dialog = dialogBuilder.create();

        View ivCancelSD = tfLayout.findViewById(R.id.dialog_cancel);
        // The dialog has no button bar, so this close control is the only dismiss action wired up
        // here.
        ivCancelSD.setOnClickListener(new DialogDismissClickListener(this, dialog));
    }

    /**
     * PLAYING and WAITING both count as an active stream for enabling the buttons.
     */
    final boolean isPlayingOrWaiting() {
        return (this.uiStatus == VideoUIStatusRecord.PLAYING) || (this.uiStatus == VideoUIStatusRecord.WAITING);
    }

    /**
     * While the player records, the timeline shows the interrupted-recording text. Otherwise the
     * mark is cleared.
     */
    final void updateInterruptedState() {
        if (this.player.playerControl.recording) {
            this.timeLineView.setInterrupted(true, this.getString(R.string.interrupted_recording));
        } else {
            this.timeLineView.setInterrupted(false, null);
        }
    }

    /**
     * The handler is made on first use on the calling thread, which is the UI thread in every
     * caller here. Callers that restart the countdown cancel it first, as onOption does.
     */
    final void startHideTimer() {
        if (this.hideHandler == null) {
            this.hideHandler = new Handler();
        }

        this.hideHandler.postDelayed(this.hideRunnable, this.hideDelayMs);
    }

    /**
     * Removes a pending hide. It does nothing when no timer was ever started.
     */
    final void cancelHideTimer() {
        if (this.hideHandler != null) {
            this.hideHandler.removeCallbacks(this.hideRunnable);
        }
    }

    /**
     * Only landscape has a stream bar to manage. It shows only when the player does not hide
     * stream info and the toolbar is down.
     */
    final void updateStreamLayout() {
        if (!this.isPortrait()) {
            if (this.player.playerControl.streamInfoHidden || this.toolbarVisible) {
                this.streamLayout.setVisibility(View.GONE);
            } else {
                this.streamLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setSafeShieldVisible(boolean visible) {
        // Acts only on a change from safeShieldShown. A show request while snapshotPreviewShown still
        // hides the views but stores the state as shown.
        if (visible != this.safeShieldShown) {
            if (visible && !this.snapshotPreviewShown) {
                this.safeShieldPop.setVisibility(View.VISIBLE);
                this.safeShieldIcon.setVisibility(View.VISIBLE);
            } else {
                this.safeShieldPop.setVisibility(View.INVISIBLE);
                this.safeShieldIcon.setVisibility(View.INVISIBLE);
                this.safeShieldWindow.setVisibility(View.INVISIBLE);
            }
            this.safeShieldShown = visible;
        }
    }

    // The icon's tag tells whether the next click unfolds the safe shield window
    void toggleSafeShieldWindow() {
        // The tag holds the collapsed state. A tap unfolds the window when it is true and folds it
        // when it is false, and then the tag flips.
        Boolean collapsed = (Boolean) this.safeShieldIcon.getTag();
        if (collapsed) {
            this.safeShieldWindow.startAnimation(this.showSafeShieldAnimation);
        } else {
            this.safeShieldWindow.startAnimation(this.hideSafeShieldAnimation);
        }
        this.safeShieldIcon.setTag(!collapsed);
    }

    /**
     * Ignored while the activity is finishing, so that late hide tasks do not animate dead views.
     */
    void setToolbarVisible(boolean visible) {
        if (!this.isFinishing()) {
            DebugLog.e();
            // The animations are built on first use. The slide distance comes from the title bar's
            // height at that moment.
            if (this.toolbarFadeIn == null) {
                this.toolbarFadeIn = new AlphaAnimation(0.0f, 1.0f);
                this.toolbarFadeIn.setDuration(this.animDurationMs);
                this.titleFadeIn = new AlphaAnimation(0.0f, 1.0f);
                this.titleFadeIn.setDuration(this.animDurationMs);
                this.titleSlideIn = new TranslateAnimation(0.0f, 0.0f, -this.titleLandLayout.getHeight(), 0.0f);
                this.titleSlideIn.setDuration(this.animDurationMs);
                this.toolbarFadeOut = new AlphaAnimation(1.0f, 0.0f);
                this.toolbarFadeOut.setDuration(this.animDurationMs);
                this.titleFadeOut = new AlphaAnimation(1.0f, 0.0f);
                this.titleFadeOut.setDuration(this.animDurationMs);
                this.titleSlideOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, -this.titleLandLayout.getHeight());
                this.titleSlideOut.setDuration(this.animDurationMs);
                this.titleFadeOut.setAnimationListener(new HideAnimationListener(this));
            }
            // Showing restores the controls, pushes both time labels 55dp down below the title bar
            // and restarts the auto-hide countdown.
            if (visible) {
                this.toolbarVisible = true;
                if (this.timeLineView != null) {
                    this.timeLineView.setVisibility(View.VISIBLE);
                }
                if (this.titleLandLayout != null) {
                    this.titleLandLayout.setVisibility(View.VISIBLE);
                    this.titleLandLayout.startAnimation(this.titleFadeIn);
                }
                if (this.streamLayout != null) {
                    this.streamLayout.setVisibility(View.GONE);
                }
                if (this.sdRecordTimeLayout != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.sdRecordTimeLayout.getLayoutParams();
                    layoutParams.setMargins(0, AppContext.dpToPx(this, 55.0f), 0, 0);
                    this.sdRecordTimeLayout.setLayoutParams(layoutParams);
                }
                if (this.recordTimeLayout != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.recordTimeLayout.getLayoutParams();
                    layoutParams.setMargins(0, AppContext.dpToPx(this, 55.0f), 0, 0);
                    this.recordTimeLayout.setLayoutParams(layoutParams);
                }
                this.startHideTimer();
            } else {
                // Hiding stops the countdown, starts the title fade-out and moves both time labels
                // up to 15dp.
                this.cancelHideTimer();
                this.toolbarVisible = false;
                if (this.titleLandLayout != null) {
                    this.titleLandLayout.startAnimation(this.titleFadeOut);
                }
                if (this.streamLayout != null) {
                    this.streamLayout.setVisibility(View.GONE);
                }
                if (this.sdRecordTimeLayout != null) {
                    ((RelativeLayout.LayoutParams) this.sdRecordTimeLayout.getLayoutParams())
                            .setMargins(0, AppContext.dpToPx(this, 15.0f), 0, 0);
                }
                if (this.recordTimeLayout != null) {
                    ((RelativeLayout.LayoutParams) this.recordTimeLayout.getLayoutParams())
                            .setMargins(0, AppContext.dpToPx(this, 15.0f), 0, 0);
                }
            }
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Only message 0 is handled. Any other message is ignored.
        switch (msg.what) {
            case 0:
                // Message 0 ends the snapshot preview: the thumbnail hides, snapshotPreviewShown
                // clears and the shield shows again.
                this.snapshotThumbnailLayout.setVisibility(View.GONE);
                this.snapshotPreviewShown = false;
                this.setSafeShieldVisible(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The camera is handed over once. Without one nothing can play, so the activity closes
        // right away and onDestroy skips the player cleanup.
        this.camera = Qihoo360Camera.consumeCamera();
        if (this.camera == null) {
            DebugLog.e();
            this.finish();
            return;
        }

        // Loaded before initViews, which puts this drawable into the red LED image.
        this.twinkleRedAnimation = (AnimationDrawable) this.getResources().getDrawable(R.drawable.led_twinkle_red);

        // Initialize all the views.
        this.initViews();

        // stop active instance, if any
        RealTimePlayer.stopActive();

        // create and set player
        this.player = new RealTimePlayer(this.camera);

        // Switches the new player to recorded playback before any listener or polling is attached.
        this.player.playerControl.setPlaybackMode();

        // Add active client observer before start player.
        this.player.addObserver(this);
        // The status listener, the timeline position provider and polling connect the player to
        // this screen. The position provider supplies the playback position.
        this.player.setListener(new PlayerStatusListener(this));
        this.player.setPositionProvider(new TimelineTimeProvider(this));
        this.player.startPolling();
        // Must exist before setupLayout, which calls updateLatestMediaFile and showRecordingTimer on
        // it.
        this.mediaState = new PlaybackUiCallback(this);
        this.player.playerControl.setEventListener(this.mediaState);

        // Set this player instance to be the active one.
        RealTimePlayer.setInstance(this.player);

        // Sets the record button and stream bar from the new player's state before the first
        // layout.
        this.updateRecordMode();

        // setupLayout hands this listener to the timeline, so it must exist before the setupLayout
        // call below.
        this.timeLineUpdateListener = new TimeLineUpdateListener(this, (byte) 0);
        this.retriesExhausted = false;
        // Created here, registered in onResume and unregistered in onPause.
        this.pushReceiver = new PlaybackStopReceiver(this);
        this.recordPlayingText = this.getString(R.string.tf_record_playing);

        this.setupLayout();
        // The screen always opens in portrait. The full-screen button is the way into landscape.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // When onCreate finished early, player is null and the whole cleanup is skipped.
        if (this.player != null) {
            this.player.removeObserver(this);
            this.player.release();
            this.timeLineView.setTimeLineUpdateListener(null);

            // Clears the shared active instance only when it is still this player, so a newer
            // screen's player stays registered.
            if (this.player.equals(RealTimePlayer.getInstance())) {
                RealTimePlayer.setInstance(null);
            }
        }

        this.player = null;
        this.twinkleRedAnimation = null;

        DebugLog.trace();
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 is the media viewer. Returning from it clears viewerOpen and unpauses the
        // player that was paused when the viewer opened.
        if (requestCode == 200) {
            this.viewerOpen = false;
            this.player.playerControl.setPaused(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (this.videoView != null) {
            this.videoView.onPause();
        }
        // Paired with the registration in onResume, so the receiver is active only while the
        // screen is in front.
        this.unregisterReceiver(this.pushReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.videoView != null) {
            this.videoView.onResume();
        }
        // While the screen is in front, a push-connect broadcast reaches PlaybackStopReceiver.
        this.registerReceiver(this.pushReceiver, new IntentFilter("com.qihoo.jia.PUSH_CONNECT_SUCCESS"));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The record button is refreshed on every start, because recording state may have changed
        // while the screen was stopped.
        this.updateRecordMode();
        if (this.retriesExhausted) {
            // Once the retries ran out the player is not resumed. The pending status update is
            // replayed instead.
            this.statusUpdater.run();
        } else {
            this.player.resume();
        }

        this.mediaState.updateLatestMediaFile();

        // The screen-bright wake lock is taken once per start and released in onStop. The null
        // check keeps it from being acquired twice.
        if (this.wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            int wakeLockType = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE;
            this.wakeLock = pm.newWakeLock(wakeLockType, RecordVideoPlayActivity.class.getName());
            this.wakeLock.acquire();
        }

        DebugLog.e();
    }

    @Override
    public void onStop() {
        try {
            // Playback stops only when the screen is hidden for some other reason, such as going
            // to the background. Any exception here is logged, and super.onStop still runs.
            if ((!this.backPressed) && (!this.viewerOpen)
                    && (!this.exitingToCamera)) {
                this.stopPlayback();
            }
            if ((this.wakeLock != null) && (this.wakeLock.isHeld())) {
                this.wakeLock.release();
                this.wakeLock = null;
            }
        } catch (Exception ex) {
            ex.getMessage();
            DebugLog.trace();
        }

        super.onStop();
        DebugLog.e();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen in portrait, or in landscape when the camera reports 0 MB of
        // storage. In any other landscape case it only rotates back to portrait.
        if (this.isPortrait() || (this.sdData != null && this.sdData.sdTotalMB == 0)) {
            this.backPressed = true;
            this.noStreamImage.setVisibility(View.VISIBLE);
            this.videoView.setVisibility(View.GONE);
            this.stopPlayback();
            super.onBackPressed();
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.e();
        super.onConfigurationChanged(newConfig);
        int currentOrientation = this.getResources().getConfiguration().orientation;
        // Acts only on a real orientation change. Other configuration changes reach super and
        // nothing more.
        if (currentOrientation != this.orientation) {
            this.orientation = currentOrientation;
            if (this.isPortrait()) {
                // Portrait turns off video gestures and the auto-hide. Landscape starts the
                // countdown.
                this.videoView.disableTouch();
                this.cancelHideTimer();
            } else {
                this.startHideTimer();
            }

            // The recording time text and the three timeline range lists are read before initViews
            // replaces the views, then put back on the new timeline below.
            CharSequence currentTime = this.recordTime.getText();
            List<TimeRange> timeAreaList = this.timeLineView.getTimeAreas();
            List<TimeRange> eventAreaList = this.timeLineView.getEventAreas();
            List<TimeRange> faceAreaList = this.timeLineView.getFaceAreas();

            this.initViews();
            this.setupLayout();

            // setupLayout has just set NONE; the status is cleared before statusUpdater
            // runs against the new views.
            this.uiStatus = null;
            this.statusUpdater.run();
            // Only non-empty lists are restored, so the new timeline keeps its defaults when a
            // list is empty.
            if (timeAreaList.size() > 0) {
                this.timeLineView.setTimeAreaList(timeAreaList);
            }
            if (eventAreaList.size() > 0) {
                this.timeLineView.setMarkAreaList(eventAreaList, TimeLineView.MarkType.EVENT);
            }
            if (faceAreaList.size() > 0) {
                this.timeLineView.setMarkAreaList(faceAreaList, TimeLineView.MarkType.FACE);
            }
            // updateInterruptedState and updateRecordMode then reapply the player's recording
            // state to the rebuilt views.
            this.recordTime.setText(currentTime);
            this.updateInterruptedState();
            this.updateRecordMode();
            System.gc();
        }
    }

    public void onOption(View view) {
        // The back button and the no-card button both open the live camera screen, stop playback
        // and close this screen with a slide transition.
        if (view.getId() == R.id.btn_back || view.getId() == R.id.btn_have_no_sd) {
            this.backPressed = true;
            // exitingToCamera together with backPressed keeps onStop from stopping playback a
            // second time.
            this.exitingToCamera = true;
            this.noStreamImage.setVisibility(View.VISIBLE);
            this.videoView.setVisibility(View.GONE);
            Qihoo360Camera.startVideoActivity(this.camera);
            this.stopPlayback();
            this.finish();
            this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return;
        }

        if (view.getId() == R.id.btn_full_fl) {
            // The full-screen button toggles between sensor landscape and portrait.
            // onConfigurationChanged does the rest.
            if (this.isPortrait()) {
                this.setRequestedOrientation(LANDSCAPE_ORIENTATION);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (view.getId() == R.id.btn_snap_ll) {
            // Disabled until updateOptionButtons runs again, so a quick second tap cannot start
            // another snapshot.
            this.snapButton.setEnabled(false);
            this.player.playerControl.snapshot();
        } else if (view.getId() == R.id.btn_record_ll) {
            // Same guard for the record toggle.
            this.recordButton.setEnabled(false);
            this.player.playerControl.toggleRecord();
        } else if (view.getId() == R.id.video_loading_progress) {
            // A tap on the loading spinner asks the player to resume.
            this.player.resume();
        } else if (view.getId() == R.id.snapshot_thumbnail_fl) {
            // The media viewer opens only after mediaState has found media files. The player is
            // paused and viewerOpen is set until onActivityResult with request 200.
            if (this.mediaState.mediaFiles != null) {
                Intent intent = new Intent(AppContext.context, ViewPagerActivity.class);
                intent.putExtra("mediafile", this.mediaState.mediaFiles);
                this.startActivityForResult(intent, 200);
                this.viewerOpen = true;
                this.player.playerControl.setPaused(true);
            }
        } else if (view.getId() == R.id.video_retry_multi_lookup_btn) {
            // The multi-viewer hint returns to portrait first, then shows a full-screen dialog
            // with close and acknowledge buttons.
            if (!this.isPortrait()) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            View popView = LayoutInflater.from(this).inflate(R.layout.item_video_retry_multi_toast, null);
            View close = popView.findViewById(R.id.toast_close_iv);
            View known = popView.findViewById(R.id.video_retry_multi_toast_known_btn);

            ThemedDialog dialog = new ThemedDialog(this, R.style.Dialog_Fullscreen);
            dialog.setContentView(popView);
            close.setOnClickListener(new RecordVideoRetryCloseListener(this, dialog));
            known.setOnClickListener(new RecordVideoRetryKnownListener(this, dialog));
            dialog.show();
        } else if (view.getId() == R.id.btn_sd_info) {
            this.showSdInfoDialog();
        } else if (view.getId() == R.id.layout_time_zoom_tip) {
            // Dismissing the time-zoom tip records first use as done, so actionPerformed will not
            // show it again.
            Preferences.markFirstUseDone();
            view.setVisibility(View.GONE);
        } else if ((!this.isPortrait()) &&
                (view.getId() != R.id.btn_quality_fl) &&
                (view.getId() != R.id.snapshot_thumbnail_view)) {
            // In landscape, a tap on any other control restarts the auto-hide countdown. The
            // quality button and the thumbnail image are excluded.
            this.cancelHideTimer();
            this.startHideTimer();
        }
    }

    /**
     * Public videos do not support these actions, so a tap only shows a short toast.
     */
    public void onPublicOption(View view) {
        if (view != null) {
            ToastUtils.showToastByIdWithDuration(R.string.public_video_not_do, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Closes the error panel without changing playback.
     */
    public void onCloseError(View view) {
        this.errorLayout.setVisibility(View.GONE);
    }

    /**
     * Handles codes whose upper 16 bits are 0x1E14. Code 504627211 (0x1E14000B) pauses the player
     * and 504627212 (0x1E14000C) resumes it. Any other code in the family changes nothing and also
     * returns true.
     */
    private Object handleActionCode(int actionCode) {
        Boolean result;
        switch (actionCode) {
            case 504627211:
                try {
                    this.player.playerControl.setPaused(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = Boolean.TRUE;
                break;
            case 504627212:
                try {
                    this.player.playerControl.setPaused(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = Boolean.TRUE;
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
        // Codes outside both families return notHandled. Every handled path below returns handled, except
        // the pause family, which returns the Boolean from handleActionCode.
        Object result = Locks.notHandled;

        // Dispatches on the upper 16 bits. For example, 590086145 & 0xffff0000 = 590086144 selects
        // the index-data branch, and 504627211 & 0xffff0000 = 504627200 selects the pause branch.
        switch (action & 0xffff0000) {
            case 504627200:
                result = this.handleActionCode(action);
                break;
            case 590086144:
                switch (action) {
                    case 590086145:
                        // args[0] carries the index data. A null value or a null index list leaves
                        // the timeline untouched and still returns handled.
                        this.sdData = (SDRecordData) args[0];
                        if (this.sdData != null) {
                            List<Record> list = this.sdData.index;
                            if (list != null) {
                                List<TimeRange> listRange = new ArrayList<TimeRange>();
                                for (Record record : list) {
                                    // Record bounds are multiplied by 1000 because the timeline
                                    // takes milliseconds, and each range goes in at its record's
                                    // position in the index.
                                    TimeRange tr = new TimeRange(record.from * 1000, record.to * 1000);
                                    listRange.add(list.indexOf(record), tr);
                                }
                                // 0 MB means no card is present. The no-card view shows, the error
                                // view replaces it when sdError is nonzero, playback stops and the
                                // method returns before the timeline is filled.
                                if (this.sdData.sdTotalMB == 0) {
                                    // 无SD卡可播放
                                    View vb_have_no_sd = this.findViewById(R.id.vb_have_no_sd);
                                    if (vb_have_no_sd != null) {
                                        AppContext.setViewsVisibility(View.VISIBLE, vb_have_no_sd);
                                    }

                                    if (this.sdData.sdError != 0) {
                                        // SD卡出错
                                        View ll_record_video_no_sd = this.findViewById(R.id.ll_record_video_no_sd);
                                        if (ll_record_video_no_sd != null) {
                                            AppContext.setViewsVisibility(View.GONE, ll_record_video_no_sd);
                                        }

                                        View ll_record_video_sd_error = this.findViewById(R.id.ll_record_video_sd_error);
                                        if (ll_record_video_sd_error != null) {
                                            AppContext.setViewsVisibility(View.VISIBLE, ll_record_video_sd_error);
                                        }
                                    }

                                    this.stopPlayback();
                                    return Locks.handled;
                                }
                                // An empty index stops playback, ends the timeline scanning and
                                // shows a no-data toast.
                                if (listRange.size() > 0) {
                                    this.timeLineView.setTimeAreaList(listRange);
                                } else {// 回放失败
                                    this.stopPlayback();
                                    this.timeLineView.hideScanning();
                                    Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
                                }

                                // Index data is available now, so the portrait info button can
                                // open the dialog.
                                if (this.btnSdInfo != null) {
                                    this.btnSdInfo.setEnabled(true);
                                }

                                // show time zoom tip layout
                                if (this.isPortrait() && Preferences.isFirstUse()
                                        && (this.findViewById(R.id.ll_record_video_no_sd) == null)) {
                                    // The first-use time-zoom tip appears only in portrait, before
                                    // markFirstUseDone, and only when no no-card layout is
                                    // present.
                                    View tipLayout = this.findViewById(R.id.vb_time_zoom_tip);
                                    if (tipLayout != null) {
                                        tipLayout.setVisibility(View.VISIBLE);

                                        AnimationDrawable ad = (AnimationDrawable) ((ImageView) this.findViewById(R.id.iv_time_line_hand))
                                                .getDrawable();
                                        ad.start();

                                        View view = this.findViewById(R.id.bg_1);
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
                                                .getLayoutParams();
                                        DisplayMetrics dm = new DisplayMetrics();
                                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                                        int vWidth = dm.widthPixels;
                                        int vHeight = dm.heightPixels;
                                        // The tip background covers the video area plus 50dp.
                                        // Example: with a shorter screen side of 1080, 1080 ÷ 16/9
                                        // = 607 px, plus 50dp (150 px at density 3), gives 757.
                                        int height = (vHeight >= vWidth ? vWidth : vHeight);
                                        params.height = (int) (height / this.aspectRatio + DensityUtil.dip2px(AppContext.context, 50.0f));
                                        view.setLayoutParams(params);
                                    }
                                }

                            }
                        }
                        result = Locks.handled;
                        break;
                    case 590086146:
                        // args[0] carries the relay result for this code.
                        Relay relay = (Relay) args[0];
                        // A nonzero relay error code only shows a toast. The result is still
                        // handled.
                        if (relay.getErrorCode() != 0) {
                            Toast.makeText(AppContext.context, R.string.tf_fix_point_failed, Toast.LENGTH_SHORT).show();
                        }
                        result = Locks.handled;
                        break;
                }
                break;
        }

        return result;
    }

}
