/*
 * Base input verifier that shows an error balloon under a Swing field whose value a subclass
 * rejects. verify asks the subclass's checkValue; on failure showBalloon finds the layered pane
 * above the field and places a panel holding messageLabel in its popup layer, and on success
 * hideBalloon removes it. Balloons are kept in the static panelRegistry by group, so
 * setGroupVisible and repositionGroup act on every balloon of a group at once.
 */
package com.Framework;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public abstract class ErrorBalloonVerifier extends InputVerifier implements ComponentListener, KeyListener
{

	/**
	 * The balloon now shown for component, or null; showBalloon tests it to choose between
	 * building and reusing, and hideBalloon sets it back to null.
	 */
	JPanel panel;
	com.ralsanex.widget.DescriptionLabel messageLabel;
	private com.ralsanex.widget.DescriptionLabel iconLabel;
	JComponent component;
	private Object buttons[];
	/**
	 * Maps a group name to a HashMap from field to its balloon panel, shared by all verifiers.
	 */
	static HashMap panelRegistry;
	private static HashMap paneByComponent;
	/**
	 * Name of the first JButton in the constructor's buttons, or null when there is none; HashMap
	 * accepts a null key, so all ungrouped verifiers share one entry.
	 */
	String groupName = null;
	protected JLayeredPane layer = null;
	private static boolean enabled = false;
	private boolean active = true;

	public static void setEnabled(boolean b)
	{
		enabled = b;
	}

	public ErrorBalloonVerifier(JComponent c, Object buts[])
	{
		component = c;
		createLabel();
		buttons = buts;
		if(buttons != null)
		{
			for(int i = 0; i < buttons.length; i++)
				if(buttons[i] instanceof JButton)
				{
					groupName = ((JButton)buttons[i]).getName();
					break;
				}

		}
		// Each group gets its inner map here, so later casts of panelRegistry.get(groupName) never
		// find null.
		if(panelRegistry == null)
			panelRegistry = new HashMap();
		if(panelRegistry.get(groupName) == null)
			panelRegistry.put(groupName, new HashMap());
		if(paneByComponent == null)
			paneByComponent = new HashMap();
		component.addKeyListener(this);
		component.addHierarchyListener(new ErrorBalloonHierarchyListener(this));
	}

	private void showBalloon()
	{
		// An invalid field may not have its final position yet, so a layout pass is requested; if
		// it is still invalid, an ErrorBalloonAttachListener is added instead of attaching now.
		if(!component.isValid())
		{
			component.revalidate();
			component.validate();
		}
		if(component.isValid())
			attachToLayer();
		else
			component.addAncestorListener(new ErrorBalloonAttachListener(this));
		// With no pane known nothing is drawn; otherwise the balloon is registered in its group,
		// placed under the field and added to the popup layer.
		if(layer != null)
		{
			if(panel == null)
			{
				createBalloon();
				((HashMap)panelRegistry.get(groupName)).put(component, panel);
				positionBalloon(panel, component, messageLabel, layer);
				layer.add(panel, JLayeredPane.POPUP_LAYER);
			} else
			{
				panel.setVisible(true);
				((HashMap)panelRegistry.get(groupName)).put(component, panel);
				positionBalloon(panel, component, messageLabel, layer);
				layer.remove(panel);
				layer.add(panel, JLayeredPane.POPUP_LAYER);
			}
		}
	}

	protected abstract boolean checkValue(JComponent jcomponent);

	/**
	 * Converts the field's location from its parent's coordinates into the pane's and places the
	 * balloon at the field's left edge just below it, shifted down by TextField.errorOffset (0
	 * when not an Integer). Example: a field at (10, 40), 20 high, in a parent at (5, 100) of the
	 * pane, with offset 2, puts the balloon at (15, 162).
	 */
	static void positionBalloon(JPanel balPanel, JComponent c, JLabel parentLabel, JLayeredPane lpane)
	{
		if(balPanel != null && c.isShowing())
		{
			Point p1 = new Point(c.getLocation().x, c.getLocation().y);
			Point p3 = SwingUtilities.convertPoint(c.getParent(), p1, lpane);
			balPanel.setBounds(p3.x, p3.y + c.getHeight(), balPanel.getPreferredSize().width, balPanel.getPreferredSize().height);
			balPanel.setLocation(p3.x, (p3.y + c.getHeight()) + UIManager.getInt("TextField.errorOffset"));
			fitBalloonText(2, balPanel, c, parentLabel, lpane);
		}
	}

	private static String stripHtml(String s)
	{
		if(s.startsWith("<html>"))
			s = s.replace("<html>", "").replace("</html>", "").replace("<br>", " ");
		return s;
	}

	/**
	 * Rewraps the label only when the balloon runs past the pane's right edge. Text with exactly
	 * one period followed by a space is split there; otherwise linePercent = max(1, words /
	 * numLines) and a break goes before word i when i + 1 is a multiple of it: 6 words at numLines
	 * 2 give breaks before words 2 and 5. Still too wide, it retries with one more line, up to 4.
	 */
	private static void fitBalloonText(int numLines, JPanel balloon, JComponent c, JLabel parentLabel, JLayeredPane lpane)
	{
		if(lpane == null);
		else
		{
			if((double)balloon.getLocation().x + balloon.getPreferredSize().getWidth() > (double)lpane.getWidth())
			{
				String s = stripHtml(parentLabel.getText());
				String splitWords[] = s.split("(?<=\\.) ");
				if(splitWords.length != 2)
				{
					String words[] = s.split(" ");
					String text = (new StringBuilder("<html>")).append(words[0]).toString();
					int linePercent = Math.max(1, words.length / numLines);
					for(int i = 1; i < words.length; i++)
						if((i + 1) % linePercent == 0 && linePercent != words.length - 1)
							text = (new StringBuilder(String.valueOf(text))).append("<br>").append(words[i]).toString();
						else
							text = (new StringBuilder(String.valueOf(text))).append(" ").append(words[i]).toString();

					text = (new StringBuilder(String.valueOf(text))).append("</html>").toString();
					parentLabel.setText(text);
				} else
				{
					String text;
					text = (new StringBuilder("<html>")).append(splitWords[0]).append("<br>").append(splitWords[1]).append("</html>").toString();
					parentLabel.setText(text);
				}
			}
			balloon.setBounds(balloon.getLocation().x, balloon.getLocation().y, balloon.getPreferredSize().width, balloon.getPreferredSize().height);
			balloon.setLocation(balloon.getLocation().x, balloon.getLocation().y);
			if((double)balloon.getLocation().x + balloon.getPreferredSize().getWidth() > (double)lpane.getWidth() && numLines < 4)
				fitBalloonText(numLines + 1, balloon, c, parentLabel, lpane);
		}
	}

	/**
	 * Moves paneListener from the previous pane to the one above the field, or above its parent
	 * while the field is invalid, so only one pane reports to this verifier.
	 */
	final void attachToLayer()
	{
		if(layer != null)
			layer.removeComponentListener(paneListener);
		if(component.isValid())
			layer = JLayeredPane.getLayeredPaneAbove(component);
		else
			layer = JLayeredPane.getLayeredPaneAbove(component.getParent());
		layer.addComponentListener(paneListener);
		paneByComponent.put(component, layer);
	}

	@Override
	public void componentHidden(ComponentEvent componentevent)
	{
	}

	@Override
	public void componentMoved(ComponentEvent componentevent)
	{
	}

	@Override
	public void componentResized(ComponentEvent componentevent)
	{
	}

	@Override
	public void componentShown(ComponentEvent componentevent)
	{
	}

	private void createLabel()
	{
		messageLabel = new com.ralsanex.widget.DescriptionLabel();
		messageLabel.setFont(UIManager.getFont("TextField.fontError"));
		messageLabel.setForeground(UIManager.getColor("TextField.errorColorMessage"));
	}

	private void createBalloon()
	{
		iconLabel = new com.ralsanex.widget.DescriptionLabel(com.ralsanex.widget.ImageResource.Error.getIcon());
		panel = new JPanel();
		panel.setLayout(new FlowLayout());
		panel.setBackground(UIManager.getColor("TextField.errorColorBackground"));
		panel.add(messageLabel);
	}

	/**
	 * After this the panel is null, so the next showBalloon builds a fresh one around
	 * messageLabel.
	 */
	private void hideBalloon()
	{
		if(panel != null)
		{
			if(panelRegistry.size() > 0)
				((HashMap)panelRegistry.get(groupName)).remove(component);
			panel.setVisible(false);
			if(layer != null)
			{
				layer.remove(panel);
				layer.revalidate();
				layer.repaint();
			}
			panel = null;
		}
	}

	/**
	 * Any key press removes the balloon; other fields turn white now, while a RoundedTextField
	 * keeps its error mark until verify runs again.
	 */
	@Override
	public void keyPressed(KeyEvent e)
	{
		hideBalloon();
		if(!(component instanceof com.ralsanex.widget.RoundedTextField))
			component.setBackground(Color.WHITE);
	}

	@Override
	public void keyReleased(KeyEvent keyevent)
	{
	}

	@Override
	public void keyTyped(KeyEvent keyevent)
	{
	}

	/**
	 * Blank text, or text containing both mAh and mC, passes without checkValue unless this is an
	 * OptionalHexValidator. A failed check shows the balloon, marks the field and returns false,
	 * which makes Swing keep focus in it.
	 */
	@Override
	public boolean verify(JComponent c)
	{
		if(active)
		{
			if((c instanceof JTextComponent) && !(this instanceof OptionalHexValidator) && (((JTextComponent)c).getText().contains("mAh") && ((JTextComponent)c).getText().contains("mC") || ((JTextComponent)c).getText().matches("\\s*")))
			{
				if(panel != null)
					hideBalloon();
				if(component instanceof com.ralsanex.widget.RoundedTextField)
					((com.ralsanex.widget.RoundedTextField)component).setError(false);
				else
					component.setBackground(Color.WHITE);
				return true;
			}
			if(!checkValue(c))
			{
				showBalloon();
				if(component instanceof com.ralsanex.widget.RoundedTextField)
					((com.ralsanex.widget.RoundedTextField)component).setError(true);
				else
					component.setBackground(Color.PINK);
				return false;
			}
			hideBalloon();
			if(component instanceof com.ralsanex.widget.RoundedTextField)
				((com.ralsanex.widget.RoundedTextField)component).setError(false);
			else
				component.setBackground(Color.WHITE);
		}
		return true;
	}

	protected void setMessage(String string)
	{
		messageLabel.setText(string);
	}

	public JPanel getPanel()
	{
		return panel;
	}

	/**
	 * Whites every field of the group, shows or hides its balloon as b says, and empties the
	 * group's map.
	 */
	public static void setGroupVisible(String groupName, Boolean b)
	{
		if(panelRegistry.size() > 0)
		{
			HashMap subReg = (HashMap)panelRegistry.get(groupName);
			if(subReg != null)
			{
				Object keys[] = subReg.keySet().toArray();
				for(int i = 0; i < keys.length; i++)
				{
					((JComponent)keys[i]).setBackground(Color.white);
					((JPanel)subReg.get((JComponent)keys[i])).setVisible(b.booleanValue());
					subReg.remove((JComponent)keys[i]);
				}

			}
		}
	}

	/**
	 * A balloon stays visible only while its field is showing and, when r is given, the field's
	 * bottom edge lies within r: with r at y 0 and height 200, a field at y 180 and 30 high ends
	 * at 210 and is hidden.
	 */
	public static void repositionGroup(String groupName, Rectangle r)
	{
		if(panelRegistry != null && panelRegistry.size() > 0)
		{
			HashMap subReg = (HashMap)panelRegistry.get(groupName);
			if(subReg != null && subReg.size() > 0)
			{

				Object keys[] = subReg.keySet().toArray();
				for(int i = 0; i < keys.length; i++)
				{
					JPanel balloon = (JPanel)subReg.get(keys[i]);
					JComponent c = (JComponent)keys[i];
					boolean visible = true;
					// only show the balloon while the bottom edge of its component lies inside the given area
					if(r != null)
						if((double)c.getLocation().y + c.getHeight() < (double) r.y || (double)c.getLocation().y + c.getHeight() > (double)(r.y + r.height))
							visible = false;
						else
							visible = true;
					if(!c.isShowing())
					{
						visible = false;
					}
					if(visible)
						balloon.setVisible(true);
					else
						balloon.setVisible(false);
					JLabel parentLabel = null;
					for(int k = 0; k < balloon.getComponents().length; k++)
						if((balloon.getComponents()[k] instanceof JLabel))
							parentLabel = (JLabel)balloon.getComponents()[k];

					JLayeredPane lpane;
					if(c.isValid())
						lpane = JLayeredPane.getLayeredPaneAbove(c);
					else
						lpane = JLayeredPane.getLayeredPaneAbove(c.getParent());
					if(c.isShowing())
						positionBalloon(balloon, c, parentLabel, lpane);
				}

			}
		}
	}

	public boolean getActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	private boolean pending;
	private final ComponentAdapter paneListener = new ErrorBalloonPaneListener(this);

}
