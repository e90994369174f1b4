/*
 * Checks the two encodings HttpRequester applies to a request, made through EncryptUtils, and
 * reverses them with the JDK alone. The signature is recomputed with MessageDigest and Mac, and
 * the RSA parameters are decrypted with a freshly generated key pair. A third test only checks
 * that the key file under src/main/assets loads and yields a single 256-byte block, so it must run
 * with the module directory as the working directory.
 */
package cn.velmeria.hospital.school.core.requests;

import static org.junit.Assert.assertEquals;

import cn.velmeria.utils.EncryptUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request encoding of HttpRequester (getSignature, getRSAParams), driven through EncryptUtils
 * the way HttpRequester calls it, and undone the way the backend does.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestEncryptionTest {

    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block, so a 2048-bit (256-byte) key holds at most
     * 245 bytes of plaintext per block.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    @Test
    public void signatureIsHmacSha1OfTheMd5OfUserAndOperation() throws Exception {
        // getSignature: MD5(user_id + user_type + op_type), then HmacSHA1 keyed with itself.
        String bodySign = EncryptUtils.encryptMD5ToString("1001" + "9" + "4020");
        // The three values are joined with no separator, so the digest is of "100194020"; hex()
        // gives uppercase, which encryptMD5ToString must match.
        assertEquals(hex(MessageDigest.getInstance("MD5").digest("100194020".getBytes(StandardCharsets.UTF_8))), bodySign);

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(bodySign.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = hex(mac.doFinal(bodySign.getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, EncryptUtils.encryptHmacSHA1ToString(bodySign, bodySign));
    }

    @Test
    public void longParamsAreEncryptedInBlocksThatThePrivateKeyDecrypts() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        // The public key is wrapped as PEM with 64-character lines and handed to encryptRSA as a
        // stream, the way the shipped key file is read.
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(keyPair.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n";

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("c_auth", "auth-token-0123456789");
        params.put("op_type", 4020);
        params.put("user_id", 1001);
        // The content makes the JSON need more than one 245-byte block, and its Chinese text takes
        // 3 bytes per character in UTF-8, so blocks are counted on bytes, not on characters.
        params.put("content", "病历摘要：患者主诉头痛三天，伴有发热。" + new String(new char[300]).replace('\0', 'x'));
        String json = new JSONObject(params).toString();

        // getRSAParams: encrypt, then '+' becomes ' ' before the value is sent.
        String sent = EncryptUtils.encryptRSA(json, new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)), TRANSFORMATION)
                .replaceAll("\\+", " ");

        // The backend: ' ' back to '+', Base64, then one RSA block of key size at a time.
        byte[] cipherText = Base64.getDecoder().decode(sent.replace(' ', '+'));
        // The basic decoder rejects line breaks, so this also requires encryptRSA to return one
        // unbroken Base64 string; standard Base64 has no spaces, so the swap to spaces is undone
        // exactly.
        assertEquals(0, cipherText.length % 256);
        // Ceiling division: a 600-byte JSON needs (600 + 244) / 245 = 3 blocks, which is 768 bytes
        // of cipher text.
        assertEquals((json.getBytes(StandardCharsets.UTF_8).length + 244) / 245, cipherText.length / 256);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 256-byte block is decrypted on its own, and the plaintext pieces are appended in
        // order.
        for (int offset = 0; offset < cipherText.length; offset += 256) {
            plain.write(cipher.doFinal(cipherText, offset, 256));
        }
        assertEquals(json, new String(plain.toByteArray(), StandardCharsets.UTF_8));
    }

    @Test
    public void theShippedPublicKeyIsAccepted() throws Exception {
        try (InputStream publicKey = new FileInputStream("src/main/assets/rsa_public_key.pem")) {
            byte[] cipherText = Base64.getDecoder().decode(EncryptUtils.encryptRSA("{\"op_type\":4020}", publicKey, TRANSFORMATION));
            // A single 256-byte block for this short input means the shipped key has the same
            // 2048-bit size as the key generated above.
            assertEquals(256, cipherText.length);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Locale.ROOT keeps the output the same under any default locale, and %02X pads each
            // byte to two uppercase digits, reading a negative byte as its unsigned value.
            builder.append(String.format(Locale.ROOT, "%02X", b));
        }
        return builder.toString();
    }
}
