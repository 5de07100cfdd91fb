/*
 * Signs text with an RSA private key. The key, Base64-encoded PKCS#8, is decoded, and the UTF-8
 * bytes of the data are signed with SHA1withRSA. The signature is returned Base64-encoded.
 */
package com.qualarel.didi.payment.pay.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    public static String sign(String data, String strPrivateKey) {
        String toSha1 = null;
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(strPrivateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey myprikey = keyf.generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(myprikey);
            signature.update(data.getBytes("UTF-8"));
            byte[] signed = signature.sign(); // 对信息的数字签名
            toSha1 = Base64.encode(signed);
        } catch (Exception e) {
            // Any failure, including key text that Base64.decode rejects, is printed and leaves
            // the result null.
            e.printStackTrace();
        }
        return toSha1;
    }
}
