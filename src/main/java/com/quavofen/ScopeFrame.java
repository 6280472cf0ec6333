/*
 * Named frame of setting values, with a back-reference to its owning WizardSettings.
 */
package com.quavofen;

import java.util.Map;

class ScopeFrame {
    public final String name;
    /**
     * The reference is final but the map stays mutable; writes through WizardSettings change it in
     * place.
     */
    public final Map values;
    final WizardSettings owner;

    public ScopeFrame(WizardSettings owner, String name, Map values) {
    	this.owner = owner;
        this.name = name;
        this.values = values;
    }
}
