/*
 * Stand-in for the analytics package's second component (update check at start): it only records the start.
 */
package com.umeng.b;

import android.content.Context;

public final class a {
    private a() {
    }

    public static void a(Context context) {
        com.umeng.a.b.a.record(context, "update check");
    }
}
