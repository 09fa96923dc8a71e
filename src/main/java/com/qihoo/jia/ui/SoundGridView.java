/*
 * Shows a panel of the sounds PlayManager holds for one camera serial number. update copies the
 * list, the connection flag and the index of the current sound into package-private fields, then
 * asks the adapter to redraw. The adapter and the item-click listener are both built with this
 * view. show slides the panel in from the right and hide slides it out. Only the back image sends
 * clicks to onClick.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.jia.R;
import com.qihoo.jia.entity.SoundPlayInfo;
import com.qihoo.jia.manager.PlayManager;

/**
 * 全屏儿歌列表：三列的儿歌封面，点一首就播放，返回键收起。
 */
public class SoundGridView extends RelativeLayout implements View.OnClickListener {

    /** 正在播放（选中）的那一首在列表中的位置 */
    static final class Selection {
        /**
         * -1 means nothing is selected; update also gets -1 from indexOf when the current sound is
         * not in the list.
         */
        int selectedPosition = -1;
    }

    final Context context;
    final LayoutInflater inflater;
    final Selection selection = new Selection();
    final SoundGridAdapter adapter;
    final ViewGroup container;
    SoundPlayInfo soundList;
    String cameraSn;
    boolean connected;
    View selectedView;
    int selectedViewPosition;
    SoundGridCallback callback;

    public SoundGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.sound_grid_view, this, true);
        findViewById(R.id.image_back).setOnClickListener(this);
        GridView grid = (GridView) findViewById(R.id.sound_grid);
        container = grid;
        adapter = new SoundGridAdapter(this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new SoundGridItemClickListener(this));
    }

    public void setOnItemListener(SoundGridCallback callback) {
        this.callback = callback;
    }

    public void setSn(String sn) {
        cameraSn = sn;
    }

    public void update(String sn, int mode, boolean playing) {
        PlayManager manager = PlayManager.getInstance(sn);
        cameraSn = sn;
        // connected comes from a static PlayManager field, so it is the same whichever sn is
        // passed.
        connected = PlayManager.connected;
        soundList = manager.soundList;
        // For example, a current sound at index 2 of data gives 2; a null list or no current sound
        // gives -1.
        selection.selectedPosition = soundList == null || manager.currentSound == null ? -1
                : soundList.data.indexOf(manager.currentSound);
        adapter.notifyDataSetChanged();
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // X moves from one full width of the view (1) to its place (0); Y does not move.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(200);
        startAnimation(in);
    }

    public void hide(int ms) {
        setVisibility(View.GONE);
        if (ms > 0) {
            Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            out.setDuration(ms);
            startAnimation(out);
        }
    }

    /** 界面销毁时放掉儿歌封面占用的内存 */
    public static void release() {
        // Clears the whole ImageLoader memory cache, not only the covers shown here; being static,
        // it needs no instance.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onClick(View v) {
        // The panel is hidden before the callback runs, so the callback sees it already GONE.
        hide(200);
        if (callback != null) {
            callback.onViewClick(v);
        }
    }
}
