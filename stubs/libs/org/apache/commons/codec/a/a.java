// Stand-in for the obfuscated copy of commons-codec's Base64 (org.apache.commons.codec.a.a) that
// util/Base64Util calls: it hands on to org.apache.commons.codec.binary.Base64.
package org.apache.commons.codec.a;

import org.apache.commons.codec.binary.Base64;

public class a {
    /** Base64-encodes. */
    public static byte[] a(byte[] data) {
        return Base64.encodeBase64(data);
    }

    /** Base64-decodes. */
    public static byte[] b(byte[] data) {
        return Base64.decodeBase64(data);
    }
}
