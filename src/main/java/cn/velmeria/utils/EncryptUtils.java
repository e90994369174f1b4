/*
 * Hashes strings and encrypts them with an RSA public key read from a PEM stream. The digest
 * methods turn text into UTF-8 bytes and pass them to utilcode's EncryptUtils, returning "" for
 * null input. encryptRSA reads the key with readPublicKey, cuts the plain text into blocks that
 * fit one RSA operation, encrypts each block and joins the cipher blocks before Base64-encoding
 * them. No state is kept between calls.
 */
package cn.velmeria.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Digests (upper-case hex, from utilcode's EncryptUtils) and RSA encryption with a PEM public key.
 */
public final class EncryptUtils {

    /**
     * A fixed charset makes the digest of a given string the same on every device, whatever the
     * platform default charset is.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Bytes PKCS#1 v1.5 padding takes from each block.
     */
    private static final int PKCS1_PADDING_SIZE = 11;

    private EncryptUtils() {
    }

    /**
     * MD5 of the UTF-8 bytes as 32 upper-case hex digits; null or "" gives "".
     */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(data.getBytes(UTF_8));
    }

    /**
     * HmacSHA1 of data under key (both UTF-8) as 40 upper-case hex digits; an empty data or key gives
     * "".
     */
    public static String encryptHmacSHA1ToString(String data, String key) {
        if (data == null || key == null) {
            return "";
        }
        return com.blankj.utilcode.util.EncryptUtils.encryptHmacSHA1ToString(data.getBytes(UTF_8), key.getBytes(UTF_8));
    }

    /**
     * Encrypts the UTF-8 bytes of data with the public key read from a PEM stream
     * ("-----BEGIN PUBLIC KEY-----", X.509). Text longer than one block (key bytes - 11, e.g. 245
     * for a 2048-bit key) is cut into blocks, each encrypted on its own; the cipher blocks (key bytes
     * each) are joined and the whole is returned as Base64 without line breaks. The stream is not
     * closed.
     */
    public static String encryptRSA(String data, InputStream publicKeyPem, String transformation)
            throws IOException, GeneralSecurityException {
        RSAPublicKey publicKey = readPublicKey(publicKeyPem);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Block size is the modulus length in bytes, rounded up, minus the padding overhead: a
        // 2048-bit key gives (2048 + 7) / 8 = 256, less 11, so 245. The transformation must use
        // padding of at most 11 bytes per block, such as "RSA/ECB/PKCS1Padding", or a full block
        // cannot be encrypted.
        int blockSize = (publicKey.getModulus().bitLength() + 7) / 8 - PKCS1_PADDING_SIZE;
        byte[] plain = data.getBytes(UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each doFinal resets the cipher, so the same instance serves every block. For 300 bytes
        // of text and a 2048-bit key the blocks are 245 and 55 bytes, the output is 2 × 256 = 512
        // bytes, and the result is 684 Base64 characters. Empty text skips the loop and gives "".
        for (int offset = 0; offset < plain.length; offset += blockSize) {
            out.write(cipher.doFinal(plain, offset, Math.min(blockSize, plain.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Reads the whole stream into memory, keeps only the Base64 body lines and decodes them to
     * DER. Trimming also removes the '\r' of CRLF files, and lines starting with "-----" (header
     * and footer) are dropped. The body must be an X.509 SubjectPublicKeyInfo. A PKCS#1 "RSA
     * PUBLIC KEY" body makes generatePublic throw InvalidKeySpecException.
     */
    private static RSAPublicKey readPublicKey(InputStream pem) throws IOException, GeneralSecurityException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        int length;
        while ((length = pem.read(bytes)) != -1) {
            buffer.write(bytes, 0, length);
        }
        StringBuilder body = new StringBuilder();
        for (String line : new String(buffer.toByteArray(), UTF_8).split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("-----")) {
                body.append(line);
            }
        }
        byte[] der = Base64.decode(body.toString(), Base64.DEFAULT);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }
}
