/*
 * Stand-in for the pay SDK shell's file helper.
 */
package com.qihoo.gamecenter.sdk.in.obfuscate;

import java.io.File;

final class FileHelper {
    private FileHelper() {
    }

    static void delete(File file) {
        file.delete();
    }
}
