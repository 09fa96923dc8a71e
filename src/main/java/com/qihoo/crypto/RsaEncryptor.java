/*
 * Builds an RSA public key from raw bytes and encrypts data with it using PKCS#1 v1.5 padding. The
 * constructor accepts either a 162-byte X.509 encoding or a 140-byte key body, which it prefixes
 * with the fixed 22-byte header to reach the same 162 bytes; any other length throws. The parsed
 * key is stored once and reused by every encryption call.
 */
package com.qihoo.crypto;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密器
 */

public final class RsaEncryptor
{
	/**
	 * Set only by the constructor and read by each rsaEncrypt call.
	 */
	private RSAPublicKey mPublicKey;

	//X.509公钥头，用于补全140字节的公钥数据
	private static final byte[] RSA_HEADER = new byte[]{
			//0
			(byte) 0x30, (byte) 0x81, (byte) 0x9F,
			//3
			(byte) 0x30, (byte) 0x0D,
			//5
			(byte) 0x06, (byte) 0x09,
			//7
			(byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x01,
			//15
			(byte) 0x01, (byte) 0x05,
			//17
			(byte) 0x00,
			//18
			(byte) 0x03,
			//19
			(byte) 0x81, (byte) 0x8D,
			//21
			(byte) 0x00
	};

	public RsaEncryptor(byte[] arrPublicKey) throws Exception
	{
		byte[] arrData = null;

		//140字节时需要添加公钥头
		if (arrPublicKey.length == 140)
		{
			// 22 header bytes plus 140 key bytes make 162, the length the other branch accepts
			// unchanged.
			arrData = new byte[RSA_HEADER.length + 140];
			int nIndex = 0;

			for (; nIndex < RSA_HEADER.length; ++nIndex)
			{
				arrData[nIndex] = RSA_HEADER[nIndex];
			}

			// nIndex carries on from 22, where the header copy stopped, while nPublicIndex walks
			// the input from 0.
			for (int nPublicIndex = 0; nIndex < RSA_HEADER.length + 140; ++nIndex, ++nPublicIndex)
			{
				arrData[nIndex] = arrPublicKey[nPublicIndex];
			}
		}
		else if (arrPublicKey.length == 162)
		{
			//公钥的长度为定长
			arrData = arrPublicKey;
		}
		else
		{
			throw new Exception("Invalid Buffer Length: " + arrPublicKey.length + " of Public Key");
		}

		//步骤一:创建分发密钥工厂
		KeyFactory kf = KeyFactory.getInstance("RSA");
		//步骤二:使用公钥字节数组创建一个公钥材料对象
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(arrData);
		// generatePublic throws InvalidKeySpecException when the bytes are not a valid encoding,
		// so a bad key fails here rather than at encryption.
		PublicKey key = kf.generatePublic(keySpec);
		mPublicKey = (RSAPublicKey) key;
	}

	/** RSA加密 */
	public final byte[] rsaEncrypt(byte[] srcBytes)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		Key key = mPublicKey;

		// A fresh Cipher per call means no cipher state is shared between calls; with PKCS#1
		// padding the input may be at most the modulus byte length minus 11, or doFinal throws
		// IllegalBlockSizeException.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);

		return cipher.doFinal(srcBytes);
	}

}
