package com.ralsanex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class DeviceListClickListener extends MouseAdapter {

   DeviceListClickListener(RalsanexDockPanel panel, JList list) {
      this.panel = panel;
      this.list = list;
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      // Only double clicks connect. locationToIndex returns the nearest cell, so a click below the
      // last item still picks it, and it returns -1 for an empty list.
      if (e.getClickCount() == 2) {
         // Get index of item being double clicked 
         int index = list.locationToIndex(e.getPoint());
         if (index >= 0) {
            @SuppressWarnings("unchecked")
            // Get item at index
            String mac = (String) list.getModel().getElementAt(index);
            //connect to the device to get current info
            panel.connectDevice(mac);
         } 
      }
   }

   final RalsanexDockPanel panel;
   private final JList list;
}
