/*
 * Styles a text view from the textPreset attribute, one of eight presets numbered 0 to 7 with 0 as
 * the default. Each preset sets an appearance and typeface, and some also set size, padding,
 * gravity or background. Text colour and the line limit are decided per preset and applied once
 * after the switch, so they override what setTextAppearance chose; an unknown number changes no
 * style but still gets white text and one line.
 */
package com.velrerix.biogascalculator.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrerix.biogascalculator.R;
import com.velrerix.biogascalculator.utils.App;

public class TextViewCustom extends TextView {
	public TextViewCustom(Context context) {
		super(context);
		applyStyle(context, null);
	}

	public TextViewCustom(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		applyStyle(context, attributeSet);
	}
	
	private void applyStyle(Context context, AttributeSet attributeSet)
	{
		TypedArray attributes = getContext().obtainStyledAttributes( attributeSet, R.styleable.App);
		int styleId = attributes.getInteger( R.styleable.App_textPreset, 0);
		attributes.recycle();
		
		FrameLayout.LayoutParams lp;
		int maxLines = 1;
		
		int textColor = Color.WHITE;
		
		// The XML textColor is read once here and used only by presets 2, 3, 5, 6 and 7; presets 0
		// and 4 force white and preset 1 forces Subheader_Green.
		TypedArray textColorAttributes = context.obtainStyledAttributes( attributeSet, new int[]{
		    android.R.attr.textColor} );
		
		// General_Pad is truncated to whole pixels and used as equal padding on all four sides in
		// presets 3, 4 and 5.
		int padding =  (int) getResources().getDimension(R.dimen.General_Pad);
		
		// Text style preset chosen by the styling attribute
		switch (styleId) {
		case 0:
			lp = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			this.setTextAppearance(context, android.R.style.TextAppearance_Large);
			this.setTypeface(App.getTypeface( Typeface.NORMAL ));
			this.setGravity( Gravity.CENTER_VERTICAL );
			this.setLayoutParams(lp);

			break;
		case 1:
			
			// Presets that resize take the appearance's pixel size, multiply it by 1.25 and a
			// factor that is larger on tablets, and convert it through App.pxToSp; here a factor
			// of 2.0 or 2.5 gives 2.5 or 3.125 times the Large size.
			float multiplier = 2.0f;
			
			if( getResources().getBoolean( R.bool.isTablet ) )
			{
				multiplier = 2.5f;
			}
			
			this.setTextAppearance(context, android.R.style.TextAppearance_Large);
			this.setTextSize( TypedValue.COMPLEX_UNIT_SP, App.getInstance().pxToSp(context, this.getTextSize()*1.25f*multiplier));
			this.setTypeface(App.getTypeface( 2 ));
			
			textColor = getResources().getColor( R.color.Subheader_Green );

			break;
		case 2:
			
			textColor = textColorAttributes.getColor( 0, getResources().getColor(R.color.Menu_Border) );
			
			this.setTextAppearance(context, android.R.style.TextAppearance_Small);
			this.setTypeface(App.getTypeface( Typeface.NORMAL ));

			break;

		case 3:
			
			textColor = textColorAttributes.getColor( 0, Color.WHITE );
			
			float multiplierx = 1.25f;
			
			if( getResources().getBoolean( R.bool.isTablet ) )
			{
				multiplierx = 1.5f;
			}
			
			
			this.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			this.setTextSize( TypedValue.COMPLEX_UNIT_SP, App.getInstance().pxToSp(context, this.getTextSize()*1.25f*multiplierx));
			this.setTypeface(App.getTypeface( Typeface.BOLD ));
			
			// Padding and vertical centring apply only when the resolved colour is white, whether
			// it came from the attribute or its white default.
			if( Color.WHITE == textColor )
			{
				this.setPadding(padding, padding, padding, padding);
				this.setGravity( Gravity.CENTER_VERTICAL );
			}

			break;

		case 4:
			
			float multiplierc = 1.0f;
			
			if( getResources().getBoolean( R.bool.isTablet ) )
			{
				multiplierc = 1.5f;
			}
			
			this.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			this.setTextSize( TypedValue.COMPLEX_UNIT_SP, App.getInstance().pxToSp(context, this.getTextSize()*1.25f*multiplierc));
			this.setTypeface(App.getTypeface( Typeface.NORMAL ));
			
			this.setPadding(padding, padding, padding, padding);
			this.setGravity( Gravity.CENTER );
			
			break;
		case 5:
			
			float multiplierd = 1.0f;
			
			if( getResources().getBoolean( R.bool.isTablet ) )
			{
				multiplierd = 1.5f;
			}
			
			this.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			this.setTextSize( TypedValue.COMPLEX_UNIT_SP, App.getInstance().pxToSp(context, this.getTextSize()*1.25f*multiplierd));
			this.setTypeface(App.getTypeface( Typeface.BOLD ));
			
			this.setBackgroundColor( getResources().getColor( R.color.Subheader_Green) );
			this.setPadding(padding, padding, padding, padding);
			textColor = textColorAttributes.getColor( 0, Color.WHITE );
			
			break;

		case 6:
			
			float multiplierb = 1.0f;
			
			if( getResources().getBoolean( R.bool.isTablet ) )
			{
				multiplierb = 1.5f;
			}
			
			textColor = textColorAttributes.getColor( 0, Color.WHITE );
			
			this.setTextAppearance(context, android.R.style.TextAppearance_Small);
			this.setTextSize( TypedValue.COMPLEX_UNIT_SP, App.getInstance().pxToSp(context, this.getTextSize()*1.25f*multiplierb));
			this.setTypeface(App.getTypeface( Typeface.BOLD ));
			
			// Preset 6 is the only one allowing two lines; every other preset ends with a one-line
			// limit.
			maxLines = 2;
			
			break;
			
		case 7:
			float multiplierf = 1.5f;
			
			if( getResources().getBoolean( R.bool.isTablet ) )
			{
				multiplierf = 2.0f;
			}
			
			textColor = textColorAttributes.getColor( 0, Color.WHITE );
			
			this.setTextAppearance(context, android.R.style.TextAppearance_Large);
			this.setTextSize( TypedValue.COMPLEX_UNIT_SP, App.getInstance().pxToSp(context, this.getTextSize()*1.25f*multiplierf));
			this.setTypeface(App.getTypeface( 2 ));
			
			break;
		default:
			break;

		}
		
		// The colour array is recycled only after the switch because several presets read from it
		// inside.
		textColorAttributes.recycle();
		
		this.setTextColor( textColor );
		this.setMaxLines( maxLines );
	}
}
