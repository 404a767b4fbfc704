/*
 * Stand-in for the channel reader library: the channel is the comment of the APK's zip file; "err..." when the
 * file cannot be read or carries none.
 */
package com.qihoo.channel;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class Reader {
    private Reader() {
    }

    public static String loadChannel(String apkPath) {
        try (ZipFile apk = new ZipFile(apkPath)) {
            String comment = apk.getComment();
            return comment == null || comment.isEmpty() ? "err_no_channel" : comment;
        } catch (IOException e) {
            return "err_read";
        }
    }
}
