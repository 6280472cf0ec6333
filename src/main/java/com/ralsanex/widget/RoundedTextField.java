/*
 * Text field painted as a rounded rectangle with 12-pixel arcs, whose border color shows the
 * hover, focus, error and editable state. The hovered and focused flags are package-visible and
 * are set by the mouse and focus listeners that the constructors install; setError sets the error
 * flag, and each change repaints the field. bindValidator pairs an input verifier with a document
 * listener that calls the handler on valid edits.
 */
package com.ralsanex.widget;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.InputVerifier;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class RoundedTextField extends JTextField {
	private static final long serialVersionUID = 1L;
	protected final RoundedTextField textField = this;
	
	private Shape roundShape;
    boolean hovered = false;
    boolean focused = false;
    private boolean error = false;
	
	public RoundedTextField() {
		super();
        installListeners();
	}

	public RoundedTextField(String text) {
		super(text);
		installListeners();
	}

	private void installListeners() {
		textField.addMouseListener(new TextFieldMouseListener(this));
		addFocusListener(new TextFieldFocusListener(this));
	}
	
    @Override
    public void repaint() {
    	super.repaint();
    	if (!isEditable()) {
    		// This is checked on each repaint, so making the field non-editable takes effect at
    		// the next repaint.
    		setForeground(UIManager.getColor("TextField.disabledForeground"));
	        setBackground(UIManager.getColor("TextField.disabledBackground"));
    	}
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(textField.getBackground());
        g.fillRoundRect(0, 0, textField.getWidth() - 1, textField.getHeight() - 1, 12, 12);
        super.paintComponent(g);
    }
    
    @Override
    protected void paintBorder(Graphics g) {
    	if (isEnabled()) {
    		// While the field is enabled, error wins over every other state; after that hovered
    		// wins over focused, though gaining focus clears hovered.
    		if (error) {
    			g.setColor(UIManager.getColor("TextField.errorColor"));
    		} else if (isEditable()) {
	    		if (hovered) {
	    			g.setColor(UIManager.getColor("TextField.hoverColor"));
	    		} else if (focused) {
	    			g.setColor(UIManager.getColor("TextField.inputValueColor"));
	        	} else {
	        		g.setColor(UIManager.getColor("TextField.borderColor"));
	        	}
    		} else {
    			g.setColor(UIManager.getColor("TextField.borderColor"));
    		}
    	} else {
    		g.setColor(UIManager.getColor("TextField.borderColor"));
    	}
        g.drawRoundRect(0, 0, textField.getWidth() - 1, textField.getHeight() - 1, 12, 12);
    }

    @Override
    public boolean contains(int x, int y) {
        // The rounded shape is cached and rebuilt when the bounds differ, so clicks in the cut-off
        // corners miss the field.
        if (roundShape == null || !roundShape.getBounds().equals(this.getBounds())) {
            roundShape = new RoundRectangle2D.Float(0, 0, textField.getWidth() - 1, textField.getHeight() - 1, 12, 12);
        }
        return roundShape.contains(x, y);
    }
    
    @Override
    public void setInputVerifier(InputVerifier inputVerifier) {
    	super.setInputVerifier(inputVerifier);
    }
    
    public void bindValidator(InputVerifier validator, ChangeHandler handler) {
    	// The verifier is set before the listener is added because the listener calls it on every
    	// edit.
    	this.setInputVerifier(validator);
    	textField.getDocument().addDocumentListener(new TextFieldDocumentListener(this, handler));
    }
    
    public void setError(boolean error) {
    	this.error = error;
    	this.repaint();
    }
    
    public boolean isError() {
    	return this.error;
    }
}
