/*
 * Contract for objects that expose the HoverIconButton serving as their check box.
 */
package com.selratix;

import com.ralsanex.widget.HoverIconButton;

public interface CheckBoxHolder 
{
	public HoverIconButton getCheckBox();
}
