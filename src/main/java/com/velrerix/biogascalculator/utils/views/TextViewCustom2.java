/*
 * Applies one fixed style: the Small appearance scaled by 1.25 on phones or 1.5 on tablets,
 * converted through App.pxToSp and set in sp, with Subheader_Green colour and the normal App
 * typeface. applyStyle ignores its attribute set, so XML size and colour are overridden by these
 * values.
 */
package com.velrerix.biogascalculator.utils.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.velrerix.biogascalculator.R;
import com.velrerix.biogascalculator.utils.App;

public class TextViewCustom2 extends TextView {
	public TextViewCustom2(Context context) {
		super(context);
		applyStyle(context, null);
	}

	public TextViewCustom2(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		applyStyle(context, attributeSet);
	}
	
	private void applyStyle(Context context, AttributeSet attributeSet)
	{
		float multiplier = 1.25f;
		
		if( getResources().getBoolean( R.bool.isTablet ) )
		{
			multiplier = 1.5f;
		}
		
		this.setTextAppearance(context, android.R.style.TextAppearance_Small);
		this.setTextSize( TypedValue.COMPLEX_UNIT_SP,  App.getInstance().pxToSp(context, this.getTextSize()*multiplier) );
		this.setTextColor( getResources().getColor( R.color.Subheader_Green ) );
		this.setTypeface( App.getTypeface( Typeface.NORMAL ) );
	}
}
