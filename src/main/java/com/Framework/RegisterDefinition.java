// One selector of an ADC channel register: its id, scale factor, description and the kind of value it measures.
package com.Framework;

public class RegisterDefinition {
	private final String id;
	private final double scale;
	private final String description;
	private final DataType dataType;

	public RegisterDefinition(String id, double scale, String description, DataType dataType) {
		this.id = id;
		this.scale = scale;
		this.description = description;
		this.dataType = dataType;
	}

	public double getScale() {
		return scale;
	}

	public String getDescription() {
		return description;
	}

	public DataType getDataType() {
		return dataType;
	}
}
