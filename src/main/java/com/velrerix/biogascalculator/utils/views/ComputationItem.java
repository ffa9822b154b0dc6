/*
 * Shows one result row with an icon and label, a value and a unit, all read from XML attributes,
 * and lets setValue replace the value later. Initialisation records the screen size from the
 * hosting Activity, inflates the row into itself and installs a click listener. A click opens an
 * untitled dialog sized from that screen size, which copies the row's icon, label, value and unit
 * at click time and so shows the current value.
 */
package com.velrerix.biogascalculator.utils.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrerix.biogascalculator.R;
import com.velrerix.biogascalculator.utils.App;

public class ComputationItem extends RelativeLayout
{
	private TextView label;
	private TextView value;
	private TextView unit;
	
	public ComputationItem(Context context)
	{
		super(context);
	}
	
	public ComputationItem(final Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		init(context, attributeSet);
	}
	
	public ComputationItem(Context context, AttributeSet attributeSet, int defStyle)
	{
		super(context, attributeSet, defStyle);
		init(context, attributeSet);
	}
	
	private void init(final Context context, AttributeSet attributeSet)
	{
		TypedArray attributes = getContext().obtainStyledAttributes( attributeSet, R.styleable.App);
		String labelText = attributes.getString( R.styleable.App_itemLabel);
		String valueText = attributes.getString( R.styleable.App_value);
		String unitText = attributes.getString( R.styleable.App_unit);
		Drawable drawable = attributes.getDrawable( R.styleable.App_itemIcon);
		// Text colour falls back to white when itemColor is absent, and the same colour is applied
		// to label, value and unit.
		int color = attributes.getColor( R.styleable.App_itemColor, Color.WHITE );
		attributes.recycle();

		// The context must be an Activity, since it is cast and handed to App for the screen size;
		// width and height are captured once here and reused by every later click.
		Activity activity = (Activity) context;
		final int screenHeight = App.getScreenHeight(activity);
		final int screenWidth = App.getScreenWidth(activity);
		
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as root, inflate attaches the layout and returns this same ComputationItem, so
		// the listener set on v receives this view and the cast in onClick holds.
		final View v = li.inflate(R.layout.computationitem, this);

		label = (TextView) findViewById(R.id.computationLabel);
		label.setText(labelText);
		label.setCompoundDrawablesWithIntrinsicBounds( drawable, null, null, null);
		
		label.setTextColor(color);

		// The row labelled Biogas Output, in any letter case, gets text 1.5 times its current
		// pixel size, converted by App.pxToSp before being set.
		if( labelText.equalsIgnoreCase( "Biogas Output") ) 
		{
			label.setTextSize(  App.getInstance().pxToSp(context, label.getTextSize()*1.50f ));
		}
		
		value = (TextView) findViewById( R.id.computationValue);
		value.setText(valueText);
		value.setTextColor(color);
		
		unit = (TextView) findViewById( R.id.computationUnit);
		unit.setText(unitText);
		unit.setTextColor(color);
		
        v.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View view)
			{
				ComputationItem ci = (ComputationItem) view;
		        
		        final Dialog infoPopupDialog = new Dialog(context); 
		        infoPopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        infoPopupDialog.setContentView(R.layout.computation_item_popup);
		        
		        // The dialog is 90% of the screen wide and 50% high: on a 1080 by 1920 screen that
		        // is 972 by 960 pixels, truncated to whole pixels by intValue.
		        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		        lp.copyFrom(infoPopupDialog.getWindow().getAttributes());
		        lp.width = ( Double.valueOf( screenWidth * 0.90 ).intValue() );
		        lp.height = ( Double.valueOf( screenHeight * 0.50 ).intValue() );
		        
		        infoPopupDialog.show();
		        infoPopupDialog.getWindow().setAttributes(lp);
		        
		        ImageView img = (ImageView) infoPopupDialog.findViewById(R.id.imgComputationItemPopup);
		        TextView txtLabel = (TextView) infoPopupDialog.findViewById(R.id.txtLabel);
		        TextView txtValue = (TextView) infoPopupDialog.findViewById(R.id.txtValue);
		        TextView txtUnit = (TextView) infoPopupDialog.findViewById(R.id.txtUnit);
		        
		        // Index 0 of the compound drawables is the left one, where init placed the icon.
		        img.setImageDrawable(ci.label.getCompoundDrawables()[0] );
		        txtLabel.setText( ci.label.getText().toString() );
		        // Popup text sizes are fixed fractions of the screen width in pixels, 8%, 15% and
		        // 4%, so a 1080-pixel-wide screen gives 86, 162 and 43 pixels for label, value and
		        // unit.
		        txtLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX,  Double.valueOf( screenWidth * 0.08 ).intValue() );
		        txtValue.setText( ci.value.getText().toString() );
		        txtValue.setTextSize( TypedValue.COMPLEX_UNIT_PX,  Double.valueOf( screenWidth * 0.15 ).intValue() );
		        txtUnit.setText( ci.unit.getText().toString() );
		        txtUnit.setTextSize( TypedValue.COMPLEX_UNIT_PX,  Double.valueOf( screenWidth * 0.04 ).intValue() );
				
			}
		});
		
	}
		
	public String getValue() {
		return (String) value.getText();
	}
	
	public void setValue(String value) {
		this.value.setText(value);	
	}
}
