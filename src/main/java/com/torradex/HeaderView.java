/*
 * Getter-only view contract exposing register and bitfield filter fields, a group combo box, and
 * primary and secondary buttons.
 */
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
	 * Getters only.
	 */
	public RoundedTextField getRegisterFilterField();

	public RoundedTextField getBitfieldFilterField();

	public CustomComboBox getCsGroupCombo();

	public HoverIconButton getPrimaryButton();

	public HoverIconButton getSecondaryButton();
}
