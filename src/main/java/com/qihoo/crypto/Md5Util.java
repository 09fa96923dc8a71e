/*
 * Hashes the string's bytes, in the platform default charset, with MD5 and returns the 16-byte
 * digest as 32 lowercase hex digits; a null input or any exception yields null.
 */
package com.qihoo.crypto;

import java.security.MessageDigest;

public final class Md5Util
{
	public static String md5(String input)
	{
		MessageDigest messageDigest = null;

		try
		{
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(input.getBytes());
			byte output[] = messageDigest.digest();
			StringBuffer hex = new StringBuffer("");

			for (int i = 0; i < output.length; i++)
			{
				int val = output[i];

				// Bytes are signed, so 0xAB arrives as -85 and adding 256 gives 171; values below
				// 16 get a leading zero, e.g. 10 becomes "0a".
				if (val < 0)
					val += 256;

				if (val < 16)
				{
					hex.append("0");
				}

				hex.append(Integer.toHexString(val));
			}
			return hex.toString();

		} catch (Exception e)
		{
			return null;
		}
	}
}
