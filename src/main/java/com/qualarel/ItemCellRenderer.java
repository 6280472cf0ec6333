/*
 * Draws each ProjectItem in an ItemList with its name as the text and its path as the tooltip.
 * Available items get a light background, or the list's selection colours when selected.
 * Unavailable items are greyed out whether selected or not.
 */
package com.qualarel;

import com.Framework.ProjectItem;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class ItemCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;
	final ItemList list;

	ItemCellRenderer(ItemList list) {
		super();
		this.list = list;
	}
	
     @Override
     public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
           // The superclass is given the value's class name as text. A value that is not a
           // ProjectItem therefore shows that name with default styling, while a ProjectItem's
           // text is replaced just below.
           JLabel label = (JLabel)super.getListCellRendererComponent(list, value.getClass().getName(), index, isSelected, cellHasFocus);

         if(value instanceof ProjectItem) {	//validation
              ProjectItem p = (ProjectItem)value;
              label.setText(p.getName());
              String path = p.getPath();
           	// set tooltip
           	if (path != null && path.length() > 0) {
           		label.setToolTipText(path);
           	} else {
           		// The tooltip is cleared explicitly because the superclass hands back the same
           		// label for every cell, so the previous cell's tooltip would otherwise remain.
           		label.setToolTipText(null);
           	}
              if (p.isAvailable()){
            	  Color bg_color = null;
            	  if(isSelected) {
            		  bg_color = list.getSelectionBackground();
            	  } else {
            		  bg_color = Color.decode("#F2F3F5");
            	  }
                   
                   label.setBackground(bg_color);

                   label.setForeground(isSelected ? list.getSelectionForeground() :
                              list.getForeground());
                   // The line border is drawn in the background colour, so it adds a one-pixel
                   // margin without a visible outline.
                   label.setBorder(BorderFactory.createLineBorder(bg_color));
                   
              } else {
                   label.setBackground(Color.LIGHT_GRAY);
                   label.setForeground(Color.GRAY);
                   label.setBorder(BorderFactory.createEmptyBorder());
              }
         }
         return label;
    }
}
