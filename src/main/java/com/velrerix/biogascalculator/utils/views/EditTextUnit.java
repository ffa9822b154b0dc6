/*
 * Wraps a number entry field with a unit label taken from the unit attribute and an input type
 * from fieldInputType, which defaults to 0 when absent. getValue reads the field as a double, and
 * setTextChangedListener lets the owner react to each edit.
 */
package com.velrerix.biogascalculator.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrerix.biogascalculator.R;

public class EditTextUnit extends RelativeLayout 
{
	private EditText editText;
	private TextWatcher watcher;
	
	public EditTextUnit(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		
		TypedArray attributes = getContext().obtainStyledAttributes( attributeSet, R.styleable.App);
		String label = attributes.getString( R.styleable.App_unit);
		int inputType = attributes.getInt( R.styleable.App_fieldInputType, 0);
		attributes.recycle();
		 
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate( R.layout.edittextunit, this);

		TextView textLabel = (TextView) findViewById( R.id.textViewUnitLabel);
		textLabel.setText(label);
		
		editText = (EditText) findViewById( R.id.editTextUnit);
		editText.setInputType(inputType);
		
		editText.setFocusableInTouchMode(true);		
		editText.setHint( "0" );

	}
	
	public double getValue()
	{	
		String text = "0";
		
		// Empty text counts as 0; a lone dot is rewritten to "0." with the caret at the end, which
		// fires any attached TextWatchers, and parses as 0.0. Any other text goes to parseDouble,
		// which throws NumberFormatException if it is not a number.
		if( editText.getText().toString().equalsIgnoreCase("") )
		{
			text = "0";
		}
		else if( editText.getText().toString().equalsIgnoreCase(".") )
		{
			text = "0.";
			
			editText.setText("0.");
			editText.setSelection("0.".length());
		}
		else
		{
			text = editText.getText().toString();
		}

		return Double.parseDouble( text );
	}
	
	public void setTextChangedListener( TextWatcher watcher )
	{
		this.watcher = watcher;
		editText.addTextChangedListener(this.watcher);
	}
}
