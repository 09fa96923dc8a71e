/*
 * Size-bounded memory bitmap cache, evicting in insertion order, that normalizes each key on both
 * get and put by removing the rtick and sign query parameters, so URLs differing only in those
 * values share one entry.
 */
package com.qihoo.jia.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;

/**
 * 通过字符串比较后，梦家返回的图片url中不包含rtick和sign后的url为统一key
 */
public final class SignStrippingBitmapCache extends FIFOLimitedMemoryCache
{

	/**
	 * Removes the first "rtick=...&" and then the first "sign=...&" segment, ampersand included;
	 * one with no following & stays. E.g. a?rtick=1&sign=x&id=5 becomes a?id=5, while
	 * a?id=5&sign=x is unchanged.
	 */
	private static String stripVolatileParams(String url)
	{
		StringBuilder urlBuffer;
		urlBuffer = new StringBuilder(url);
		int rtickStart = -1;
		rtickStart = urlBuffer.indexOf("rtick=");
		if (rtickStart != -1)
		{
			int rtickEnd = -1;
			rtickEnd = urlBuffer.indexOf("&", rtickStart);
			if (rtickEnd != -1)
			{
				// 删除rtick
				urlBuffer.delete(rtickStart, rtickEnd + 1);
			}
		}
		int signStart = -1;
		signStart = urlBuffer.indexOf("sign=");
		if (signStart != -1)
		{
			int signEnd = -1;
			signEnd = urlBuffer.indexOf("&", signStart);
			if (signEnd != -1)
			{
				// 删除sign
				urlBuffer.delete(signStart, signEnd + 1);
			}
		}
		return urlBuffer.toString();
	}

	/**
	 * @param sizeLimit Maximum size of cache (in bytes)
	 */
	public SignStrippingBitmapCache(int sizeLimit)
	{
		super(sizeLimit);
	}

	@Override
	public Bitmap get(String key)
	{
		// 去除rtick和sign等参数后再取key和存入
		String strippedKey = stripVolatileParams(key);
		return super.get(strippedKey);
	}

	@Override
	public boolean put(String key, Bitmap bitmap)
	{
		boolean stored = false;
		try
		{
			String strippedKey = stripVolatileParams(key);
			stored = super.put(strippedKey, bitmap);
		} catch (IndexOutOfBoundsException e)
		{
			// An IndexOutOfBoundsException from stripping or the parent put is reported as not
			// stored.
			stored = false;
		}
		return stored;
	}
}
