package com.ui.taskpane;

import com.ralsanex.widget.Theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.icon.EmptyIcon;

/**
 * Custom border class to draw the JXTaskPane's title bar.
 */
public class TaskPaneBorder implements Border, UIResource {

    /** Title foreground Color */
    protected Color titleColor;
    /** Title background when collapsed */
    protected Color collapsedBackground;
    /** Title background when expanded */
    protected Color expandedBackground;
    /** Border color */
    protected Color borderColor;
    /** Title color when roll-over */
    protected Color overColor;

    /** JLabel used to display the title text */
    protected JLabel titleLabel;


    /**
     * The UI supplies title height, round height and roll-over state.
     */
    final TaskPaneUI ui;

    public TaskPaneBorder(TaskPaneUI tpui) {
        super();
        ui = tpui;

        //UIManager overrides
        UIManager.put("TaskPane.titleForeground", Color.BLACK);
        // These puts change the global defaults for every task pane, and they run again each time
        // a border is built.
        UIManager.put("TaskPane.titleOver", Theme.primaryColor);

        // Read back from UIManager, so these are the values just put.
        titleColor = UIManager.getColor("TaskPane.titleForeground");
        collapsedBackground = Color.decode("#FAFBFD");
        expandedBackground = Theme.lightTranslucentColor;
        borderColor = Color.decode("#D9D9D9");
        overColor = UIManager.getColor("TaskPane.titleOver");

        titleLabel = new JLabel();
        titleLabel.setOpaque(false);
        titleLabel.setIconTextGap(8);
    }

    /**
     * The top inset equals the title height (40), reserving the title bar above the pane content.
     */
    public Insets getBorderInsets(Component c) {
        return new Insets(ui.getTitleHeight(c), 0, 0, 0);
    }

    /**
     * The title area is fully painted: two border lines plus a fill between them.
     */
    public boolean isBorderOpaque() {
        return true;
    }

    /**
     * Computes the size required to display given JXTaskPane's title.
     *
     * @param tp  JXTaskPane to compute title size
     * @return the size required to display given JXTaskPane's title.
     */
    public Dimension getTitleSize(JXTaskPane tp) {
        updateTitleLabel(tp);
        Dimension pref = titleLabel.getPreferredSize();
        // Label width plus 3 + title height + 3. A 100-pixel label needs 146 by 40.
        pref.width += 3;
        pref.width += ui.getTitleHeight(tp);
        pref.width += 3;
        pref.height = ui.getTitleHeight(tp);
        return pref;
    }

    /**
     * Paints the JXTaskPane's title bar background.
     *
     * @param g  Graphics used to paint
     */
    protected void paintTitleBackground(JXTaskPane pane, Graphics g) {
        // Lines at y = 0 and y = 39. The fill covers rows 1 to 38, so both lines stay visible.
        g.setColor(borderColor);
        g.drawLine(0, 0, pane.getWidth(), 0);
        g.drawLine(0, ui.getTitleHeight(pane) - 1, pane.getWidth(), ui.getTitleHeight(pane) - 1);

        Color color = null;
        if (pane.isCollapsed()) {
            color = collapsedBackground;
        } else {
            color = expandedBackground;
        }
        g.setColor(color);
        g.fillRect(0, 1, pane.getWidth(), ui.getTitleHeight(pane) - 2);
        // When expanded, the bottom line is redrawn in the background colour, which hides the
        // separator.
        if(!pane.isCollapsed()) {
            g.drawLine(0, ui.getTitleHeight(pane) - 1, pane.getWidth(), ui.getTitleHeight(pane) - 1);
        }
    }

    /**
     * Paints the JXTaskPane's title text in the passed text color.
     *
     * @param g  Graphics used to paint
     * @param textColor  the text color
     * @param x  the text X position
     * @param y  the text Y position
     * @param w  the text width
     * @param h  the text height
     */
    protected void paintTitleText(JXTaskPane pane, Graphics g, Color textColor, int x, int y, int w, int h ) {
        updateTitleLabel(pane);
        titleLabel.setForeground(textColor);
        if (pane.getFont() != null && !(pane.getFont() instanceof FontUIResource)) {
            titleLabel.setFont(pane.getFont());
        }
        // Translating lets the label paint at its own origin. Translating back restores the
        // coordinates for later painting.
        g.translate(x, y);
        titleLabel.setBounds(0, 0, w, h);
        titleLabel.paint(g);
        g.translate(-x, -y);
    }

    /*
     * Updates the given JXTaskPane's title JLabel properties.
     *
     * @param pane The JXTaskPane to use to update the JLabel
     */
    protected void updateTitleLabel(JXTaskPane pane) {
        titleLabel.applyComponentOrientation(pane.getComponentOrientation());
        titleLabel.setFont(pane.getFont());
        titleLabel.setText(pane.getTitle());
        // Because the label always has an icon, the 8-pixel icon-text gap applies before the text.
        titleLabel.setIcon(new EmptyIcon());
    }

    /**
     * Paints the expand icon.
     *
     * @param g  Graphics used to paint
     * @param x  the icon X position
     * @param y  the icon Y position
     * @param w  the icon width
     * @param h  the icon height
     */
    protected void paintExpandIcon(JXTaskPane pane, Graphics g, int x, int y, int w, int h) {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Only the icon is antialiased. The hint is switched off again afterwards.
        g.setColor(getTitleColor(pane));
        paintIcon(pane, g, x, y, w, h );
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Returns the Color to use to paint the title text according to the properties
     * of the given JXTaskPane.
     *
     * @param pane  the component to paint
     */
    protected Color getTitleColor(JXTaskPane pane){
        Color fg = null;
        // The roll-over colour wins. Otherwise an explicit pane foreground beats the default, and
        // UIResource colours count as defaults.
        if (isMouseOverEnabled()) {
            if (ui.isMouseOver()) {
                fg = overColor;
            } else {
                fg = pane.getForeground() != null && !(pane.getForeground() instanceof ColorUIResource)?pane.getForeground():titleColor;
            }
        } else {
            fg = pane.getForeground() != null && !(pane.getForeground() instanceof ColorUIResource)?pane.getForeground():titleColor;
        }
        return fg;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

        JXTaskPane tp = (JXTaskPane) c;

        // title text y-position
        int textY = 0;


        // The pane font is reset from UIManager on every paint, so a font set directly on the pane
        // is overwritten.
        tp.setFont(UIManager.getFont("JXTaskPane.font"));

        // title Height
        int titleHeight   = ui.getTitleHeight(tp);

        // icons sizes.
        int iconSize      = ui.getTitleHeight(tp) - 2 * ui.getRoundHeight();
        // With width 300: iconSize 30, iconY 4, iconX 260, textX 3, textWidth 300 - 40 - 3 = 257.
        int iconY         = ui.getRoundHeight() - 1;
        int iconX         = tp.getWidth() - ui.getTitleHeight(tp);
        // text's x-position.
        int textX         = 1 + 2;
        //text's width.
        int textWidth     = tp.getWidth() - ui.getTitleHeight(tp) - textX;


        // Mirrors the layout for right-to-left panes. With width 300: iconX = 300 - 260 - 30 = 10,
        // textX = 300 - 3 - 257 = 40.
        if (!tp.getComponentOrientation().isLeftToRight()) {
            iconX = tp.getWidth() - iconX - iconSize;
            textX = tp.getWidth() - textX - textWidth;
        }

        // paint title's background
        paintTitleBackground(tp, g);
        // paint expand icon.
        paintExpandIcon(tp, g, iconX, iconY, iconSize, iconSize);
        // paint title text
        paintTitleText(tp, g, getTitleColor(tp), textX, textY, textWidth, titleHeight);
    }

    /**
     * Paints the JXTaskPane's expand icon.
     *
     * @param g  Graphics used to paint
     * @param x  the icon X position
     * @param y  the icon Y position
     * @param w  the icon width
     * @param h  the icon height
     */
    protected void paintIcon(JXTaskPane pane, Graphics g, int x, int y, int w, int h) {
        ImageIcon up   = TaskPaneUI.triangleUpIcon;
        ImageIcon down = TaskPaneUI.triangleDownIcon;
        ImageIcon icon = null;
        // The down triangle shows when collapsed and the up triangle when expanded.
        if (pane.isCollapsed()) {
            icon = down;
        } else {
            icon = up;
        }
        // Centred horizontally within w. For y = 4, h = 30 and a 16-pixel-high icon, the top is at
        // 4 + (15 - 16) + 8 = 11.
        icon.paintIcon(pane, g, x + w / 2 - icon.getIconWidth() / 2,
                y + (h / 2 - icon.getIconHeight()) + 8);
    }

    /**
     * Returns true if the roll-over effect is enabled.
     *
     * @return true if the mouse roll-over effect is enabled.
     */
    protected boolean isMouseOverEnabled(){
        // Always on, so getTitleColor always checks the roll-over state.
        return true;
    }
}
