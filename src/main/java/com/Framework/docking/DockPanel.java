/*
 * Base of a dockable tool panel: the constructor gets a host from DockableFactory and places a
 * bordered scroll pane in it, whose view is set through setScrollContent. updateButtons folds the
 * panel's command map and the view's interface map into three flags and hands them to the
 * subclass's updateState. shutdown releases the UART port when the subclass is also a
 * UartConnection.
 */
package com.Framework.docking;

import com.Framework.Main.AbstractMain;
import com.Framework.ProgrammingInterface;
import com.gui.layout.panel.PanelHost;
import com.lorriren.UartConnection;
import com.m.project.ProjectXml;
import com.ralsanex.widget.BorderedScrollPane;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public abstract class DockPanel {
  
  private final PanelHost               dockable;
  public final ToolType                 type;
  protected final ArrayList<JComponent> primaryItems   = new ArrayList<JComponent>();
  protected final ArrayList<JComponent> secondaryItems = new ArrayList<JComponent>();
  /**
   * Keyed by ProgrammingInterface; each non-null value is a Map.Entry whose key updateButtons
   * compares with true.
   */
  private final HashMap                 commands;
  private final BorderedScrollPane      scrollPane;
  
  protected abstract void updateState(boolean u, boolean c, boolean p);
  public abstract void setContent(ProjectXml c);
  protected abstract void refresh();
  public void applySettings(HashMap s) {}

  /**
   * Called when the tool shuts down: a panel that holds a UART port closes it.
   */
  public void shutdown() {
    if (this instanceof UartConnection) ((UartConnection) this).release(true);
  }

  public DockPanel(ToolType t, HashMap c) {
    this.type = t;
    this.commands = c;
    this.dockable    = DockableFactory.createDockable(t, new ImageIcon(AbstractMain.class.getResource("/resources/images/transparent_1x1.png")));
    this.scrollPane  = new BorderedScrollPane();
    this.scrollPane.setBackgroundMode(true, true);
    // The factory returns null when the north panel has no button for the tool; the scroll pane is
    // then created but placed in no host.
    if (this.dockable != null) {
      this.dockable.clearPanels();
      this.dockable.add(this.scrollPane);
    }
  }
  
  public final void setScrollContent(Component scrollContent) {
    this.scrollPane.setViewportView(scrollContent);
  }

  public final void updateButtons() {
    boolean usable   = false;
    boolean canLock  = false;
    boolean picked   = false;
    
    java.util.Map.Entry e = null;
    if(AbstractMain.getView() != null) {
      // For each interface that has an entry, a true flag sets usable, and it also sets canLock
      // when the view's entry for that interface is true and holds a value. A false flag with such
      // a view entry sets picked. With no view, all three flags stay false.
      for(Object i : this.commands.keySet()) {
        e = (Map.Entry) AbstractMain.getView().getMap().get((ProgrammingInterface)i);
        if(this.commands.get((ProgrammingInterface)i) != null) {
          if(((Map.Entry)this.commands.get((ProgrammingInterface)i)).getKey().equals(true)) {
            usable = true;
            if(((Boolean)e.getKey()).equals(true) && e.getValue() != null) canLock = true;
          }
          else if(((Boolean)e.getKey()).equals(true) && e.getValue() != null) picked = true;
        }
      }
    }
    this.updateState(usable, canLock, picked);
  }
  
  protected final boolean fileExists(String path) {
    if(path != null) {
      File s = new File(path);
      // True only for a path that names an existing file which is not a directory.
      if(s.exists() && !s.isDirectory()) { 
          return true;
      }
      return false;
    }
    return false;
  }

  public final HashMap getCommands() {
    return this.commands;
  }

  public final ToolType getType() {
    return this.type;
  }
  
  public final PanelHost getDockable() {
    return dockable;
  }
  
  public final ArrayList<JComponent> getPrimaryItems() {
    return primaryItems;
  }

  public final ArrayList<JComponent> getSecondaryItems() {
    return secondaryItems;
  }
}
