/*
 * Turns the head count, livestock units and type passed in its arguments by the cattle input
 * screen into digester volume, gas, fuel, power, water, effluent, fertilizer and area figures, and
 * writes each into the ComputationForm of its layout. Every figure is recomputed each time the
 * view is created.
 */
package com.velrerix.biogascalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrerix.biogascalculator.utils.App;
import com.velrerix.biogascalculator.utils.views.ComputationForm;

/**
 * Shows the biogas computation results for cattle.
 */
public class CattleComputationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_bc_6_cattle_computation, container, false);

		// get data from the fragment arguments
		Bundle arguments = getArguments();
		// Keys missing from the bundle fall back to 0, which makes every figure below zero.
		int heads = arguments.getInt("HEADS", 0);
		double livestockUnits = arguments.getDouble("LIVESTOCK", 0);
		int type = arguments.getInt("TYPE", 0);

		// definitions
		double biogasPerHead;
		double fertilizerPerHead;
		// Area factor by livestock units: below 1000 gives 2.5, 1000 to 2000 inclusive gives 2,
		// above 2000 gives 1.8; for example 1500 units give an area of 1500 × 2 = 3000.
		double volumeRatio = ((livestockUnits < 1000) ? 2.5 : (livestockUnits <= 2000) ? 2 : 1.8);

		// Only type 0 takes the lower per-head rates; any other value takes the higher pair.
		if (type == 0) {
			biogasPerHead = 0.083;
			fertilizerPerHead = 0.9;
		} else {
			biogasPerHead = 0.43;
			fertilizerPerHead = 2.16;
		}

		// calculate the results and update the form view
		double digesterVolume = livestockUnits;
		// The digester volume is the livestock unit value itself, so the area is those units
		// scaled by the factor above.
		double areaRequirement = digesterVolume * volumeRatio;
		// For example 100 heads of type 1 give 43 biogas, 2.58 carbon dioxide, 19.35 LPG
		// equivalent and 77.4 electricity.
		double biogasOutput = biogasPerHead * heads;
		double carbonDioxide = biogasOutput * 0.6 * 0.10;
		double LPGEquivalent = 0.45 * biogasOutput;
		double electricityOutput = biogasOutput * 1.8;

		// calculate water requirement
		double waterRequirement = heads * 30d / 1000d;
		// For example 100 heads need 100 × 30 / 1000 = 3 water and yield 2.565 effluent.
		double effluentOutput = waterRequirement * 0.855; // 85.5% of the water requirement

		// calculate fertilyzer production
		double fertilizerProduction = fertilizerPerHead * heads;

		// update the UI
		ComputationForm form = (ComputationForm) viewGroup.findViewById(R.id.computationformCattle);
		form.setDigesterVolume(App.formatWholeNumber(digesterVolume));
		form.setBiogasOutput(App.formatWholeNumber(biogasOutput));
		form.setmCarbonDioxide(App.formatWholeNumber(carbonDioxide));
		form.setLPGEquivalent(App.formatWholeNumber(LPGEquivalent));
		form.setElectricityOutput(App.formatWholeNumber(electricityOutput));
		form.setEffluentOutput(App.formatWholeNumber(effluentOutput));
		form.setFertilizerProduction(App.formatWholeNumber(fertilizerProduction));
		form.setWaterRequirement(App.formatWholeNumber(waterRequirement));
		form.setmAreaRequirement(App.formatWholeNumber(areaRequirement));

		return viewGroup;
	}

}
