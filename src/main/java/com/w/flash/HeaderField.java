// One field definition read from a QSPI header format file: size (fixed or given by another field), type, access, FLAG options and the fields it controls.
package com.w.flash;

import com.Framework.AccessMode;
import com.Framework.FieldType;

import java.util.ArrayList;

public class HeaderField
{
	private final ArrayList< String > referencedNames;
	private final int size;
	private final String lengthFieldName;
	private final String name;
	private final String description;
	private final FieldType type;
	private final AccessMode mode;
	private final String defaultValue;
	private final String[] optionValues;
	private final String[] optionNames;
	private final boolean variable;

	/**
	 * size is -1 when the size is the value of the field named lengthFieldName. optionValues and
	 * optionNames are the FLAG values and their labels, in the same order. variable marks a field
	 * inside a REPEAT block; its place in the block (repeatKey, repeatOffset) is read by no one.
	 */
	public HeaderField(ArrayList< String > referencedNames, int size, String lengthFieldName, String name, String description,
		FieldType type, AccessMode mode, String defaultValue, String[] optionValues, String[] optionNames,
		boolean variable, String repeatKey, int repeatOffset)
	{
		this.referencedNames = referencedNames;
		this.size = size;
		this.lengthFieldName = lengthFieldName;
		this.name = name;
		this.description = description;
		this.type = type;
		this.mode = mode;
		this.defaultValue = defaultValue;
		this.optionValues = optionValues;
		this.optionNames = optionNames;
		this.variable = variable;
	}

	/**
	 * Names of the fields whose length this field holds.
	 */
	public ArrayList< String > getReferencedNames()
	{
		return referencedNames;
	}

	public ArrayList< String > getAliases()
	{
		return referencedNames;
	}

	public int getSize()
	{
		return size;
	}

	/**
	 * Name of the field whose value is this field's size, or null for a fixed size.
	 */
	public String getLengthFieldName()
	{
		return lengthFieldName;
	}

	public String getFieldKey()
	{
		return lengthFieldName;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public FieldType getType()
	{
		return type;
	}

	public AccessMode getMode()
	{
		return mode;
	}

	/**
	 * Default FLAG value, hex digits without prefix.
	 */
	public String getDefaultValue()
	{
		return defaultValue;
	}

	public String[] getOptionValues()
	{
		return optionValues;
	}

	public String[] getOptionNames()
	{
		return optionNames;
	}

	/**
	 * The value cell of a FLAG row holds its option labels.
	 */
	public String[] getDefaultOption()
	{
		return optionNames;
	}

	public boolean isVariable()
	{
		return variable;
	}
}
