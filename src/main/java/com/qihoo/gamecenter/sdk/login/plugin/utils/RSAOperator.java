/*
 * Encrypts bytes with an RSA public key parsed from X.509 bytes. The constructor throws if the
 * bytes don't parse. encrypt builds a fresh PKCS#1 v1.5 cipher on each call.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key given as X.509 SubjectPublicKeyInfo bytes.
 */
public class RSAOperator {
    private final PublicKey mPublicKey;

    public RSAOperator(byte[] publicKey) throws Exception {
        mPublicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
    }

    public byte[] encrypt(byte[] data) throws Exception {
        // With PKCS#1 padding the input must be at most the key size minus 11 bytes, for example
        // 245 bytes for a 2048-bit key; longer data makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
        return cipher.doFinal(data);
    }
}
