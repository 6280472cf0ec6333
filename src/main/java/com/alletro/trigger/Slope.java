/*
 * Edge direction that a rule waits for on a channel, each with a display label.
 */
package com.alletro.trigger;

public enum Slope {
	RISES("Rises"), FALLS("Falls");
	
	private Slope(String label){
		this.label = label;
	}

	/**
	 * parse matches constant names such as RISES. parseLabel matches display text such as "Rises",
	 * which is what the combos hold. Both ignore case and return null when nothing matches.
	 */
	public static Slope parse(String name) {
		for (Slope slope : Slope.values()) {
			if (slope.toString().equalsIgnoreCase(name)) {
				return slope;
			}
		}
		return null;
	}
	
	public static Slope parseLabel(String label){
		for (Slope slope : Slope.values()) {
			if (slope.getLabel().equalsIgnoreCase(label)) {
				return slope;
			}
		}
		return null;
	}
	
	/**
	 * Labels come in declaration order, so index 0, the default selection in TriggerPanel, is
	 * "Rises".
	 */
	public static String[] labels(){
		Slope[] slopes = Slope.values();
		String[] labels = new String[slopes.length];
		for(int i =0; i< slopes.length; i++){
			labels[i] = slopes[i].getLabel();
		}
		return labels;
	}

	public String getLabel() {
		return label;
	}
	
	private String label;
}
