/*
 * Abstract base for the crystal tool views. create returns an XtalPanel for the DA1459x, DA1469x
 * and DA1470x families and a BasicXtalView for all others. The abstract getters expose the buttons
 * and value spinner that XtalTestPanel wires.
 */
package com.jaltavan;

import com.Framework.ChipFamily;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;

import javax.swing.JSpinner;

public abstract class XtalView extends PaddedPanel {
  private static final long serialVersionUID = 1L;

  public static XtalView create(ChipFamily type) {
    switch (type) {
    case DA1459x:
    case DA1469x:
    case DA1470x:
      return new XtalPanel(type);
    default:
      return new BasicXtalView();
    }
  }

  protected XtalView() {
    super();
  }

  public abstract HoverIconButton getHelpButton();

  public abstract HoverIconButton getEnableButton();

  public abstract HoverIconButton getReadButton();

  public abstract HoverIconButton getWriteButton();

  public abstract HoverIconButton getDisableButton();

  public abstract JSpinner getValueSpinner();

  protected abstract void buildUi();
}
