/*
 * Collects a cattle head count and per-head weight, shows the derived livestock units as the user
 * types, and on a tap of the compute label opens a CattleComputationFragment on the activity's
 * main container. The livestockUnits field is the state shared between the text watcher, which
 * writes it, and the click listener, which reads it. The background task only builds the result
 * fragment and its arguments; its pre and post steps show and dismiss a progress dialog and commit
 * the fragment transaction.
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
 * Input form for cattle heads and weight; opens the cattle computation.
 */
public class CattleInputFragment extends Fragment {
	/**
	 * Last value written by the watcher; it stays 0 until a field changes, which keeps an
	 * untouched form from being computed.
	 */
	private double livestockUnits;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_bc_5_cattle, container, false);

		// get data from the fragment arguments
		final String subheader = getArguments().getString("SUBHEADER");

		TextView subheadText = (TextView) viewGroup.findViewById(R.id.textViewCattleSubheader);
		final EditTextUnit headsEdittext = (EditTextUnit) viewGroup.findViewById(R.id.editTextCattleHeads);
		final EditTextUnit weightEdittext = (EditTextUnit) viewGroup.findViewById(R.id.editTextCattleWeight);
		TextView subheadCompute = (TextView) viewGroup.findViewById(R.id.textViewCattleCompute);
		final LivestockDisplay livestockDisplay = (LivestockDisplay) viewGroup.findViewById(R.id.textViewCattleLivestockDisplay);

		subheadText.setText(subheader);

		TextWatcher livestockUnitWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				double totalWeight = headsEdittext.getValue() * weightEdittext.getValue();	
				// Livestock units are total weight over 500, e.g. 20 heads at 450 give 9000 / 500
				// = 18.
				livestockUnits = totalWeight / 500;

				// Only the display is rounded up, so 18.2 units show as 19 while the field keeps
				// 18.2 for the computation.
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
		
		// One watcher serves both fields, so an edit to either recomputes from the current values
		// of both.
		headsEdittext.setTextChangedListener(livestockUnitWatcher);
		weightEdittext.setTextChangedListener(livestockUnitWatcher);
		
		subheadCompute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a positive product of heads and weight lets the task start; otherwise a
				// toast asks to complete the form.
				if (livestockUnits > 0d) {
					// A subheader of "Beef" in any letter case selects type 0; any other text
					// selects type 1, the computation's higher per-head rates.
					int type = subheader.equalsIgnoreCase("Beef") ? 0 : 1;

					// Heads are cast to int to drop any fraction, then packed with units and type
					// into one row that doInBackground reads by position: 0 heads, 1 units, 2
					// type.
					new CattleComputeTask().execute(new double[][] { { (int) headsEdittext.getValue(), livestockUnits, type } });
				} else {
					Toast.makeText(getActivity(), "Please complete the form", Toast.LENGTH_LONG).show();
				}
			}
		});

		return viewGroup;
	}

	/**
	 * Inner and non-static, so its callbacks reach the enclosing fragment's getActivity().
	 */
	class CattleComputeTask extends AsyncTask<double[], Void, Fragment> {
		private ProgressDialog progressDialog;

		@Override
		protected Fragment doInBackground(double[]... params) {
			Bundle args = new Bundle();
			// Key names and types must match what CattleComputationFragment reads: HEADS and TYPE
			// as ints, LIVESTOCK as a double.
			args.putInt("HEADS", (int) params[0][0]);
			args.putDouble("LIVESTOCK", params[0][1]);
			args.putInt("TYPE", (int) params[0][2]);

			Fragment fragment = new CattleComputationFragment();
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
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.show();
			}
		}

		protected void onPostExecute(Fragment fragment) {
			super.onPostExecute(fragment);
			// A screen that was destroyed meanwhile took its dialog along and shows no result.
			if (getActivity() == null) {
				return;
			}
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
