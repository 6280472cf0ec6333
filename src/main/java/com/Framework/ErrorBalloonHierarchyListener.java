/*
 * Follows the validated field as it is added to, removed from or moved between containers. On each
 * hierarchy change it moves its single ErrorBalloonAncestorListener from the old parent to the new
 * one. Then, once the verifier knows its layered pane, it shows the balloon and marks the field as
 * in error while both pane and field are showing, and hides the balloon and clears the mark
 * otherwise.
 */
package com.Framework;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class ErrorBalloonHierarchyListener implements HierarchyListener {
	final ErrorBalloonVerifier owner;
	private Container listenedParent;
	private ErrorBalloonAncestorListener ancestorListener;

	ErrorBalloonHierarchyListener(ErrorBalloonVerifier errorBalloonVerifier) {
		owner = errorBalloonVerifier;
	}

	@Override
	public void hierarchyChanged(HierarchyEvent hierarchyevent)
		{
			Container parent = owner.component.getParent();
			if(parent != listenedParent)
			{
				// Detaching from the old parent first stops a field that changed containers from
				// reacting to its former parent's moves.
				if(listenedParent != null)
					listenedParent.removeComponentListener(ancestorListener);
				if(parent != null)
				{
					if(ancestorListener == null)
						ancestorListener = new ErrorBalloonAncestorListener(this);
					parent.addComponentListener(ancestorListener);
				}
				listenedParent = parent;
			}
			if(owner.layer != null)
				if(owner.layer.isShowing() && owner.component.isShowing())
				{
					if(owner.panel != null)
					{
						ErrorBalloonVerifier.positionBalloon(owner.panel, owner.component, owner.messageLabel, owner.layer);
						owner.panel.setVisible(true);
						if((owner.component instanceof com.ralsanex.widget.RoundedTextField))
							((com.ralsanex.widget.RoundedTextField)owner.component).setError(true);
						else
							owner.component.setBackground(Color.PINK);
					}
				} else
				if(owner.panel != null)
				{
					owner.panel.setVisible(false);
					if((owner.component instanceof com.ralsanex.widget.RoundedTextField))
						((com.ralsanex.widget.RoundedTextField)owner.component).setError(false);
					else
						owner.component.setBackground(Color.WHITE);
				}
		}
}
