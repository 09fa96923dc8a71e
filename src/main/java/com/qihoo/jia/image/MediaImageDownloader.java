/*
 * Image downloader for the loader that also names its cache files. getStream routes MediaStore
 * video URIs to a thumbnail lookup, MediaStore image URIs to a resized copy of the gallery file,
 * and everything else to the base downloader. The base network path is overridden here to follow
 * redirects and log server error headers. Both media paths re-encode the bitmap into an in-memory
 * stream and fall back to the default camera icon when anything fails, and cache file names come
 * from ImageLoaderHelper.hashUrl.
 */
package com.qihoo.jia.image;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qihoo.jia.R;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class MediaImageDownloader extends BaseImageDownloader implements FileNameGenerator
{
	/**
	 * Matched as string prefixes in getStream, e.g. the image prefix followed by /42 routes to
	 * getImageStream.
	 */
	public static final String VIDEO_URI_PREFIX = Video.Media.EXTERNAL_CONTENT_URI.toString();
	public static final String IMAGE_URI_PREFIX = Images.Media.EXTERNAL_CONTENT_URI.toString();
	Context context = null;

	public MediaImageDownloader(Context context)
	{
		super(context);
		this.context = context;
	}

	private static HttpURLConnection openConnection(String url) throws IOException
	{
		StringBuffer cookieBuffer = new StringBuffer();
		return ImageLoaderHelper.openUrlConnection(url, cookieBuffer.toString());
	}

	/**
	 * 通过图片ID获取图片路径
	 */
	private static String queryImagePath(Context context, String dbid)
	{
		// Finds the row whose _ID equals the given id and reads its DATA column, the file path;
		// returns an empty string when no row matches or the query throws.
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;
		String imageFilePath = "";
		try
		{
			String[] projection = {Images.Media.DATA, Images.Media._ID};
			String where = Images.Media._ID + " = ?";

			cursor = contentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, projection, where, new String[]{dbid}, null);
			if (cursor != null && cursor.moveToFirst())
			{
				int column_index = cursor.getColumnIndex(Images.Media.DATA);
				imageFilePath = cursor.getString(column_index);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// Closes the cursor whether or not the query succeeded.
			AppContext.closeQuietly(cursor);
		}
		return imageFilePath;
	}

	private InputStream getVideoThumbnailStream(String uriString, Object extra)
	{
		InputStream in = null;
		try
		{
			ContentResolver mContentResolver = this.context.getContentResolver();
			Uri uri = Uri.parse(uriString);
			// parseId reads the trailing numeric ID, e.g. 42 from .../video/media/42; a
			// non-numeric tail throws and leads to the default icon.
			long videoId = ContentUris.parseId(uri);
			Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContentResolver, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
			if (bitmap != null)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so quality 100 is ignored; the bytes are copied out before the
				// bitmap is recycled.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				baos.close();
				in = new ByteArrayInputStream(baos.toByteArray());
				baos.close();
				bitmap.recycle();
				return in;
			}
		} catch (Throwable throwable)
		{
			throwable.printStackTrace();
		}
		return getStreamFromDrawable("drawable://" + R.drawable.camera_default_icon_bg, extra);
	}

	private InputStream getImageStream(Uri uri, Object extra)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// A square one third of the screen width, e.g. 360x360 on a 1080-pixel-wide screen.
		ImageSize targetSize = new ImageSize(displayMetrics.widthPixels / 3, displayMetrics.widthPixels / 3);
		try
		{
			String path = queryImagePath(context, uri.getLastPathSegment());
			ImageLoader imageLoader = ImageLoader.getInstance();
			Bitmap bitmap = imageLoader.loadImageSync("file://" + path, targetSize, ImageLoaderHelper.displayOptions);
			if (bitmap != null)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Re-encoded as JPEG at quality 85; recycling is fine because compress has already
				// written the bytes.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
				bitmap.recycle();
				baos.close();
				return new ByteArrayInputStream(baos.toByteArray());
			}
		} catch (Throwable throwable)
		{
			throwable.printStackTrace();
		}
		return getStreamFromDrawable("drawable://" + R.drawable.camera_default_icon_bg, extra);
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException
	{
		// The video prefix is checked first; other URIs, such as http, file or drawable ones, go
		// to the base downloader.
		if (imageUri.startsWith(VIDEO_URI_PREFIX))
		{
			return getVideoThumbnailStream(imageUri, extra);
		}
		else if (imageUri.startsWith(IMAGE_URI_PREFIX))
		{
			return getImageStream(Uri.parse(imageUri), extra);
		}
		else
		{
			return super.getStream(imageUri, extra);
		}
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException
	{
		HttpURLConnection connect = openConnection(imageUri);
		int redirectTimes = 0;
		// Follows up to 5 redirects, each through a new connection to the Location header; after
		// the fifth, the last response is used whatever its status, e.g. 302 then 200 counts one
		// redirect.
		while (connect.getResponseCode() / 100 == 3 && redirectTimes < 5)
		{
			String location = connect.getHeaderField("Location");
			redirectTimes++;
			connect = openConnection(location);
		}
		//检查服务返回错误码
		String errno = "";
		// errno takes priority over X-Error; a missing value or "0" counts as success.
		if (connect.getHeaderField("errno") != null)
		{
			errno = connect.getHeaderField("errno");
		}
		else if (connect.getHeaderField("X-Error") != null)
		{
			errno = connect.getHeaderField("X-Error");
		}

		if (!TextUtils.isEmpty(errno) && !errno.equals("0"))
		{
			if (errno.length() == 4)
			{
				String errnoPrefix = errno.substring(0, 1);
				if (errnoPrefix.equals("7"))
				{
				}
			}
			// A non-zero code is only logged; the body is still returned, through a 32 KB buffer.
			DebugLog.error();
		}
		return new BufferedInputStream(connect.getInputStream(), 32768);
	}

	@Override
	public String generate(String imageUri)
	{
		// File names use the same hashCode key as ImageLoaderHelper, so the same URI always maps
		// to the same file.
		return ImageLoaderHelper.hashUrl(imageUri);
	}
}
