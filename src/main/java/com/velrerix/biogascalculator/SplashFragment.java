/*
 * A fragment that shows one full-screen image, chosen by its creator through the "DRAWABLE"
 * argument.
 */
package com.velrerix.biogascalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SplashFragment extends Fragment {
    // shows the drawable passed in the "DRAWABLE" argument
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bc_0_1_splash, container, false);
        // A missing "DRAWABLE" argument gives 0, so every creator must set it to a real drawable
        // id.
        int image = getArguments().getInt("DRAWABLE", 0);
        ((ImageView) rootView.findViewById(R.id.imageViewSplash)).setImageDrawable(getResources().getDrawable(image));
        return rootView;
    }
}
