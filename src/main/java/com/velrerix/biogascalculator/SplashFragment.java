package com.velrerix.biogascalculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SplashFragment extends android.support.v4.a.k {
    // shows the drawable passed in the "DRAWABLE" argument
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bc_0_1_splash, container, false);
        int image = b().getInt("DRAWABLE", 0);
        ((ImageView) rootView.findViewById(R.id.imageViewSplash)).setImageDrawable(d().getDrawable(image));
        return rootView;
    }
}
