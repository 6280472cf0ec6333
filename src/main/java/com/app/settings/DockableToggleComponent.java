/*
 * A ribbon entry that ties a check box, and optionally a combo box, to the chart dockables whose
 * title matches the box. Ticking the box reattaches those dockables and enables the combo.
 * Unticking detaches them and disables it. A linked box and combo, set after construction, let
 * reattaching this entry switch a partner off. The combo-only constructor registers no listener.
 */
package com.app.settings;

import bibliothek.gui.Dockable;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.brivelio.ui.GraphDockable;
import com.Framework.Main.ToolboxMain;

import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;

public class DockableToggleComponent extends JRibbonComponent {
	private static final long serialVersionUID = 1l;
	private JCheckBox toggleBox;
	private JComboBox comboBox;
	private JCheckBox linkedBox;
	private JComboBox linkedCombo;

	public DockableToggleComponent(JPanel mainLabel, JCheckBox toggleBox) {
		super(mainLabel);
		this.toggleBox = toggleBox;
		this.toggleBox.addActionListener(new DockableSyncListener(this));
	}

	public DockableToggleComponent(JPanel mainLabel, JComboBox comboBox) {
		super(mainLabel);
		this.comboBox = comboBox;
	}
	
	public DockableToggleComponent(JPanel mainLabel, JCheckBox toggleBox, JComboBox comboBox) {
		super(mainLabel);
		this.toggleBox = toggleBox;
		this.comboBox = comboBox;
		this.toggleBox.addActionListener(new DockableSyncBoxListener(this));
	}

	final void syncDockables() {
		for (Dockable d : (List<Dockable>) (List) ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().getFrontend().listDockables()) {
			// A dockable matches when its title equals either the box's visible text or its
			// component name.
			if (!d.getTitleText().equals(this.toggleBox.getText()) && !d.getTitleText().equals(this.toggleBox.getName())) continue;
			if (this.toggleBox.isSelected() ) {
				((GraphDockable) d).reattach();
				// doClick unticks the linked box and fires its own action listeners.
				if (this.linkedBox != null && this.linkedBox.isSelected()) this.linkedBox.doClick();
				if (this.linkedCombo != null) this.linkedCombo.setEnabled(false);
				if (this.comboBox != null) this.comboBox.setEnabled(true);
				continue;
			}
			((GraphDockable) d).detach();
			if (this.comboBox != null) this.comboBox.setEnabled(false);
		}
	}

	public JCheckBox getToggleBox() {
		return this.toggleBox;
	}

	public JComboBox getComboBox() {
		return this.comboBox;
	}

	public JComboBox getLinkedCombo() {
		return this.linkedCombo;
	}

	public JCheckBox getLinkedBox() {
		return this.linkedBox;
	}

	public void setLinkedBox(JCheckBox linkedBox) {
		this.linkedBox = linkedBox;
	}

	public void setLinkedCombo(JComboBox linkedCombo) {
		this.linkedCombo = linkedCombo;
	}
}
