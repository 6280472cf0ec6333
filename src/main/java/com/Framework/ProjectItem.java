// One entry of the project/settings list: the project name, whether it can be opened, and the text shown as its tooltip.
package com.Framework;

public class ProjectItem
{
	private final String name;
	private final boolean available;
	private final String path;

	/**
	 * The third value is the project's description, which the list shows as tooltip.
	 */
	public ProjectItem(String name, boolean available, String description)
	{
		this.name = name;
		this.available = available;
		this.path = description;
	}

	public String getName()
	{
		return name;
	}

	public String getPath()
	{
		return path;
	}

	public boolean isAvailable()
	{
		return available;
	}
}
