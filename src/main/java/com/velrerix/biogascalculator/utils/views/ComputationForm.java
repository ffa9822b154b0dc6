/*
 * Presents a table of nine computed results, each shown by a ComputationItem row. Both
 * constructors inflate the computationform layout into this TableLayout and look up every row by
 * id, so the fields are set before any setter can run. Callers then push already formatted strings
 * through the setters, and each setter only replaces the value text of its row; labels, units and
 * icons come from each row's own XML attributes.
 */
package com.velrerix.biogascalculator.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;

import com.velrerix.biogascalculator.R;

public class ComputationForm extends TableLayout {
	ComputationItem biogasOutput;
	ComputationItem digesterVolume;
	ComputationItem carbonDioxide;
	ComputationItem lpg;
	ComputationItem electricity;
	ComputationItem effluent;
	ComputationItem fertilizer;
	ComputationItem water;
	ComputationItem area;
	
	public ComputationForm(Context context) {
		super(context);
		initViews(context);
	}
	
	public ComputationForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Inflating with this as the root attaches the layout's rows directly to the table, which is
	 * why the findViewById calls right after can find them.
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.computationform, this);
        biogasOutput = (ComputationItem) findViewById(R.id.computationitemBiogasOutput);
        digesterVolume = (ComputationItem) findViewById(R.id.computationitemDigesterVolume);
        carbonDioxide = (ComputationItem) findViewById(R.id.computationitemCarbonDioxide);
        lpg = (ComputationItem) findViewById(R.id.computationitemLPG);
        electricity = (ComputationItem) findViewById(R.id.computationitemElectricity);
        effluent = (ComputationItem) findViewById(R.id.computationitemEffluent);
        fertilizer = (ComputationItem) findViewById(R.id.computationitemFertilizer);
        water = (ComputationItem) findViewById(R.id.computationitemWater);
        area = (ComputationItem) findViewById(R.id.computationitemArea);
	}

	/**
	 * Each setter passes its text unchanged to ComputationItem.setValue; no number formatting or
	 * unit is added here, so the caller supplies the final display string.
	 */
	public void setBiogasOutput(String biogasOutput) {
		this.biogasOutput.setValue(biogasOutput);
	}

	public void setDigesterVolume(String digesterVolume) {
		this.digesterVolume.setValue(digesterVolume);
	}

	public void setEffluentOutput(String effluentOutput) {
		this.effluent.setValue(effluentOutput);
	}

	public void setElectricityOutput(String electricityOutput) {
		this.electricity.setValue( electricityOutput);
	}

	public void setFertilizerProduction(String fertilizerProduction) {
		this.fertilizer.setValue( fertilizerProduction);
	}

	public void setLPGEquivalent(String lpgEquivalent) {
		this.lpg.setValue( lpgEquivalent);
	}

	public void setWaterRequirement(String waterRequirement) {
		this.water.setValue(waterRequirement);
	}

	public void setmAreaRequirement(String mAreaRequirement) {
		this.area.setValue(mAreaRequirement);
	}

	public void setmCarbonDioxide(String mCarbonDioxide) {
		this.carbonDioxide.setValue(mCarbonDioxide);
	}
	
	
}
