/*
 * Stand-in for the analytics agent (obfuscated names kept): records session starts, pauses, resumes, ends and
 * events in memory and logs them. Nothing is sent.
 */
package com.umeng.a.b;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a {
    public static final List<String> records = new ArrayList<String>();

    private a() {
    }

    public static void record(Context context, String what) {
        records.add(what);
        Log.i("analytics", context.getClass().getSimpleName() + ": " + what);
    }

    /** pause of the session (onPause) */
    public static void a(Context context) {
        record(context, "pause");
    }

    /** resume of the session (onResume) */
    public static void b(Context context) {
        record(context, "resume");
    }

    /** end of the session, before the process is killed */
    public static void c(Context context) {
        record(context, "end");
    }

    /** start of the agent */
    public static void d(Context context) {
        record(context, "start");
    }
}
