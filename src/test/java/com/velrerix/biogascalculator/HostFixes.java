package com.velrerix.biogascalculator;

import android.content.res.AssetManager;
import android.widget.ViewAnimator;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Fixes to the host, registered in robolectric.properties, where Robolectric's shadows answer
 * otherwise than Android does. Not the app's code.
 */
public final class HostFixes {
    private HostFixes() {}

    /**
     * Robolectric lists every file below an asset folder by its path ("footer/1_a.png"); Android
     * lists the folder's own entries ("footer"), as the app's copy of assets/ads expects.
     */
    @Implements(value = AssetManager.class, minSdk = 35)
    public static class AssetListing extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            String[] paths = ShadowArscAssetManager14.nativeList(ptr, path);
            if (paths == null) {
                return null;
            }
            Set<String> names = new LinkedHashSet<>();
            for (String entry : paths) {
                names.add(entry.split("/")[0]);
            }
            return names.toArray(new String[0]);
        }
    }

    /**
     * Robolectric's ViewAnimator keeps the shown child apart from the real field that
     * TextSwitcher.setText reads, so the header's title would go to the shown child. This runs
     * Android's own ViewAnimator.
     */
    @Implements(ViewAnimator.class)
    public static class AndroidViewAnimator extends ShadowViewGroup {
    }
}
