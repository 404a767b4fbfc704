/*
 * Stand-in for the analytics agent's event call (obfuscated class com.umeng.a.b, renamed: a class of that name
 * would clash with the package com.umeng.a.b).
 */
package com.umeng.a;

import android.content.Context;

public final class b_2 {
    private b_2() {
    }

    public static void a(Context context, String eventId, String label) {
        com.umeng.a.b.a.record(context, "event " + eventId + " " + label);
    }
}
