/*
 * Queries the media store for every image's file path and folder name, with the most recently
 * modified first. It returns an "all images" album followed by one album per folder, and each
 * album keeps that newest-first order.
 */
package com.dralaza.infant.utils.photos;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取手机里的图片，按所在文件夹分成相册，最新的在前。
 */
public class PhotoManager {

	private final Activity mActivity;

	public PhotoManager(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * @return 第一个是“所有图片”，后面是各个文件夹
	 */
	public List<PhotoAibum> getPhotoAlbum() {
		PhotoAibum all = new PhotoAibum("所有图片");
		// LinkedHashMap keeps folders in the order they are first met, so the folder with the
		// newest image comes right after the all-images album.
		Map<String, PhotoAibum> buckets = new LinkedHashMap<String, PhotoAibum>();
		Cursor cursor = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// If the query returns a null cursor, the result is a list holding only the empty
		// all-images album.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PhotoItem item = new PhotoItem(cursor.getString(0));
				String bucket = cursor.getString(1);
				// The same PhotoItem object is added both to the all-images album and to its
				// folder's album.
				all.add(item);
				PhotoAibum aibum = buckets.get(bucket);
				if (aibum == null) {
					buckets.put(bucket, aibum = new PhotoAibum(bucket));
				}
				aibum.add(item);
			}
			cursor.close();
		}
		List<PhotoAibum> list = new ArrayList<PhotoAibum>();
		list.add(all);
		list.addAll(buckets.values());
		return list;
	}
}
