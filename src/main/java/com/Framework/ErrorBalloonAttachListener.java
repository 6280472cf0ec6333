// Waits until the verified component is placed in a window, then attaches the error balloon to its layered pane.
package com.Framework;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Used when the component was not yet valid as the balloon was asked for: the first ancestor event
 * attaches the verifier to the layer once, and the listener removes itself.
 */
class ErrorBalloonAttachListener implements AncestorListener {
	final ErrorBalloonVerifier owner;

	ErrorBalloonAttachListener(ErrorBalloonVerifier errorBalloonVerifier) {
		owner = errorBalloonVerifier;
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
		owner.component.removeAncestorListener(this);
		owner.attachToLayer();
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		// Only the component being added to a window matters here.
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
		// Moves are followed by the pane listener once attached.
	}
}
