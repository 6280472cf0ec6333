package com.ralsanex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JList;

class DeviceListMotionListener extends MouseMotionAdapter {

   DeviceListMotionListener(RalsanexDockPanel panel, JList list) {
      this.panel = panel;
      this.list = list;
   }

   @Override
   public void mouseMoved(MouseEvent e) {
      // Get index of item under the cursor
      int index = list.locationToIndex(e.getPoint());
      // The tooltip is set only over an item and is never cleared here, so it stays after the
      // pointer leaves the items.
      if (index >= 0) {
         list.setToolTipText("Double click to see device info");
      } 
   }

   final RalsanexDockPanel panel;
   private final JList list;
}
