/*
 * Base cursor for a PlotModel. It holds the plot, an optional chart panel and a visibility flag
 * that starts true, and supplies drawing and mouse hooks that do nothing plus an isNear that
 * always returns false, for subclasses to override.
 */
package com.soldavia;

import java.awt.event.MouseEvent;

import org.jfree.chart.ChartPanel;

import com.torvinor.trace.DataPoint;
import com.brivelio.ui.PlotModel;

public class PlotCursor {

    PlotModel plot;
    ChartPanel panel;

    boolean visible = true;

    public PlotCursor(PlotModel plot) {
        this.plot = plot;
    }

    public void setPanel(ChartPanel panel) {
        this.panel = panel;
    }

    public ChartPanel getPanel() {
        return panel;
    }

    public void draw(ChartPanel panel) {
    }

    /**
     * Default: no part of a plain cursor can be hit.
     */
    public boolean isNear(DataPoint dp,double delta) {
	return false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void handleMouse(ChartPanel panel, MouseEvent e) {
    }

    public void mousePressed(ChartPanel panel, MouseEvent e) {
    }

    public void mouseReleased(ChartPanel panel, MouseEvent e) {
    }

    public void mouseDragged(ChartPanel panel, MouseEvent e) {
    }



}
