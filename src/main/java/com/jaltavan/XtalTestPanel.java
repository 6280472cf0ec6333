/*
 * Dockable tool panel for the crystal commands. The constructor passes a CommandMap to DockPanel,
 * lets XtalView.create choose a view for the chip family, wires the listeners and installs the
 * view as scrolling content. Basic listeners go on every view. An XtalPanel also has its help
 * listener replaced and its increment, decrement and auto-calibration buttons bound. Each listener
 * keeps this panel as its owner to reach its fields and view.
 */
package com.jaltavan;

import com.Framework.ChipFamily;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;
import com.ProgrammerHelper;
import com.m.project.ProjectXml;

import java.awt.event.ActionListener;

public class XtalTestPanel extends DockPanel {
  final XtalView view;

  /**
   * Every family, DA1468x included, yields a plain XtalTestPanel.
   */
  public static XtalTestPanel create(ChipFamily type) {
    switch (type) {
    case DA1468x:
    default:
      return new XtalTestPanel(type);
    }
  }

  protected XtalTestPanel(ChipFamily type) {
    super(ToolType.XTAL, new CommandMap());
    view = XtalView.create(type);
    // The view must exist before wiring, since every binder dereferences it.
    wireControls();
    setScrollContent(view);
    refresh();
  }

  private void wireControls() {
    bindBasicListeners();
    // The guard lets bindAdvancedListeners cast to XtalPanel without a ClassCastException.
    if (view instanceof XtalPanel) {
      bindAdvancedListeners();
    }
    bindExtras();
  }

  private void bindBasicListeners() {
    String defaultPin = ProgrammerHelper.getDefaultPin();

    view.getHelpButton().addActionListener(new Xtal16mHelpListener(this, defaultPin));

    view.getEnableButton().addActionListener(new EnableListener(this));
    view.getDisableButton().addActionListener(new DisableListener(this));
    view.getReadButton().addActionListener(new ReadListener(this));
    view.getWriteButton().addActionListener(new WriteListener(this));
  }

  private void bindAdvancedListeners() {
    XtalPanel pnl = (XtalPanel) view;

    // remove the basic help listener before adding the XTAL32M one
    for (ActionListener listener : pnl.getHelpButton().getActionListeners()) {
      // Drops every listener on the help button, so anything bound before this point is lost, not
      // only the XTAL16M handler.
      pnl.getHelpButton().removeActionListener(listener);
    }

    pnl.getHelpButton().addActionListener(new Xtal32mHelpListener(this));

    pnl.getIncreaseButton().addActionListener(new IncrementListener(this, pnl));
    pnl.getDecreaseButton().addActionListener(new DecrementListener(this, pnl));
    pnl.getAutoTestButton().addActionListener(new AutoCalibTestListener(this, pnl));
    pnl.getAutoCalibrationButton().addActionListener(new AutoCalibListener(this, pnl));
  }

  private void bindExtras() {
  }

  public XtalView getView() {
    return view;
  }

  @Override
  public void setContent(ProjectXml proj) {
    // no project interaction
  }

  @Override
  protected void updateState(boolean isBusy, boolean isConnected, boolean isProjectLoaded) {
  }

  @Override
  protected void refresh() {
  }
}
