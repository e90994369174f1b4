package cn.velmeria.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * The server side of the app's request encoding: the "rsp" text is the parameters' JSON,
 * RSA/ECB/PKCS1Padding-encrypted block by block with the app's public key, Base64-encoded, with
 * every '+' sent as a space; the Signature header is HmacSHA1(md5, md5) of
 * md5 = MD5(user_id + user_type + op_type), both as upper-case hex.
 */
final class Crypto {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypto() {
    }

    /**
     * A new random key (a login key or a c_auth): 32 hex digits.
     */
    static String newKey() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return hex(bytes).toLowerCase();
    }

    /**
     * Reads a PKCS#8 PEM private key ("-----BEGIN PRIVATE KEY-----").
     */
    static RSAPrivateKey readPrivateKey(File pem) throws IOException, GeneralSecurityException {
        StringBuilder body = new StringBuilder();
        for (String line : new String(Files.readAllBytes(pem.toPath()), StandardCharsets.UTF_8).split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("-----")) {
                body.append(line);
            }
        }
        byte[] der = Base64.getDecoder().decode(body.toString());
        return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    /**
     * Decrypts an "rsp" text back to the JSON the app encrypted.
     */
    static String decryptRsp(String rsp, RSAPrivateKey key) throws GeneralSecurityException {
        byte[] encrypted = Base64.getMimeDecoder().decode(rsp.replace(' ', '+'));
        int blockSize = (key.getModulus().bitLength() + 7) / 8;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < encrypted.length; offset += blockSize) {
            byte[] plain = cipher.doFinal(encrypted, offset, Math.min(blockSize, encrypted.length - offset));
            out.write(plain, 0, plain.length);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * The Signature header the app computes for these parameters.
     */
    static String signature(JSONObject params) throws GeneralSecurityException {
        String bodySign = md5(params.optString("user_id") + params.optString("user_type") + params.optString("op_type"));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(bodySign.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return hex(mac.doFinal(bodySign.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * MD5 of the UTF-8 text as upper-case hex, as the app's EncryptUtils gives it.
     */
    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
