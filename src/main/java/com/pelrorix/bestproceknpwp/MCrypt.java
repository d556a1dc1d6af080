/*
 * Encrypts text to raw AES/CBC bytes and decrypts hex text back to plaintext bytes. bytesToHex
 * gives the hex form that decrypt reads, so decrypt(bytesToHex(encrypt(s))) yields the UTF-8 bytes
 * of s. Each call builds and initialises its own Cipher from the shared key and IV specs, so an
 * instance keeps no cipher state between calls.
 */
package com.pelrorix.bestproceknpwp;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// The request cipher shared with the lookup servers: AES/CBC with a fixed key and IV, hex on the wire.
public class MCrypt {

    private static final String iv = "Pr0cekNpwpIv2019";
    private static final String secretKey = "Pr4jyzCcgqKfu640";

    /**
     * Both strings are 16 ASCII characters, so UTF-8 gives 16 bytes each: the 16-byte IV that CBC
     * needs and an AES-128 key.
     */
    private final IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
    private final SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES");

    public byte[] encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        // PKCS5 padding fills up to the next 16-byte block, so a 5-byte text gives 16 bytes and a
        // 16-byte text gives 32.
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] decrypt(String code) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // Each pair of hex digits becomes one byte, e.g. "0aff" gives {0x0a, (byte) 0xff}. An odd
        // trailing digit is dropped, and a pair that is not a hex number throws
        // NumberFormatException.
        byte[] data = new byte[code.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(code.substring(2 * i, 2 * i + 2), 16);
        }
        // doFinal throws if the byte count is not a multiple of 16 or if the padding check fails
        // after decryption.
        return cipher.doFinal(data);
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // %02x prints a negative byte as its unsigned value, so (byte) -1 gives "ff" and 10
            // gives "0a"; every byte takes exactly two characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
