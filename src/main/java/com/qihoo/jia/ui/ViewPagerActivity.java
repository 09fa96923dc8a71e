/*
 * Shows one MediaFiles item, passed as the serializable extra "mediafile", in a HackyViewPager,
 * with its camera name and creation time. The current item can be handed to
 * PhotoShareToAppActivity for sharing. The pager's lock state survives recreation through the
 * "isLocked" key, written in onSaveInstanceState and read at the end of onCreate.
 */
package com.qihoo.jia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qihoo.jia.R;
import com.qihoo.jia.entity.MediaFiles;
import com.qihoo.jia.image.ImageLoaderHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ViewPagerActivity extends AppBaseActivity {

    /**
     * Cloned from the thumbnail options, with a default icon for empty URIs and failed loads, and
     * images stretched exactly to their target.
     */
    DisplayImageOptions displayOptions;
    ArrayList<MediaFiles> mediaList;
    private ImagePagerAdapter pagerAdapter;
    ViewPager viewPager;
    TextView titleView;
    TextView timeView;


    private int startPosition;

    @Override
    public void onBackPressed() {

        // Back returns result code 200 and finishes without calling super.onBackPressed().
        setResult(200);
        finish();
    }

    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayOptions = new DisplayImageOptions.Builder().cloneFrom(ImageLoaderHelper.thumbnailOptions)
                .showImageForEmptyUri(R.drawable.camera_default_icon_bg)
                .showImageOnFail(R.drawable.camera_default_icon_bg)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();


        mediaList = new ArrayList<MediaFiles>();
        MediaFiles mediaFile = (MediaFiles) getIntent().getSerializableExtra("mediafile");
        // A missing extra shows a toast and finishes before setContentView, so none of the view
        // fields are set.
        if (mediaFile == null) {
            ToastUtils.showToastWithDuration("媒体数据出问题啦!",Toast.LENGTH_SHORT);
            finish();
            return;
        }
        mediaList.add(mediaFile);
        setContentView(R.layout.activity_view_pager);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);

        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ImagePagerAdapter(this, this, mediaList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPagerPageListener(this));

        // startPosition is 0 by default; item 0 then fills the header here, with the time in
        // yyyy-MM-dd HH:mm form.
        viewPager.setCurrentItem(startPosition,true);
        if (startPosition == 0) {
            MediaFiles mediaFiles = mediaList.get(viewPager.getCurrentItem());
            titleView.setText(mediaFiles.getCamera_name());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timeView.setText(formatter.format(mediaFiles.getCreate_time()));
        }

        if (savedInstanceState != null) {
            // Restored only after the pager exists; false when the key is absent.
            boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
            ((HackyViewPager) viewPager).setLocked(isLocked);
        }

      }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the key only when the pager exists and is a HackyViewPager; it stays null when
        // onCreate finished early.
        boolean isViewPagerActive = (viewPager != null && viewPager instanceof HackyViewPager);
        if (isViewPagerActive) {
            outState.putBoolean("isLocked", ((HackyViewPager) viewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    public void share(View view) {
        Intent intent = new Intent(this, PhotoShareToAppActivity.class);
        // Shares the item on the current page under the "shareable" extra.
        intent.putExtra("shareable", mediaList.get(viewPager.getCurrentItem()));
        startActivity(intent);
    }

    public void shareMagic(View view) {

    }
}
