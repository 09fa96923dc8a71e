package com.qihoo.crypto;

import java.util.Base64;

public final class Base64Util
{
	/**
	 * Line breaks inside the text are skipped.
	 */
	public static byte[] decode(String text)
	{
		return Base64.getMimeDecoder().decode(text);
	}
}
