/*
 * Stand-in for the support library's shrunk name of its Fragment: the called members only, each
 * handed on to the real android.support.v4.app.Fragment.
 */
package android.support.v4.a;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class k extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Makes the fragment's view; the subclasses override it. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public Bundle b() {
        return getArguments();
    }

    public void b(Bundle args) {
        setArguments(args);
    }

    public l c() {
        return (l) getActivity();
    }

    public Resources d() {
        return getResources();
    }
}
