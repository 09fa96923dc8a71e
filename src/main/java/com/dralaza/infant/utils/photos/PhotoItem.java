/*
 * Holds the file path of one image from the media store.
 */
package com.dralaza.infant.utils.photos;

/**
 * 相册里的一张图片。
 */
public class PhotoItem {
	public String imageFilePath;

	public PhotoItem(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}
}
