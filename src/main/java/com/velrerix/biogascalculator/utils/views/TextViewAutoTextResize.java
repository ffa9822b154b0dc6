/*
 * Single-line, end-ellipsized text view that starts large and shrinks its text until it fits.
 * applyStyle picks a size from the tablet flag and the text colour, and onMeasure then trims the
 * size one pixel at a time while the last line is still ellipsized.
 */
package com.velrerix.biogascalculator.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.velrerix.biogascalculator.R;
import com.velrerix.biogascalculator.utils.App;

public class TextViewAutoTextResize extends TextView 
{
	public TextViewAutoTextResize(Context context) {
		super(context);
		applyStyle(context, null);
	}
	
	public TextViewAutoTextResize(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		applyStyle(context, attributeSet);
	}
	
	public TextViewAutoTextResize(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		applyStyle(context, attributeSet);
	}
	
    private void applyStyle(Context context, AttributeSet attributeSet)
    {
    	TypedArray textColorAttributes = context.obtainStyledAttributes( attributeSet, new int[]{
    		    android.R.attr.textColor} );
    	
    	int textColor = textColorAttributes.getColor( 0, Color.WHITE );
		    	
    	textColorAttributes.recycle();
    	
    	this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.END);
        
        // Size factor: white text uses 1.5 on phones and 2.0 on tablets; any other colour uses 2.0
        // on phones and 2.5 on tablets. The Large appearance size is then multiplied by 1.25 and
        // the factor, so white phone text gets 1.875 times the base size.
        float multiplier = 1.5f;
        
        float size = 2.0f;
        
        if( getResources().getBoolean( R.bool.isTablet ) )
        {
        	multiplier = 2.0f;
        }

        if( textColor != Color.WHITE )
        {
            if ( getResources().getBoolean( R.bool.isTablet ) )
            {
            	size = 2.5f;
            }
            
            multiplier = size;
        }
        
        this.setTextAppearance(context, android.R.style.TextAppearance_Large);
        this.setTextSize( TypedValue.COMPLEX_UNIT_SP, App.getInstance().pxToSp(context, this.getTextSize()*1.25f*multiplier));

        this.setTypeface(App.getTypeface( 2 ));
        
        // The colour is applied last because setTextAppearance above can replace the colour read
        // from the XML attribute with the appearance's own.
        this.setTextColor( textColor );
        
    }
    
    @Override
    protected void onMeasure ( int widthMeasureSpec, int heightMeasureSpec )
    {
	    super.onMeasure ( widthMeasureSpec, heightMeasureSpec );
	    
	    final Layout layout     = getLayout();
	    
	    int           lastLine = 0;
	    
	    // Shrink the text by one pixel while the last line is ellipsized
	    if ( layout != null && (lastLine = layout.getLineCount () - 1) >= 0 &&
	            layout.getEllipsisCount ( lastLine ) > 0 )
	    {
	        // setTextSize requests a new layout, so each following pass checks again and shrinks
	        // one more pixel until the last line is no longer ellipsized.
	        float currentTextSize = getTextSize();
	        
	        setTextSize ( TypedValue.COMPLEX_UNIT_PX, currentTextSize - 1.0f );
	        
	        super.onMeasure ( widthMeasureSpec, heightMeasureSpec );
	    }
    }
}
