/*
 * A one-button screen: its Start view launches the main activity and closes the activity holding
 * this fragment.
 */
package com.velrerix.biogascalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SplashLoginFragment extends Fragment {
    // the start screen over the splash image: Start opens the main screen
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bc_0_2_login, container, false);
        rootView.findViewById(R.id.textViewLoginStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BC_1_MAIN_FRAGMENT_ACTIVITY.class));
                // Finishing the host means that back from the main activity does not return to
                // this screen.
                getActivity().finish();
            }
        });
        return rootView;
    }
}
