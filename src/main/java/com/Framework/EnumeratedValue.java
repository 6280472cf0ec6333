package com.Framework;

/**
 * One named value of a register field, kept as raw SVD text; value is not parsed.
 */
public class EnumeratedValue {
    private String name;
    private String description;
    private String value;
    /**
     * The Register being parsed when this was created; fixed at construction.
     */
    final Register register;

    public EnumeratedValue(Register r) {
        this.register = r;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }
}
