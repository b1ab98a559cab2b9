package com.zenviza.game.social.activity;

import java.io.InputStream;
import java.io.OutputStream;

public class JTempUtils {
    /**
     * Copies in 1024-byte chunks until read returns -1. Any exception stops the copy and is thrown
     * on as a RuntimeException, and neither stream is closed here.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1) {
                    break;
                }

                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
