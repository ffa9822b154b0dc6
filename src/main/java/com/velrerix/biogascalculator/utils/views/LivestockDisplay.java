/*
 * Shows a single livestock value from the livestockdisplay layout; setValue writes the text and
 * getValue reads it back as an int.
 */
package com.velrerix.biogascalculator.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrerix.biogascalculator.R;

public class LivestockDisplay extends RelativeLayout {
	private TextView valueView;
	
	public LivestockDisplay(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		li.inflate(R.layout.livestockdisplay, this);

		valueView = (TextView) findViewById(R.id.textViewLivestockDisplayValue);
	}
	
	public int getValue() {
		// Parsing throws NumberFormatException for empty or non-integer text, so this works only
		// while setValue has stored a whole-number string.
		return Integer.parseInt( valueView.getText().toString() );
	}
	
	public void setValue(String value) {
		valueView.setText( value );	
	}

}
