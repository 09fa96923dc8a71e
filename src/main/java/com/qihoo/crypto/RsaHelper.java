/*
 * Encrypts bytes with a built-in public key, building the shared RsaEncryptor on first use. Any
 * failure returns null: if building fails the field stays null, the encrypt call throws and is
 * caught, and the next call tries building again.
 */
package com.qihoo.crypto;

public final class RsaHelper
{
	private static RsaEncryptor rsaEncryptor = null;

	public static byte[] encrypt(byte[] arrData)
	{
		if (null == rsaEncryptor)
		{
			try
			{
				byte[] pubkey = Base64Util.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC79aaj3GEdtzUM1hsa9gtV6wbd\r"
									+ "riZr0BApUzNpDyWgycMDcY9Gf48Kl4MRG2qi/oWrcxmHM4p9KXyHqMEzXjdJVYX3b\r"
									+ "v6hVX2r8CakHTHaS3AAXPEdaLfDundI8Ru/YiJ7MI0CfWCmsYCAJvno6110qWqnk\r"
									+ "JYRcVaA4oEhzPqz0cwIDAQAB");
				rsaEncryptor = new RsaEncryptor(pubkey);
			}
			catch (Exception e)
			{
			}
		}
		byte[] ret = null;

		try
		{
			ret = rsaEncryptor.rsaEncrypt(arrData);
		}
		catch (Exception e)
		{
		}

		return ret;
	}
}
