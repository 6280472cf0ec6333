/*
 * Wraps a RoundedTextField in a DefaultCellEditor and attaches a focus listener that selects the
 * whole text on focus. Stopping the edit is refused while the field's input verifier rejects its
 * contents.
 */
package com.ai.configtable;

import com.ralsanex.widget.RoundedTextField;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.text.JTextComponent;

public class TextFieldCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;
	/**
	 * The same field passed to the superclass, kept here as a JTextComponent so
	 * TextFieldFocusRequest can focus it and select its text.
	 */
	JTextComponent textComponent;

	private int selectedIndex = -1;
	private Component component;
	final MemoryTable owner;

	public TextFieldCellEditor(MemoryTable _owner, RoundedTextField t) {
		super(t);
		owner = _owner;
		this.textComponent = t;
		this.textComponent.addFocusListener(new TextFieldFocusListener(this));
	}

	@Override
	public boolean stopCellEditing() {

		if (textComponent.getInputVerifier() != null && !textComponent.getInputVerifier().verify(textComponent))
			return false;
		else
			return super.stopCellEditing();

	}

}
