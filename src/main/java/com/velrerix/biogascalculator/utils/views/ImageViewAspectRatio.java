/*
 * Sizes an image view so its box matches the drawable's intrinsic aspect ratio while filling as
 * much of the measure spec as that ratio allows; without a drawable it measures 0 by 0.
 */
package com.velrerix.biogascalculator.utils.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewAspectRatio extends ImageView
{

    public ImageViewAspectRatio(Context context)
    {
        super(context);
    }

    public ImageViewAspectRatio(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ImageViewAspectRatio(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
    	try {

        final Drawable drawable = getDrawable();
        
        if( drawable == null )
        {
        	setMeasuredDimension(0, 0);
        }
        else
        {
        
        final float aspectRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();

        final float viewSpecRatio = (float) MeasureSpec.getSize(widthMeasureSpec) / MeasureSpec.getSize(heightMeasureSpec);

        // Example: a 200 by 100 drawable (ratio 2.0) in a 300 by 400 spec (ratio 0.75) takes this
        // branch and measures 300 by 150; a 100 by 200 drawable (ratio 0.5) in the same spec takes
        // the else branch and measures 200 by 400.
        if (aspectRatio >= viewSpecRatio || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Scale to the maximum width that the drawable and measure spec allow, also when the
            // height is free
            final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(measuredWidth, (int) (measuredWidth / aspectRatio));
        } else {
            // Scale to the maximum height that the drawable and measure spec allow
            final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension((int) (measuredHeight * aspectRatio), measuredHeight);
        }
       
        }
    	} 
    	catch( Exception e )
    	{
    		// Any exception during the custom sizing falls back to ImageView's own measuring for
    		// the same specs.
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	}

    }
}
