/*
 * Sets up shared services when the process starts and exposes them through a static instance.
 * onCreate stores the instance first, then builds one request queue, the API implementation that
 * wraps it, the preference file and the image loader. Code that calls get() or getMoccaApi()
 * relies on onCreate having already run, since mIns is null until then.
 */
package com.dralaza.infant.application;

import android.app.Application;
import android.os.Handler;

import com.android.ex.tools.PreferenceFile;
import com.android.ex.tools.RequestQueue;
import com.dralaza.infant.R;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.protocol.MoccaApiImpl;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MainApplication extends Application {

    RequestQueue mRequestQueue;

    private static MainApplication mIns;

    private MoccaApi moccaApi;

    /**
     * Created when the class loads; a Handler built with no arguments binds to the Looper of the
     * thread that first loads this class.
     */
    public static Handler mHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();

        mIns = this;
        mRequestQueue = new RequestQueue();

        // The API and any caller of getRequestQueue share this single queue.
        moccaApi = new MoccaApiImpl(mRequestQueue);

        PreferenceFile.init(this);

        setupImageLoaderConfig();

    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public static MainApplication get() {
        return mIns;
    }

    public MoccaApi getMoccaApi() {
        return moccaApi;
    }

    /**
     * The same placeholder covers loading, empty URIs and failures, and images are cached both in
     * memory and on disk. In memory, images are limited to 320x480 and only one size per image is
     * kept. The disk cache holds at most 50 files named by an MD5 hash, and tasks run in FIFO
     * order.
     */
    public void setupImageLoaderConfig() {
        //显示图片的配置  
        DisplayImageOptions option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.img_loading)
                .imageScaleType(ImageScaleType.NONE)
                .considerExifParams(true)
                .showImageOnFail(R.drawable.img_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        //imageLoader 配置文件  
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(option)
                .threadPriority(Thread.NORM_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileCount(50).memoryCacheExtraOptions(320, 480)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .writeDebugLogs()
                .build();
        // Must run before any displayImage call, which is why it happens in onCreate, before any
        // activity binds images.
        ImageLoader.getInstance().init(config);
    }
}
