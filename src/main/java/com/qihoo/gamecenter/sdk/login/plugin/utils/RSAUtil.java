/*
 * Encrypts bytes with an RSA public key stored as Base64 text. The first call builds the
 * RSAOperator and later calls reuse it. Any failure, whether in key setup or in encryption, is
 * swallowed and makes the result null.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.util.Base64;

public class RSAUtil {

    private static final String RSA_PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDYVdFA7AueC2diNT/RP+EksTpyv6JLJfT23c2O6TWY0IyLwjGe4VL48GPJhCQcbzzNbEbiMIjVSP0yOilosruoJaxBANLhsODZ5IfRAazGeXxe7rlIvFF8baXubmvL93HUFLvC7bcotE04pol15Aa1jfQzT6jpXZsoXuLPh+vzZwIDAQAB";

    private static RSAOperator rsaOperator = null;

    public static byte[] encrypt(byte[] data) {
        if (rsaOperator == null) {
            try {
                byte[] decoded = Base64.decode(RSA_PUB_KEY.getBytes("UTF-8"),
                        Base64.DEFAULT);
                rsaOperator = new RSAOperator(decoded);
            } catch (Exception e) {
            }
        }
        byte[] ret = null;
        try {
            ret = rsaOperator.encrypt(data);
        } catch (Exception e) {
        }

        return ret;
    }

}
