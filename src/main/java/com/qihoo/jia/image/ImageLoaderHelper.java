/*
 * Sets up the shared Universal Image Loader instance and provides display presets, a URL-to-key
 * hash and a connection opener used by the downloader. initImageLoader sizes the memory cache from
 * the device's memory class and caches files on external storage in a per-package folder. It uses
 * the caller's downloader and file namer when given, otherwise library defaults. The memory cache
 * is a SignStrippingBitmapCache, so URLs differing only in rtick or sign share an entry.
 */
package com.qihoo.jia.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qihoo.jia.util.DebugLog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;

public final class ImageLoaderHelper
{

	static HostnameVerifier hostnameVerifier = new LoggingHostnameVerifier();

	/**
	 * Cloned as the loader's default options; IN_SAMPLE_POWER_OF_2 subsamples by 2, 4, 8 and so
	 * on, and RGB_565 stores 2 bytes per pixel instead of 4.
	 */
	public static final DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
			.cacheOnDisc(true)
			.delayBeforeLoading(80)
			.cacheInMemory(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.build();

	public static final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheOnDisc(true)
			.delayBeforeLoading(80)
			.cacheInMemory(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();

	/**
	 * Same settings as imageOptions; MediaImageDownloader passes it when loading gallery files.
	 */
	public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheOnDisc(true)
			.delayBeforeLoading(80)
			.cacheInMemory(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();

	public static final String hashUrl(String url)
	{
		if (url == null)
		{
			throw new RuntimeException("url is null");
		}
		// The decimal String.hashCode, so the key may start with a minus sign.
		return Integer.toString(url.hashCode());
	}

	public static void initImageLoader(Context context, File cacheLocation, FileNameGenerator nameGenerator, ImageDownloader downloader)
	{
		if (null == cacheLocation)
		{
			// External storage root plus the package name with dots turned to underscores, e.g.
			// com.example.app becomes com_example_app.
			cacheLocation = new File(Environment.getExternalStorageDirectory().getPath(), context.getPackageName().replace('.', '_'));
		}
		if (!cacheLocation.exists() || !cacheLocation.isDirectory())
		{
			// mkdir creates only the final directory, so its parent must already exist.
			cacheLocation.mkdir();
		}
		ActivityManager activityManger = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = activityManger.getMemoryClass();

		//根据jvm 大小调整 内存缓存大小
		int memoryCache = 0;
		// Memory class is the per-app heap limit in MB; e.g. 96 falls to the 64 branch and gets a
		// 5 MB cache.
		if (memClass >= 128)
		{
			memoryCache = 10 * 1024 * 1024;
		}
		else if (memClass >= 64)
		{
			memoryCache = 5 * 1024 * 1024;
		}
		else
		{
			memoryCache = 1 * 1024 * 1024;
		}

		DebugLog.debug();

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cloneFrom(thumbnailOptions).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		// Three workers below normal priority; LIFO loads the most recently requested images
		// first, and only one size of each image is kept in memory.
		builder.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.imageDownloader(downloader != null ? downloader : new BaseImageDownloader(context))
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new SignStrippingBitmapCache(memoryCache))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheSize(100 * 1024 * 1024)
				.discCache(new UnlimitedDiskCache(cacheLocation, null, nameGenerator != null ? nameGenerator : new HashCodeFileNameGenerator()));
		// Configures the process-wide singleton; the library ignores a repeat init, so later calls
		// don't change the configuration.
		ImageLoader.getInstance().init(builder.build());
	}

	public static final HttpURLConnection openUrlConnection(String url, String cookie) throws IOException
	{
		// Percent-encodes characters outside the allowed set while keeping URL delimiters and
		// existing % escapes, e.g. a space becomes %20.
		url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
		URL uri = new URL(url);
		HttpURLConnection urlConnection = (HttpURLConnection) uri.openConnection();
		urlConnection.setRequestProperty("Cookie", cookie);
		urlConnection.setConnectTimeout(30000);
		urlConnection.setReadTimeout(30000);

		urlConnection.setDoInput(true);
		// Connects before returning, with 30-second connect and read timeouts, so connection
		// errors surface here as IOException.
		urlConnection.connect();

		return urlConnection;
	}
}
