/*
 * Presents a table of nine computed results, each a ComputationItem row found by id in the
 * pome_computation_form layout, which both constructors inflate into this TableLayout before any
 * setter can run. Each setter hands its string unchanged to the matching row's setValue, so
 * formatting is left to the caller while labels, icons and units come from each row's XML
 * attributes.
 */
package com.velrerix.biogascalculator.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;

import com.velrerix.biogascalculator.R;

public class PomeComputationForm extends TableLayout {
	ComputationItem biogasOutput;
	ComputationItem carbonDioxide;
	ComputationItem lpg;
	ComputationItem electricity;
	ComputationItem ffb;
	ComputationItem pomeFlow;
	ComputationItem codLoading;
	ComputationItem codDigesterOutlet;
	ComputationItem dlfv;
	
	public PomeComputationForm(Context context) {
		super(context);
		initViews(context);
	}
	
	public PomeComputationForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the rows directly to the table, so the lookups that
		// follow search the rows just inflated.
		inflater.inflate(R.layout.pome_computation_form, this);
        biogasOutput = (ComputationItem) findViewById(R.id.computationitemBiogasOutput);
        carbonDioxide = (ComputationItem) findViewById(R.id.computationitemCarbonDioxide);
        lpg = (ComputationItem) findViewById(R.id.computationitemLPG);
        electricity = (ComputationItem) findViewById(R.id.computationitemElectricity);
        ffb = (ComputationItem) findViewById(R.id.computationitemFFB);
        pomeFlow = (ComputationItem) findViewById(R.id.computationitemPOMEFLow);
        codLoading = (ComputationItem) findViewById(R.id.computationitemCODLoading);
        codDigesterOutlet = (ComputationItem) findViewById(R.id.computationitemCODDigesterOutlet);
        
        dlfv = (ComputationItem) findViewById(R.id.computationitemDLFV);
	}

	public void setBiogasOutput(String biogasOutput) {
		this.biogasOutput.setValue(biogasOutput);
	}
	
	public void setElectricityOutput(String electricityOutput) {
		this.electricity.setValue( electricityOutput);
	}

	public void setLPGEquivalent(String lpgEquivalent) {
		this.lpg.setValue( lpgEquivalent);
	}

	/**
	 * The setcomputationitem setters are named after the layout ids of the rows they write to; for
	 * example setcomputationitemCODLoading feeds the row found by computationitemCODLoading.
	 */
	public void setcomputationitemCODDigesterOutlet(String mCODDigesterOutlet) {
		this.codDigesterOutlet.setValue( mCODDigesterOutlet );
	}

	public void setcomputationitemCODLoading(String mCODLoading) {
		this.codLoading.setValue( mCODLoading );
	}

	public void setcomputationitemDLFV(String mDLFV) {
		this.dlfv.setValue( mDLFV );
	}

	public void setcomputationitemFFB(String mFFB) {
		this.ffb.setValue( mFFB );
	}

	public void setcomputationitemPOMEFLow(String mPOMEFlow) {
		this.pomeFlow.setValue( mPOMEFlow );
	}

	public void setmCarbonDioxide(String mCarbonDioxide) {
		this.carbonDioxide.setValue( mCarbonDioxide );
	}
}
