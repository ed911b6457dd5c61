package com.quavotec.echo.http;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed HmacSHA256 digests as lower-case hex. The same input always gives the same text, so a
 * value derived at registration matches the one derived at login.
 */
public class HmacSha {

    private static final String ALGORITHM = "HmacSHA256";
    private static final String NAME_KEY = "quavotec-echo-name";
    private static final String PASSWD_KEY = "quavotec-echo-passwd";

    public static String hmacName(String name) {
        return hmac(NAME_KEY, name);
    }

    public static String hmacPasswd(String passwd) {
        return hmac(PASSWD_KEY, passwd);
    }

    private static String hmac(String key, String value) {
        Charset utf8 = Charset.forName("UTF-8");
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(utf8), ALGORITHM));
            byte[] digest = mac.doFinal(value.getBytes(utf8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // HmacSHA256 is present on every Java and Android runtime.
            throw new IllegalStateException(e);
        }
    }
}
