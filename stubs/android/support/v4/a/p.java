/*
 * Stand-in for the support library's shrunk name of its FragmentManager: the called members only,
 * each handed on to the real android.support.v4.app.FragmentManager.
 */
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class p {
    private final FragmentManager manager;

    p(FragmentManager manager) {
        this.manager = manager;
    }

    public u a() {
        return new u(manager.beginTransaction());
    }

    public Fragment a(String tag) {
        return manager.findFragmentByTag(tag);
    }

    public void a(final c listener) {
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                listener.a();
            }
        });
    }

    public a a(int index) {
        return new a(manager.getBackStackEntryAt(index));
    }

    public void b() {
        manager.popBackStack();
    }

    public int d() {
        return manager.getBackStackEntryCount();
    }

    /** A back-stack entry. */
    public static class a {
        private final FragmentManager.BackStackEntry entry;

        a(FragmentManager.BackStackEntry entry) {
            this.entry = entry;
        }

        public String d() {
            return entry.getName();
        }
    }

    /** Told of every change of the back stack. */
    public interface c {
        void a();
    }
}
