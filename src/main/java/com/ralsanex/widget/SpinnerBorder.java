/*
 * Paints a spinner's rounded one-pixel outline, in Spinner.hoverColor when the component's
 * foreground equals that colour and in Spinner.borderColor otherwise; Theme installs one instance
 * as Spinner.border.
 */
package com.ralsanex.widget;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

class SpinnerBorder extends AbstractBorder {

  final Theme theme;
  private static final long serialVersionUID = 1L;

  SpinnerBorder(Theme theme) {
    super();
    this.theme = theme;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // Minus one on width and height keeps the stroke inside the bounds, with the same 12 arc as
    // the combo box border.
    RoundRectangle2D.Float frame = new RoundRectangle2D.Float(x, y, width - 1, height - 1, 12, 12);
    Area border = new Area(frame);
    // Unlike the combo box border there is no popup check and no cast, so any component can carry
    // this border.
    if (c.getForeground().equals(UIManager.getColor("Spinner.hoverColor")))
      g2.setPaint(UIManager.getColor("Spinner.hoverColor"));
    else
      g2.setPaint(UIManager.getColor("Spinner.borderColor"));
    g2.draw(border);
    g2.dispose();
    c.repaint();
  }
}
