// Stand-in for an APK channel reader (real library unknown; com.b.a.a.i is the only name the code gives): this build carries no channel, so it answers none.
package com.b.a.a;

import android.content.Context;

public final class i {
    /** The channel written into the APK, or null when there is none. */
    public static String a(Context context) {
        return null;
    }
}
