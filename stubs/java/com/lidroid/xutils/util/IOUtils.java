// Stand-in for xUtils 2's IOUtils: closes streams without throwing (own code).
package com.lidroid.xutils.util;

import java.io.Closeable;

public class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
            // closing is best effort
        }
    }
}
