/*
 * Collects a chicken head count and per-head weight, shows livestock units as the user types, and
 * on a tap of the compute label opens a ChickenComputationFragment on the activity's main
 * container. Unlike the cattle form, livestock units are only displayed; the click handler checks
 * the raw heads and weight and passes on just the head count and a type. The background task only
 * assembles the result fragment and its arguments, with a progress dialog shown before and
 * dismissed after, when the fragment transaction is committed.
 */
package com.velrerix.biogascalculator;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerix.biogascalculator.utils.App;
import com.velrerix.biogascalculator.utils.views.EditTextUnit;
import com.velrerix.biogascalculator.utils.views.LivestockDisplay;

/**
 * Input form for chicken heads and weight; opens the chicken computation.
 */
public class ChickenInputFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_bc_3_chicken, container, false);

		// get data from the fragment arguments
		final String subheader = getArguments().getString("SUBHEADER");

		TextView subheadText = (TextView) viewGroup.findViewById(R.id.textViewChickenSubheader);
		final EditTextUnit headsEdittext = (EditTextUnit) viewGroup.findViewById(R.id.editTextChickenHeads);
		final EditTextUnit weightEdittext = (EditTextUnit) viewGroup.findViewById(R.id.editTextChickenWeight);
		TextView subheadCompute = (TextView) viewGroup.findViewById(R.id.textViewChickenCompute);
		final LivestockDisplay livestockDisplay = (LivestockDisplay) viewGroup.findViewById(R.id.textViewChickenLivestockDisplay);

		subheadText.setText(subheader);
		subheadCompute.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The gate is App.isAllPositive over heads and weight, not the livestock units
				// shown below; when it fails a toast asks to complete the form.
				if(App.isAllPositive(new double[]{headsEdittext.getValue(), weightEdittext.getValue()})) {
					// A subheader of "Broiler" in any letter case gives type 0; anything else
					// gives 1, which the computation uses for a digester divisor of 60 instead of
					// 80 and 7 instead of 5 biogas per thousand heads.
					int type = subheader.equalsIgnoreCase("Broiler") ? 0 : 1;
					// Heads are truncated to int; the row is {heads, type}, matching the indexes
					// doInBackground reads.
					new ChickenComputeTask().execute(new int[][]{{(int) headsEdittext.getValue(), type}});
				} else {
					Toast.makeText(getActivity(), "Please complete the form", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		TextWatcher livestockUnitWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				double totalWeight = headsEdittext.getValue() * weightEdittext.getValue();
				// Local here, so it only feeds the display; e.g. 200 heads at 2 give 400 / 500 =
				// 0.8, shown as 1 after rounding up.
				double livestockUnits = totalWeight / 500;
				
				String displayVal = App.formatWholeNumber(Math.ceil(livestockUnits));
				livestockDisplay.setValue(displayVal);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		
		// One watcher on both fields, so editing either recomputes from the current values of
		// both.
		headsEdittext.setTextChangedListener(livestockUnitWatcher);
		weightEdittext.setTextChangedListener(livestockUnitWatcher);
		
		return viewGroup;
	}
	
	/**
	 * Inner and non-static, so its callbacks reach the enclosing fragment's getActivity().
	 */
	class ChickenComputeTask extends AsyncTask<int[], Void, Fragment>{
        private ProgressDialog progressDialog;
		
		@Override
		protected Fragment doInBackground(int[]... params) {
			Bundle args = new Bundle();
			// Key names must match what ChickenComputationFragment reads; no livestock value is
			// passed, since that computation derives its digester volume from heads.
			args.putInt("HEADS", params[0][0]);
			args.putInt("TYPE", params[0][1]);
			
			Fragment fragment = new ChickenComputationFragment();
			fragment.setArguments(args);
			return fragment;
		}
		
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            // show it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // From Honeycomb on, the static helper shows an indeterminate dialog; older
                // versions build it with the app's dialog theme and a transparent window
                // background.
                progressDialog = ProgressDialog.show(getActivity(), null, "Please wait...", true);
            } else {
                progressDialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
                progressDialog.setMessage("Please wait...");
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                progressDialog.show();
            }
        }

		
        protected void onPostExecute(Fragment fragment) {
            super.onPostExecute(fragment);
            // A screen that was destroyed meanwhile took its dialog along and shows no result.
            if (getActivity() == null) {
                return;
            }
            // Dismissed before the transaction so the dialog does not stay over the result screen.
            progressDialog.dismiss();
            // Committed on the UI thread; a screen left meanwhile shows the result when it is back.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            // The same slide pair runs on enter, exit and the matching back-stack pops.
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
            // Adding rather than replacing keeps the input form underneath, and the back-stack
            // entry lets Back remove the result and return to it.
            transaction.add(R.id.relativeLayoutMainContainer, fragment, "Biogas Computation");
            transaction.addToBackStack("Biogas Computation");

            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state.
            transaction.commitAllowingStateLoss();
        };

	}

}
