/*
 * Stand-in for the support library's shrunk name of its FragmentTransaction: the called members
 * only, each handed on to the real android.support.v4.app.FragmentTransaction.
 */
package android.support.v4.a;

import android.support.v4.app.FragmentTransaction;

public class u {
    private final FragmentTransaction transaction;

    u(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public u a(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    public u a(int containerViewId, k fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    public u a(int containerViewId, k fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    public u a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int a() {
        return transaction.commit();
    }

    /** Commits even after the activity's state was saved. */
    public int b() {
        return transaction.commitAllowingStateLoss();
    }
}
