package com.selratix;

import com.ralsanex.widget.RoundedTextField;

/**
 * Exposes the rounded text field that is used for filtering.
 */
public interface TextFieldHolder 
{
	public RoundedTextField getFilterTextField();
}
