/*
 * Shows or hides the second-channel controls as the operator combo changes. "-" hides them; an
 * operator first resets them to defaults and then shows them.
 */
package com.alletro.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionTypeListener implements ActionListener {

	final TriggerPanel owner;

	ConditionTypeListener(TriggerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object item = owner.ui.getStartTimesLimit().getSelectedItem();
		// The instanceof check is needed because the other entries are LogicOperator values, not
		// strings.
		if ((item instanceof String) && ((String) item).equals("-")) {
			owner.setControlsVisible(false);
		} else {
			owner.resetControls();
			owner.setControlsVisible(true);
		}
	}

}
