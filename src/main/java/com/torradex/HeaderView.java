package com.torradex;

import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

/**
 * Application view interface.
 */
public interface HeaderView
{
	/**
	 * Getters only. Names need not match the types, e.g. getRegisterFilterField returns a
	 * RoundedTextField.
	 */
	public RoundedTextField getRegisterFilterField();

	public RoundedTextField getBitfieldFilterField();

	public CustomComboBox getTree();

	public HoverIconButton getPrimaryButton();

	public HoverIconButton getSecondaryButton();
}
