/*
 * Builds the dock host for a tool, but only when the north panel holds a firmware button for it,
 * and returns null otherwise. OTP Header and OTP NVDS borrow the OTP Image button. A new panel is
 * registered with the dock frontend under its trimmed display name, unless the program runs as
 * parallel programmer or a dockable of that name is already there.
 */
package com.Framework.docking;

import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.dockable.IconHandling;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ToolSettings;
import com.gui.layout.panel.PanelHost;
import com.gui.layout.panel.ToolPanel;

import javax.swing.ImageIcon;

import org.pushingpixels.flamingo.api.common.JCommandButton;

final class DockableFactory {

  public static PanelHost createDockable(ToolType type, ImageIcon icon) {

    ToolPanel dockable = null;

    ToolType t = type;

    if (type != null) {
      // OTP header and NVDS panels use the button of the OTP image tool
      if (type.equals(ToolType.OH) || type.equals(ToolType.ON)) {
        t = ToolType.OI;
      }

      if (type.equals(ToolType.OP)) {
        t = ToolType.OP;
      }
    }

    if ((type != null) && (ToolboxMain.getNorthPanel() != null) && (ToolboxMain.getNorthPanel().getFirmwareButtons() != null) && (ToolboxMain.getNorthPanel().getFirmwareButtons().get(t) != null)) {
        
      dockable = new ToolPanel(type.getDisplayName().trim(), icon, (JCommandButton) ToolboxMain.getNorthPanel().getFirmwareButtons().get(t));
      // The tooltip is looked up with the original type, while the button came from the possibly
      // remapped t.
      dockable.setTitleToolTip((String)ToolSettings.deviceMap.get(type));
      dockable.setTitleIconHandling(IconHandling.KEEP_NULL_ICON);

      // Checking the frontend first keeps a second panel for the same tool from being added under
      // a name that is already taken; such a panel is still returned but stays unregistered.
      if(!AbstractMain.isParallelProgrammer() && ToolboxMain.getDockFrontend().getDockable(type.getDisplayName().trim()) == null) {
        ToolboxMain.getDockFrontend().addDockable(type.getDisplayName().trim(), dockable);
        ToolboxMain.getDockFrontend().setHideable(dockable, true);
      }
      
      if (dockable.getDockParent() != null) {
        if (dockable.getDockParent() instanceof SplitDockStation) {
          SplitDockStation dockStation = (SplitDockStation) dockable.getDockParent();
          dockStation.setTitleIcon(null);
        }
      }
    }

    return dockable;
  }
}
