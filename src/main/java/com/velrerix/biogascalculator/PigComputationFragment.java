/*
 * Turns one livestock-unit figure from the "LUEquivalent" argument into estimates by fixed
 * multipliers: digester volume, gas output, energy, fertilizer, effluent and area. Each estimate
 * is formatted by App.formatWholeNumber and written into the layout's ComputationForm, while water
 * requirement only gets a dash.
 */
package com.velrerix.biogascalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrerix.biogascalculator.utils.App;
import com.velrerix.biogascalculator.utils.views.ComputationForm;

public class PigComputationFragment extends Fragment {

    public PigComputationFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bc_8_pig_computation, container, false);
        // A missing argument gives 0.0, which makes every figure 0. Example with 72: volume
        // 72/0.72 = 100, biogas 61.2, CO2 61.2×0.06 = 3.672, electricity 110.16, LPG 27.54,
        // fertilizer 72×0.68×330 = 16156.8, effluent 15.6978.
        double adultEquivalent = getArguments().getDouble("LUEquivalent", 0.0);
        double pigDigesterVolume = adultEquivalent/ 0.72;
        double pigBiogasOutput = adultEquivalent * 0.85;
        double pigCarbonDioxide = pigBiogasOutput * 0.6 * 0.1;
        double pigElectricityOutput = pigBiogasOutput * 1.8;
        double pigLPGEquivalent = pigBiogasOutput * 0.45;
        double pigFertilizerProduction = adultEquivalent * 0.68 * 330.0;
        double pigEffluentOutput = 0.255 * adultEquivalent * 0.855;
        double pigAreaRequirement;
        // The area factor falls in steps by digester volume: 2.5 below 1000, 2.0 from 1000 to 2000
        // inclusive, and 1.8 above 2000. So 100 gives 250, 999 gives 2497.5, 1000 gives 2000, and
        // 2500 gives 4500.
        if(pigDigesterVolume < 1000.0)
            pigAreaRequirement = 2.50 * pigDigesterVolume;
        else if(pigDigesterVolume <= 2000.0)
            pigAreaRequirement = 2.0 * pigDigesterVolume;
        else
            pigAreaRequirement = 1.8 * pigDigesterVolume;

        ComputationForm computationForm = (ComputationForm) rootView.findViewById(R.id.computationFormPig);
        computationForm.setDigesterVolume(App.formatWholeNumber(pigDigesterVolume));
        computationForm.setBiogasOutput(App.formatWholeNumber(pigBiogasOutput));
        computationForm.setmCarbonDioxide(App.formatWholeNumber(pigCarbonDioxide));
        computationForm.setLPGEquivalent(App.formatWholeNumber(pigLPGEquivalent));
        computationForm.setElectricityOutput(App.formatWholeNumber(pigElectricityOutput));
        computationForm.setEffluentOutput(App.formatWholeNumber(pigEffluentOutput));
        computationForm.setFertilizerProduction(App.formatWholeNumber(pigFertilizerProduction));
        // No water figure is derived here; the field gets a literal dash instead of a number.
        computationForm.setWaterRequirement("-");
        computationForm.setmAreaRequirement(App.formatWholeNumber(pigAreaRequirement));

        return rootView;
    }
}
