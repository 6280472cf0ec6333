/*
 * Paints a combo box's rounded one-pixel outline and picks its colour on each paint. The outline
 * is black while the popup is open, ComboBox.hoverColor when the component's foreground equals
 * that colour, and ComboBox.borderColor otherwise; Theme installs one instance as ComboBox.border.
 */
package com.ralsanex.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

class ComboBoxBorder extends AbstractBorder {

  final Theme theme;
  private static final long serialVersionUID = 1L;

  ComboBoxBorder(Theme theme) {
    super();
    this.theme = theme;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    // Drawing happens on a copy, so the antialiasing hint and paint do not carry over into the
    // caller's Graphics; dispose releases the copy.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // Shrinking width and height by one keeps the right and bottom stroke inside the bounds; arc
    // 12 matches Component.arc in Theme.
    RoundRectangle2D.Float frame = new RoundRectangle2D.Float(x, y, width - 1, height - 1, 12, 12);
    Area border = new Area(frame);
    // The cast requires this border to sit on a JComboBox; any other component throws
    // ClassCastException here.
    if (((JComboBox) c).isPopupVisible())
      g2.setPaint(Color.decode("#000000"));
    else if (c.getForeground().equals(UIManager.getColor("ComboBox.hoverColor")))
      g2.setPaint(UIManager.getColor("ComboBox.hoverColor"));
    else
      g2.setPaint(UIManager.getColor("ComboBox.borderColor"));
    g2.draw(border);
    g2.dispose();
    c.repaint();
  }
}
