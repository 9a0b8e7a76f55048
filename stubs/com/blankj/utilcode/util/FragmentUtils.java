// Stand-in for blankj utilcode (com.blankj.utilcode.util), AndroidX-only on Maven Central: fragment transactions.
package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class FragmentUtils {
    public static void replace(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Removes the fragment from the manager it is added to; a fragment not added is left alone. */
    public static void remove(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) return;
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
