/*
 * Keeps a verifier's error balloon aligned when the field's parent container changes;
 * ErrorBalloonHierarchyListener attaches it to that parent, and owner.owner is the
 * ErrorBalloonVerifier whose panel, field, label and layered pane it uses. Hiding the parent hides
 * the balloon, while moving, showing or resizing it repositions the balloon and makes it visible.
 * Nothing happens while no balloon panel exists.
 */
package com.Framework;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ErrorBalloonAncestorListener extends ComponentAdapter {
	final ErrorBalloonHierarchyListener owner;

	ErrorBalloonAncestorListener(ErrorBalloonHierarchyListener errorBalloonHierarchyListener) {
		owner = errorBalloonHierarchyListener;
	}

	@Override
	public void componentHidden(ComponentEvent componentevent)
			{
				if(owner.owner.panel != null)
					owner.owner.panel.setVisible(false);
			}

			@Override
			public void componentMoved(ComponentEvent e)
			{
				if(owner.owner.panel != null)
				{
					ErrorBalloonVerifier.positionBalloon(owner.owner.panel, owner.owner.component, owner.owner.messageLabel, owner.owner.layer);
					owner.owner.panel.setVisible(true);
				}
			}

			@Override
			public void componentShown(ComponentEvent e)
			{
				if(owner.owner.panel != null)
				{
					ErrorBalloonVerifier.positionBalloon(owner.owner.panel, owner.owner.component, owner.owner.messageLabel, owner.owner.layer);
					owner.owner.panel.setVisible(true);
				}
			}

			@Override
			public void componentResized(ComponentEvent e)
			{
				if(owner.owner.panel != null)
				{
					ErrorBalloonVerifier.positionBalloon(owner.owner.panel, owner.owner.component, owner.owner.messageLabel, owner.owner.layer);
					owner.owner.panel.setVisible(true);
				}
			}

}
