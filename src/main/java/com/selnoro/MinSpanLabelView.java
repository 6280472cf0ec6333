/*
 * Label view whose minimum horizontal span is zero, so a container may narrow it to any width,
 * while the vertical minimum is left unchanged. Any other axis value throws
 * IllegalArgumentException.
 */
package com.selnoro;

import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.View;

class MinSpanLabelView extends LabelView 
{
	final FirmwareDownloadPanel owner;
	
	public MinSpanLabelView(FirmwareDownloadPanel owner, Element elem) 
	{
		super(elem);
		this.owner = owner;
	}
	
	@Override
	public float getMinimumSpan(int axis)
	{
	    switch (axis) 
	    {
	        case View.X_AXIS: return 0;
	        case View.Y_AXIS: return super.getMinimumSpan(axis);
	        default: throw new IllegalArgumentException("Invalid axis: " + axis);
	    }
	}
}
