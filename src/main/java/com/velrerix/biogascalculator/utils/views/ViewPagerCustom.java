/*
 * View pager whose swiping is off by default: while pagingEnabled is false it neither intercepts
 * nor handles touch events, so children get the touches and pages change only from code until
 * setPagingEnabled(true) restores normal swiping.
 */
package com.velrerix.biogascalculator.utils.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerCustom extends ViewPager {

	private boolean pagingEnabled = false;
	
	public ViewPagerCustom(Context context)
	{
		super(context);
	}
	
	public ViewPagerCustom(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }
 
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return pagingEnabled ? super.onTouchEvent(ev) : false;
    }
	
    public void setPagingEnabled( boolean value )
    {
    	pagingEnabled = value;
    }
}
