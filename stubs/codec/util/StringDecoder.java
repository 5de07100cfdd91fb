// Stand-in for codec.util.StringDecoder (decoder of a scanned code field: Base64, handed on to commons-codec), written from this app's calls only.
package codec.util;

import org.apache.commons.codec.binary.Base64;

import java.io.IOException;

public class StringDecoder {
    public byte[] decode(String text) throws IOException {
        return Base64.decodeBase64(text);
    }
}
