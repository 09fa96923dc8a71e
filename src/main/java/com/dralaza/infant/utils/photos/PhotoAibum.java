/*
 * Groups the photos of one folder. add keeps count equal to the list size and takes the first
 * photo added as the cover, so the cover is the newest photo when photos arrive newest first.
 */
package com.dralaza.infant.utils.photos;

import java.util.ArrayList;

/**
 * 一个相册（图片所在的文件夹）。
 */
public class PhotoAibum {
	public String name;
	/**
	 * 封面，即第一张图片
	 */
	public String imageFilePath;
	public int count;
	public ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();

	public PhotoAibum(String name) {
		this.name = name;
	}

	void add(PhotoItem item) {
		if (photoItems.isEmpty()) {
			imageFilePath = item.imageFilePath;
		}
		photoItems.add(item);
		count = photoItems.size();
	}
}
