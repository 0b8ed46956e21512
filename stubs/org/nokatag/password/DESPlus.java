/*
 * Replacement for the outside class org.nokatag.password.DESPlus, which no registry serves.
 * Written from its callers in CookieUtil: DES of the UTF-8 text, as hex (safe as a cookie value).
 */
package org.nokatag.password;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESPlus {
	private final SecretKeySpec key;

	/** 用key的前8个字节作DES密钥 */
	public DESPlus(String key) {
		this.key = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES");
	}

	public String encrypt(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 不是密文(被改动或外来的cookie)时返回null */
	public String decrypt(String hex) {
		try {
			byte[] data = new byte[(hex.length() + 1) / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher;
	}
}
