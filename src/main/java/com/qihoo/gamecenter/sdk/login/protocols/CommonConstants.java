package com.qihoo.gamecenter.sdk.login.protocols;

import android.content.Context;

import java.io.File;

/**
 * Where the plug-in's unpacked resources live, and the certificate its https calls to *.360.cn are pinned to
 * (the certificate of the server it talks to: here the login server stand-in's, see stubs/server).
 */
public class CommonConstants {
    /** The folder of the plug-in's images, under the internal storage base and in the assets. */
    public static final String PRO_PACKAGE_RES_UNZIP_DIR = "qihoo_login_res";

    public static final byte[] QH_HTTPS_CER_BYTES = (""
            + "-----BEGIN CERTIFICATE-----\n"
            + "MIIDgDCCAmigAwIBAgIJAPy7WdIeepheMA0GCSqGSIb3DQEBCwUAMDQxHjAcBgNV\n"
            + "BAoTFUxvZ2luIHNlcnZlciBzdGFuZC1pbjESMBAGA1UEAxMJbG9jYWxob3N0MCAX\n"
            + "DTI2MTIxNjIxMTcyN1oYDzIxMjYxMTIyMjExNzI3WjA0MR4wHAYDVQQKExVMb2dp\n"
            + "biBzZXJ2ZXIgc3RhbmQtaW4xEjAQBgNVBAMTCWxvY2FsaG9zdDCCASIwDQYJKoZI\n"
            + "hvcNAQEBBQADggEPADCCAQoCggEBAJ+7Y5JC1/AFGz6h/6DkzLBtlweGNHQD6caS\n"
            + "wHO3adGjUo5SewWGqvzIWfOsChjTPG7Wv+XH9wo8BLHQ782XlTGXmKunTUNXnMXz\n"
            + "6A5lSPFiEcvJl1rJRZm54GxpaLH3oruVB4kd8Siczq3YnP13rX9I7DofUK072Bm0\n"
            + "z043tirvJWHnAvbN/sasEE9YmoVH+/QtqN8eJASF4aA5OlAlc5myezgXwCaPfAxh\n"
            + "F0mp6J8DWR3cVz4j8GsiakY37umnUrImnwQ+71LUgbS0KqECDz2SBxJPUG+HTcbI\n"
            + "jMFZE1asRt4K3X5RcMm44qwNE6rYlnePUZKaSfRw272CD+bMt4cCAwEAAaOBkjCB\n"
            + "jzAdBgNVHQ4EFgQUcDzg+03X2BUu8z/NThCtANocXmIwbgYDVR0RBGcwZYIJbG9j\n"
            + "YWxob3N0ghBwYXNzcG9ydC5leGFtcGxlgg5vcGVuYXBpLjM2MC5jboILY2RuLmV4\n"
            + "YW1wbGWCDXN0YXRzLmV4YW1wbGWCDnN0YXRpYy5leGFtcGxlhwR/AAABhwR/AAAC\n"
            + "MA0GCSqGSIb3DQEBCwUAA4IBAQBOszRJ0/duDzZAn8qDXHvwgNBEGTvwfKOUBArq\n"
            + "589n+DPcT2M6wVzgqytfc7zalaCUWsUKOP811wCz32Bl0xXhz5qyaFT3EuiFf3xW\n"
            + "+m1s1g0HA6ie9cgjw1NSPxEiLk52ozePHvY5TD46YsZB0PyMRca0dpciDiJ44Esl\n"
            + "L/rMC4jZ1TSwixK9siIm4TuheOkEbsfe6rUNqV+NH4h18Sxwug7a1VIuVKi7GUrr\n"
            + "0VKA0rBRKaBRwkBfY9PFMPK4J2nGOtGjCl7pJ+oNjJDDTJx+8j9nHN77samgGn84\n"
            + "SwMZxb6aga3qALVNWrR22wdTra0GOYZ2saUjqB9aUSYn1J8V\n"
            + "-----END CERTIFICATE-----\n").getBytes();

    /** The internal storage folder of unpacked plug-in versions, ending with a separator. */
    public static String getProInternalStorageBase(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "gamecenter_sdk" + File.separator;
    }
}
