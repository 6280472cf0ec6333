/*
 * Lays out a tool page as three rows in the inherited contentPanel: a red-bordered status banner,
 * a scroll pane that takes the spare height, and a row of seven buttons. It attaches no listeners
 * itself; the getters hand the buttons and the scroll pane to whatever code fills and drives the
 * page.
 */
package com.w.flash;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ToolPanel extends PaddedPanel
{
  private static final long serialVersionUID = 1L;
  private BorderedScrollPane contentArea;
  private HoverIconButton connectButton;
  private HoverIconButton burnButton;
  private HoverIconButton readButton;
  private HoverIconButton addButton;
  private HoverIconButton eraseButton;
  private HoverIconButton flashParametersButton;
  private HoverIconButton viewButton;

  public ToolPanel()
  {
    // Reuses the GridBagLayout already set on contentPanel; the cast throws if that layout is of
    // any other type.
    GridBagLayout gbc_panel = (GridBagLayout)this.contentPanel.getLayout();
    // Only the middle row has a non-zero weight, so it receives all the extra height; the 10 px
    // rows above and below keep their sizes.
    gbc_panel.rowHeights = new int[] { 10, 120, 10 };
    gbc_panel.rowWeights = new double[] { 0.0D, 0.80000000000000004D, 0.0D };
    this.contentPanel.setLayout(gbc_panel);

    // red-bordered tool status banner
    GridBagConstraints gbc_toolstatus = new GridBagConstraints();
    // WEST keeps the banner at its preferred width against the left edge, since no fill is set.
    gbc_toolstatus.anchor = GridBagConstraints.WEST;
    gbc_toolstatus.insets = new Insets(0, 0, 5, 5);
    gbc_toolstatus.gridx = 0;
    gbc_toolstatus.gridy = 0;

    DescriptionLabel toolstatus = new DescriptionLabel("Tool Status: Decommissioned - Tool is going to be REMOVED on next GA release.");
    // The compound border puts the red line outermost and 10 px of padding between the line and
    // the text.
    Border lineBorder = new LineBorder(new Color(255, 0, 0));
    Border emptyBorder = new EmptyBorder(10, 10, 10, 10);
    Border compound = BorderFactory.createCompoundBorder(lineBorder, emptyBorder);
    toolstatus.setBorder(compound);

    this.contentPanel.add(toolstatus, gbc_toolstatus);

    this.contentArea = new BorderedScrollPane();

    GridBagConstraints gbc_contentArea = new GridBagConstraints();
    // The scroll pane grows in both directions.
    gbc_contentArea.fill = GridBagConstraints.BOTH;
    // The 5 px bottom inset separates the scroll pane from the button row.
    gbc_contentArea.insets = new Insets(0, 0, 5, 0);
    gbc_contentArea.gridx = 0;
    gbc_contentArea.gridy = 1;
    this.contentPanel.add(this.contentArea, gbc_contentArea);

    JPanel panel = new JPanel();
    // The buttons are laid out in a single row.
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

    this.connectButton = new HoverIconButton("Connect");
    panel.add(this.connectButton);
    // Glue between each pair of buttons spreads the seven buttons across the row, sharing the
    // spare width among the six gaps.
    panel.add(Box.createHorizontalGlue());

    this.viewButton = new HoverIconButton("View");
    panel.add(this.viewButton);
    panel.add(Box.createHorizontalGlue());

    this.readButton = new HoverIconButton("Read");
    panel.add(this.readButton);
    panel.add(Box.createHorizontalGlue());

    this.burnButton = new HoverIconButton("Burn");
    panel.add(this.burnButton);
    panel.add(Box.createHorizontalGlue());

    this.eraseButton = new HoverIconButton("Erase");
    panel.add(this.eraseButton);
    panel.add(Box.createHorizontalGlue());

    this.flashParametersButton = new HoverIconButton("Flash Parameters");
    panel.add(this.flashParametersButton);
    panel.add(Box.createHorizontalGlue());

    this.addButton = new HoverIconButton("Add");
    panel.add(this.addButton);

    GridBagConstraints gbc_panel_1 = new GridBagConstraints();
    // The button row spans the full width at the
    // bottom.
    gbc_panel_1.anchor = GridBagConstraints.SOUTH;
    gbc_panel_1.fill = GridBagConstraints.HORIZONTAL;

    gbc_panel_1.gridx = 0;
    gbc_panel_1.gridy = 2;
    this.contentPanel.add(panel, gbc_panel_1);
  }

  public HoverIconButton getFlashParametersButton()
  {
    return this.flashParametersButton;
  }

  public HoverIconButton getEraseButton()
  {
    return this.eraseButton;
  }

  public HoverIconButton getConnectButton()
  {
    return this.connectButton;
  }

  public HoverIconButton getBurnButton()
  {
    return this.burnButton;
  }

  public HoverIconButton getReadButton()
  {
    return this.readButton;
  }

  public HoverIconButton getAddButton()
  {
    return this.addButton;
  }

  public HoverIconButton getViewButton() {
    return this.viewButton;
  }

  /**
   * The panel leaves this scroll pane empty; callers place their content in it.
   */
  public BorderedScrollPane getContentArea()
  {
    return this.contentArea;
  }
}
