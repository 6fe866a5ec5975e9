/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using one fixed IV and a
 * per-instance key, and carries the ciphertext as Base64 text. Decryption reverses encryption only
 * when both sides use the same key. main round-trips a sample string.
 */
package com.jd.redapp.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DESCoder {
	private static byte[] iv = {0 , 0 , 0 , 0 , 0 , 0 , 0 , 0};
	private String cryptKey = "YOUR_KEY";
	
	// 加密
	public String encryptDES(String encryptString) throws Exception {
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		// The key, the plaintext and the decrypted text all use the platform default charset, so
		// both ends must share it.
		SecretKeySpec key = new SecretKeySpec(cryptKey.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
		byte[] encryptedData = cipher.doFinal(encryptString.getBytes());
		return Base64Encoder.encode(encryptedData);
	}
	
	 // 解密
	public String decryptDES(String decryptString) throws Exception {
		// doFinal throws if these bytes do not decrypt to valid padding under this key.
		byte[] byteMi = Base64Encoder.decode(decryptString);
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		SecretKeySpec key = new SecretKeySpec(cryptKey.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
		byte decryptedData[] = cipher.doFinal(byteMi);
		return new String(decryptedData);
	}
	
	public static void main(String[] args) throws Exception {
		String plainText = "abcd米中华{\"name\":\"50个金豆\"}";
		String crypttext = new DESCoder().encryptDES(plainText); // 加密
		System.out.println("明文：" + plainText);
		System.out.println("密钥：" + new DESCoder().cryptKey);
		System.out.println("密文：" + crypttext);
		System.out.println("解密后：" + new DESCoder().decryptDES(crypttext)); // 解密
	}

	public String getCryptKey() {
		return cryptKey;
	}

	public void setCryptKey(String cryptKey) {
		this.cryptKey = cryptKey;
	}
	
}
