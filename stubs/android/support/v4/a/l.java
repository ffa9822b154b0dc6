/*
 * Stand-in for the support library's shrunk name of its FragmentActivity: the called member only,
 * handed on to the real android.support.v4.app.FragmentActivity.
 */
package android.support.v4.a;

import android.support.v4.app.FragmentActivity;

public class l extends FragmentActivity {
    public p e() {
        return new p(getSupportFragmentManager());
    }
}
