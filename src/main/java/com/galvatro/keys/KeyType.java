package com.galvatro.keys;

/**
 * Enumeration that describes the key types used.
 */
public enum KeyType {

	SIGNATURE("Signature key", ""),
	DECRYPTION("Decrytpion key", "d"),
	USERDATA("User data key", "s");

	private final String description;
	private final String suffix;

	/**
	 * KeyType class constructor.
	 *
	 * @param description The key type description.
	 * @param suffix The key type suffix.
	 */
	private KeyType(final String description, final String suffix) {
		this.description = description;
		this.suffix = suffix;
	}

	/**
	 * Getter for the key type description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Getter for the key type suffix.
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * Returns the KeyType enumeration based on the given description
	 *
	 * @param desc The description used to get KeyType enumeration.
	 * @return The KeyType enumeration, or null if none matches.
	 */
	public static KeyType fromDescription(final String desc) {

		for (KeyType keyType : KeyType.values() ) {

			// Matching is exact and case-sensitive against the display text, not the enum name, so
			// renaming a description breaks lookups. A null or unknown description yields null.
			if (keyType.description.equals(desc)) {
				return keyType;
			}
		}
		return null;
	}

	/**
	 * Returns all the descriptions of key types.
	 *
	 * @return A String array containing the key type descriptions.
	 */
	public static String[] getDescriptions() {

		// Entries follow declaration order, so index i here is the same constant as values()[i].
		String[] descriptions = new String[KeyType.values().length];

		for (int i = 0; i < KeyType.values().length; i++) {

			descriptions[i] = KeyType.values()[i].description;
		}
		return descriptions;
	}
}
