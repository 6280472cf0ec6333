package com.ralsanex.widget;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Paints a rounded outline with 12-pixel arcs, in the hover color when the component's foreground
 * equals it, else in the border color.
 */
class RoundedTextBorder extends AbstractBorder
                        {
							private static final long serialVersionUID = 1L;
							final Theme	host;
                            
							RoundedTextBorder(Theme theHost)
							{
							    super();
							    host = theHost;
							}

                            /*************************************************************************
                            *
                            *     PaintBorder
                            *
                            * Arguments:
                            *     component        component
                            *     g                graphics
                            *     x,y              upper left corner
                            *     w,h              width and height
                            *
                            *************************************************************************/
                            @Override
                            public void paintBorder( Component component, Graphics g, int x, int y, int w, int h ) 
                            {
                                Graphics2D g2 = (Graphics2D)g.create(); //create a copy to avoid clobbering the state of the original

                                /* Enable antialiasing to get smooth edges */
                                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

                                // Width and height are one less so the stroke stays inside the w
                                // by h area; for w = 100 the outline spans x to x + 99.
                                RoundRectangle2D.Float r_rc = new RoundRectangle2D.Float(x, y, w-1, h-1, 12, 12);

                                
                                // Define an AWT Shape as the outline of the rounded rectangle.
                                Area r_theRect = new Area(r_rc);

                                // Draw the outline in the hover color while hovered, else in the border color
                                if(component.getForeground().equals(UIManager.getColor("TextArea.hoverColor")))
                                { 
                                    g2.setPaint(UIManager.getColor("TextArea.hoverColor"));
                                } 
                                else
                                {
                                	g2.setPaint(UIManager.getColor("TextArea.borderColor"));
                                }
                                g2.draw( r_theRect );

                                     
                                // Only the copy is disposed; the caller's Graphics keeps its
                                // state.
                                g2.dispose();

                                // Asks for a repaint of the whole component every time the border
                                // is painted.
                                component.repaint();
                            }
                        } // End of RoundedTextBorder
