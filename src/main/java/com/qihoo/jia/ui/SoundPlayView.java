/*
 * Builds a two-page pager for the sound player. The control page and the list page are each made
 * once in the constructor, and the pager adapter adds and removes these same two views. update
 * reads the list, the current sound and playState from PlayManager for a serial number, then
 * refreshes the play button and the list. Button clicks and page events go to one callback, which
 * onDestroy clears. getPlaySoundInfo and getPlayingState read PlayManager with the serial number
 * that setSn or update stored last.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qihoo.jia.R;
import com.qihoo.jia.entity.SoundInfo;
import com.qihoo.jia.entity.SoundPlayInfo;
import com.qihoo.jia.image.ImageLoaderHelper;
import com.qihoo.jia.manager.PlayManager;

/**
 * 竖屏的儿歌播放面板，两页：第 0 页是截图、录像、关闭、播放/暂停和列表按钮，第 1 页是儿歌列表（0 位是表头）。
 * 按钮交给 callback.onViewClick，翻页交给 onPageChanged / onPageSelected。
 */
public class SoundPlayView extends RelativeLayout implements View.OnClickListener {

    final Context context;
    final LayoutInflater inflater;
    final DisplayImageOptions displayOptions;
    /**
     * Reuses the grid view's Selection type, but this instance belongs to this panel and is not
     * shared with any grid.
     */
    final SoundGridView.Selection selection = new SoundGridView.Selection();
    final SoundPlayAdapter adapter;
    final ViewGroup container;
    SoundPlayInfo soundList;
    String cameraSn;
    boolean connected;
    View selectedView;
    int selectedViewPosition;
    SoundPlayCallback callback;

    public ButtonLayoutNew recordButton;
    public View snapButton;
    public TextView snapLabel;
    public ImageView snapImage;
    private final TextView controlButton;
    private final View disk;
    private final ViewPager pager;

    public SoundPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Copies the app-wide display options but uses the default sound icon while loading, on
        // failure and for an empty URI.
        displayOptions = new DisplayImageOptions.Builder().cloneFrom(ImageLoaderHelper.displayOptions)
                .showImageForEmptyUri(R.drawable.sound_item_icon_default)
                .showImageOnFail(R.drawable.sound_item_icon_default)
                .showImageOnLoading(R.drawable.sound_item_icon_default).build();
        inflater.inflate(R.layout.sound_play_view, this, true);
        // Inflated with no parent, so the page is attached only when the pager's instantiateItem
        // adds it.
        final View controls = inflater.inflate(R.layout.sound_play_control, null);
        snapButton = controls.findViewById(R.id.btn_snap_ll);
        snapImage = (ImageView) controls.findViewById(R.id.image_sound_play_snap);
        snapLabel = (TextView) controls.findViewById(R.id.text_sound_play_snap);
        recordButton = (ButtonLayoutNew) controls.findViewById(R.id.btn_record_ll);
        controlButton = (TextView) controls.findViewById(R.id.image_sound_play_control);
        disk = controls.findViewById(R.id.image_sound_play_disk);
        snapButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        controlButton.setOnClickListener(this);
        controls.findViewById(R.id.btn_close_ll).setOnClickListener(this);
        controls.findViewById(R.id.image_sound_play_list).setOnClickListener(this);

        final ListView list = new ListView(context);
        // The header takes list position 0, so positions the ListView reports to its item-click
        // listener are one ahead of adapter positions.
        list.addHeaderView(inflater.inflate(R.layout.sound_play_list_header, list, false));
        adapter = new SoundPlayAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SoundPlayItemClickListener(this));
        container = list;

        pager = (ViewPager) findViewById(R.id.sound_play_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity is enough
                // here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                // Position 0 is the control page and any other position is the list; getCount is
                // 2, so only 0 and 1 occur.
                View page = position == 0 ? controls : list;
                parent.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                // Removing the view lets the same view be added again when the pager brings the
                // page back.
                parent.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected fires as soon as a page is chosen. onPageChanged fires only once
                // scrolling settles to idle, and then gets the page the pager ended on.
                if (callback != null) {
                    callback.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && callback != null) {
                    callback.onPageChanged(pager.getCurrentItem());
                }
            }
        });
    }

    public void setSoundPlayListener(SoundPlayCallback callback) {
        this.callback = callback;
    }

    public void setSn(String sn) {
        cameraSn = sn;
    }

    /** 按 PlayManager 里的列表和播放状态刷新面板 */
    public void update(String sn, int mode, boolean playing) {
        PlayManager manager = PlayManager.getInstance(sn);
        cameraSn = sn;
        // connected is a static PlayManager field, shared by all serial numbers.
        connected = PlayManager.connected;
        soundList = manager.soundList;
        selection.selectedPosition = soundList == null || manager.currentSound == null ? -1
                : soundList.data.indexOf(manager.currentSound);
        // playState 1 (playing) selects the button and labels it 暂停 (pause); 2, 4 or any other
        // value shows 播放 (play).
        controlButton.setSelected(manager.playState == 1);
        controlButton.setText(manager.playState == 1 ? "暂停" : "播放");
        adapter.notifyDataSetChanged();
    }

    /**
     * Only records the position; nothing here redraws the list.
     */
    final void onItemSelected(int position) {
        selection.selectedPosition = position;
    }

    /** 1 播放中，2 暂停，4 没有在播放 */
    public int getPlayingState() {
        return PlayManager.getInstance(cameraSn).playState;
    }

    /** 正在播放的儿歌；没有时是选中的那首，再没有就是第一首 */
    public SoundInfo getPlaySoundInfo() {
        PlayManager manager = PlayManager.getInstance(cameraSn);
        if (manager.currentSound != null) {
            return manager.currentSound;
        }
        if (soundList == null || soundList.data == null || soundList.data.isEmpty()) {
            return null;
        }
        // A selection of -1 becomes index 0, the first sound.
        return soundList.data.get(Math.max(selection.selectedPosition, 0));
    }

    public void animatorIn(int ms) {
        setVisibility(View.VISIBLE);
        // Y moves from one full height below (1) to its place (0), so the panel rises from the
        // bottom.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(ms);
        startAnimation(in);
    }

    public void animatorOut(int ms) {
        setVisibility(View.GONE);
        if (ms > 0) {
            Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            out.setDuration(ms);
            startAnimation(out);
        }
    }

    /** 唱片转起来 */
    public void startAni(String sn) {
        // Marks the control button selected, then starts the disk spinning with the
        // sound_play_disk animation.
        controlButton.setSelected(true);
        disk.startAnimation(AnimationUtils.loadAnimation(context, R.anim.sound_play_disk));
    }

    public void stopAni(String sn) {
        controlButton.setSelected(false);
        disk.clearAnimation();
    }

    public void onDestroy() {
        disk.clearAnimation();
        // Once cleared, later clicks and page events are dropped.
        callback = null;
    }

    @Override
    public void onClick(View v) {
        // All five buttons share this listener; the callback tells them apart by the view it
        // receives.
        if (callback != null) {
            callback.onViewClick(v);
        }
    }
}
