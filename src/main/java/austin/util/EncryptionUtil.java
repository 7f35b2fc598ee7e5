package austin.util;

import austin.error.AustinException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * One-way encoding of passwords and signatures: the Base64 text of the SHA-256 digest of the
 * string's UTF-8 bytes. The same input always gives the same output; nothing turns it back.
 */
public class EncryptionUtil {

    public static String encrypt(String s) throws AustinException {
        if (null == s) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return Base64.getEncoder().encodeToString(md.digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new AustinException("Digest not available", e);
        }
    }
}
