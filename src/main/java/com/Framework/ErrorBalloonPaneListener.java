/*
 * Reacts to changes of the layered pane that holds a verifier's balloon; ErrorBalloonVerifier
 * registers it on that pane in attachToLayer. Every handler acts only when a balloon panel exists,
 * and the field's error mark follows the balloon: a RoundedTextField gets setError, other fields
 * turn pink while the error shows and white when it is hidden. Moves and resizes reposition the
 * balloon while both pane and field are showing and hide it otherwise; hiding the pane always
 * hides it.
 */
package com.Framework;

import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;

class ErrorBalloonPaneListener extends ComponentAdapter {
final ErrorBalloonVerifier owner;

	ErrorBalloonPaneListener(ErrorBalloonVerifier errorBalloonVerifier) {
		owner = errorBalloonVerifier;
	}

	@Override
	public void componentHidden(ComponentEvent componentevent)
		{
			if(owner.panel != null)
			{
				owner.panel.setVisible(false);
				if((owner.component instanceof com.ralsanex.widget.RoundedTextField))
					((com.ralsanex.widget.RoundedTextField)owner.component).setError(false);
				else
					owner.component.setBackground(Color.WHITE);
			}
		}

		@Override
		public void componentMoved(ComponentEvent e)
		{
			// Unlike componentResized, this branch repositions the balloon without calling
			// setVisible(true), so a balloon hidden earlier stays hidden after a move.
			if(owner.layer.isShowing() && owner.component.isShowing())
			{
				if(owner.panel != null)
				{
					ErrorBalloonVerifier.positionBalloon(owner.panel, owner.component, owner.messageLabel, owner.layer);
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

		@Override
		public void componentShown(ComponentEvent componentevent)
		{
			if(owner.layer.isShowing() && owner.component.isShowing())
			{
				if(owner.panel != null)
				{
					// The balloon is also put back into its group's map, since setGroupVisible and
					// hideBalloon remove entries and repositionGroup only realigns what is
					// registered there.
					owner.panel.setVisible(true);
					((HashMap)ErrorBalloonVerifier.panelRegistry.get(owner.groupName)).put(owner.component, owner.panel);
					ErrorBalloonVerifier.positionBalloon(owner.panel, owner.component, owner.messageLabel, owner.layer);
					if((owner.component instanceof com.ralsanex.widget.RoundedTextField))
						((com.ralsanex.widget.RoundedTextField)owner.component).setError(true);
					else
						owner.component.setBackground(Color.PINK);
				}
			}
		}

		@Override
		public void componentResized(ComponentEvent componentevent)
		{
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
