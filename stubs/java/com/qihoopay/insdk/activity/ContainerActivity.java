/*
 * Stand-in for the pay SDK shell's activity: it shows no pay screen, hands Matrix's answer to the caller
 * and closes.
 */
package com.qihoopay.insdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.qihoopay.insdk.matrix.Matrix;

public class ContainerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Matrix.answer(getIntent().getIntExtra("function_code", 0));
        finish();
    }
}
