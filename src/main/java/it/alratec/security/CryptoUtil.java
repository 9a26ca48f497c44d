/*
 * Encrypts and decrypts a string with a key derived from a password. Each call builds a fresh
 * cipher from the fixed algorithm name, salt and iteration count. Text made by encrypt comes back
 * through decrypt only with the same password and these same constants.
 */
package it.alratec.security;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based encryption of a text; the encrypted form is one line of Base64.
 */
public class CryptoUtil {

	private static final String ALGORITHM = "PBEWithMD5AndDES";
	/**
	 * The salt is fixed, so the same password and text always give the same Base64 result.
	 * Changing the salt or ITERATIONS makes texts already stored unreadable.
	 */
	private static final byte[] SALT = { (byte) 0xA9, (byte) 0x9B, (byte) 0xC8, (byte) 0x32, (byte) 0x56, (byte) 0x35, (byte) 0xE3, (byte) 0x03 };
	private static final int ITERATIONS = 19;

	public String encrypt(String password, String text) throws NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		// The text is turned into UTF-8 bytes before encrypting. The basic Base64 encoder adds no
		// line breaks, so the result is a single line.
		byte[] out = cipher(Cipher.ENCRYPT_MODE, password).doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(out);
	}

	public String decrypt(String password, String text) throws NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		// Input that is not valid Base64 throws IllegalArgumentException, which is not in the
		// throws list. A wrong password usually ends in BadPaddingException from doFinal.
		byte[] out = cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.getDecoder().decode(text));
		return new String(out, StandardCharsets.UTF_8);
	}

	/**
	 * A new key factory and cipher are made on every call, so no cipher state carries over from
	 * one call to the next.
	 */
	private Cipher cipher(int mode, String password) throws NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
		SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(password.toCharArray()));
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, key, new PBEParameterSpec(SALT, ITERATIONS));
		return cipher;
	}
}
