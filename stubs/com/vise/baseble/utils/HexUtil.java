// Replacement for com.vise.baseble.utils.HexUtil (ViseBle library): only what this app calls.
// encodeHexStr is read by DeviceComputerHandActivity, which looks in its result for the hand-held
// refractor's ASCII frame "<swYGY[n]:R:DS[..]DC[..]AC[..]>" (start "<swYGY", end ">", fields split
// on ':' and '[' ']'). Written from that caller: each byte becomes the character of the same
// code (ISO-8859-1), so the frame text the device sends is what the screen parses. Hex digits
// alone could never contain those markers.
package com.vise.baseble.utils;

import java.nio.charset.Charset;

public final class HexUtil {

    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    private HexUtil() {
    }

    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        return new String(data, ISO_8859_1);
    }
}
