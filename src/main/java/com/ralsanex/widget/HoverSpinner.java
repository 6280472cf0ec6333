package com.ralsanex.widget;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;

/**
 * The foreground takes the hover colour while the pointer is over the spinner or its text field.
 * The two flags keep it set while the pointer moves between them.
 */
public class HoverSpinner extends JSpinner {
	private static final long serialVersionUID = 1L;
	protected final HoverSpinner spinner = this;
	
    boolean hovered = false;
    boolean editorHovered = false;

    /**
     * Create a JSpinner with a hover effect.
     */
    public HoverSpinner() {
    	super();
        init();
    }

    /**
     * Create a JSpinner with a hover effect with a SpinnerModel.
     *
     * @param model {@link SpinnerModel} instance.
     */
    public HoverSpinner(final SpinnerModel model) {
    	super(model);
        init();
    }
    
    private void init() {
    	installListeners();
    	alignEditorText();
    }

    protected void installListeners() {
    	// The text field listener is only added when the editor is a DefaultEditor.
    	removeHoverListeners(spinner);
    	spinner.addMouseListener(new SpinnerHoverListener(this));
    	if (this.getEditor() instanceof DefaultEditor) {
    		removeHoverListeners(((DefaultEditor) this.getEditor()).getTextField());
    		((DefaultEditor) this.getEditor()).getTextField().addMouseListener(new SpinnerEditorListener(this));
    	}
    }

    private static void removeHoverListeners(Component c) {
    	for (MouseListener l : c.getMouseListeners()) {
    		if (l instanceof SpinnerHoverListener || l instanceof SpinnerEditorListener) {
    			c.removeMouseListener(l);
    		}
    	}
    }
    
    /**
     * Returns false for an editor that is not a DefaultEditor.
     */
    final boolean isTextFieldFocused() {
		if (!(this.getEditor() instanceof DefaultEditor)) return false;
		return ((DefaultEditor) this.getEditor()).getTextField().hasFocus();
    }
    
    private void alignEditorText() {
		if (this.getEditor() instanceof DefaultEditor) {
			((DefaultEditor) this.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.LEFT);
		}
    }
    
	@Override
	public void setEditor(JComponent editor) {
		super.setEditor(editor);
		// in case we changed to a new DefaultEditor
		init();
	}
	
	@Override
	public void setModel(SpinnerModel model) {
		super.setModel(model);
		// in case we changed to a new DefaultEditor
		init();
	}
}
