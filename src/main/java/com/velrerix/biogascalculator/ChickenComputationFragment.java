package com.velrerix.biogascalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrerix.biogascalculator.utils.App;
import com.velrerix.biogascalculator.utils.views.ComputationForm;

/**
 * Shows the biogas computation results for chicken.
 */
public class ChickenComputationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_bc_4_chicken_computation, container, false);

		// get data from the fragment arguments
		Bundle arguments = getArguments();
		int heads = arguments.getInt("HEADS", 0);
		int type = arguments.getInt("TYPE", 0);

		// calculate the results and update the form view
		double mDigesterVolume = (type == 0) ? heads / 80d : heads / 60d;
		double mBiogasOutput = ((type == 0) ? (5d * heads) / 1000d : (7d * heads) / 1000d);
		double mCarbonDioxide = mBiogasOutput * 0.6 * 0.10;
		double mLPGEquivalent = 0.45 * mBiogasOutput;
		double mElectricityOutput = mBiogasOutput * 1.8;

		// calculate fertilyzer production
		double mFertilizerProduction = ((type == 0) ? ((2.7 * heads) / 1000d) * 32d * 7d : ((2.7 * heads) / 1000d) * 365d);

		// calculate water requirement and effluent output
		double mWaterRequirement = ((heads * 0.15) / 1000d) * 1000 / 832 * 10;
		double mEffluentOutput = mWaterRequirement * 0.855; // 85.5% of the water requirement

		// calculate the area required
		double areaMultiplier = (mDigesterVolume < 1000) ? 2.5 : (mDigesterVolume <= 2000) ? 2 : 1.8;
		double mAreaRequirement = mDigesterVolume * areaMultiplier;

		// update the UI
		ComputationForm form = (ComputationForm) viewGroup.findViewById(R.id.computationformChicken);
		form.setDigesterVolume(App.formatWholeNumber(mDigesterVolume));
		form.setBiogasOutput(App.formatWholeNumber(mBiogasOutput));
		form.setmCarbonDioxide(App.formatWholeNumber(mCarbonDioxide));
		form.setLPGEquivalent(App.formatWholeNumber(mLPGEquivalent));
		form.setElectricityOutput(App.formatWholeNumber(mElectricityOutput));
		form.setEffluentOutput(App.formatWholeNumber(mEffluentOutput));
		form.setFertilizerProduction(App.formatWholeNumber(mFertilizerProduction));
		form.setWaterRequirement(App.formatWholeNumber(mWaterRequirement));
		form.setmAreaRequirement(App.formatWholeNumber(mAreaRequirement));
		
		return viewGroup;
	}

}
