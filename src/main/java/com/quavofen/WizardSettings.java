/*
 * Layers settings in a stack of named ScopeFrames. Writes go to the top frame, and reads search
 * from the top down, so inner scopes shadow outer ones. A frame stored in savedScopes under its
 * name is reused when that name is pushed again, which restores its values. The root scope "" is
 * pushed on construction and after clear.
 */
package com.quavofen;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class WizardSettings implements SettingsMap {

    private final Stack scopeStack;
    private final Map savedScopes;

    public WizardSettings() {
        this.scopeStack = new Stack();
        this.savedScopes = new HashMap();

        // Ensures currentScope is non-null, so putValue, remove and putAll work right away.
        pushScope("");
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public Set keySet() {
        Set keys = new HashSet();
        for (ScopeFrame frame : (Stack<ScopeFrame>)scopeStack) {
            keys.addAll(frame.values.keySet());
        }
        return keys;
    }

    public boolean hasKey(String name) {
        return keySet().contains(name);
    }

    @Override
    public void popScope() {
        // Does not save the frame. Example: pushScope("a"), putValue("x",1), popScope(),
        // pushScope("a") yields a fresh empty "a", since "a" was never on top while saveScope ran.
        // Popping an empty stack throws EmptyStackException, and popping the root leaves later
        // writes with a null scope.
        scopeStack.pop();
    }

    @Override
    public void saveScope() {
        ScopeFrame frame = currentScope();
        if (frame != null) {
            savedScopes.put(frame.name, frame);
        }

    }

    @Override
    public void pushScope(String name) {
        // Saves the outgoing top frame under its name first, so it can be restored by a later push
        // of that name.
        saveScope();

        ScopeFrame frame;
        if (savedScopes.containsKey(name)) {
            // The saved frame object itself is pushed, not a copy, so later writes change the
            // saved state too.
            frame = (ScopeFrame) savedScopes.get(name);
        } else {
            frame = new ScopeFrame(this, name, new HashMap());
        }

        scopeStack.push(frame);
    }

    public Object putValue(String name, Object value) {
        return currentScope().values.put(name, value);
    }

    public Object findValue(String name) {
        Object value = null;

        int i = scopeStack.size() - 1;
        // A null stored in an upper frame does not hide a lower value: with root x=1 and top
        // x=null, this returns 1.
        while ((value == null) && (i >= 0)) {
             value = ((ScopeFrame) scopeStack.get(i)).values.get(name);
            i--;
        }

        return value;
    }

    @Override
    public Object get(Object key) {
        // Non-String keys always read as absent.
        if (key instanceof String) {
            return findValue((String) key);
        } else {
            return null;
        }
    }

    private ScopeFrame currentScope() {
        if (scopeStack.size() == 0) {
            return null;
        } else {
            return (ScopeFrame) scopeStack.peek();
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("WizardSettings: ");
        for (String key : (Set<String>)keySet()) {
            buf.append("[" + key + "=" + findValue(key) + "] ");
        }
        return buf.toString();
    }

    @Override
    public void clear() {
        savedScopes.clear();
        scopeStack.clear();
        pushScope("");
    }

    @Override
    public boolean containsKey(Object key) {
        boolean result = false;
        Iterator it = scopeStack.iterator();
        while (it.hasNext() && !result) {
            ScopeFrame frame = (ScopeFrame)it.next();
            result = frame.values.containsKey(key);
        }
        return result;
    }

    @Override
    public boolean containsValue(Object value) {
        boolean result = false;
        int i = scopeStack.size() - 1;
        while (!result && i >= 0) {
            // Checks raw frame contents, so shadowed values still count: with root x=1 and top
            // x=2, containsValue(1) is true while get("x") returns 2.
            result = ((ScopeFrame)scopeStack.get(i)).values.containsValue(value);
            --i;
        }
        return result;
    }

    @Override
    public Set entrySet() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        return (keySet().size() == 0) ? true : false;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void putAll(@SuppressWarnings("rawtypes") Map map) {
        currentScope().values.putAll(map);
    }

    @Override
    public Object remove(Object key) {
        // Removes only from the top frame, so a lower frame's value for the key can still be found
        // afterwards.
        return currentScope().values.remove(key);
    }

    /**
     * Clears the key from each frame on the stack; saved frames not on the stack keep it.
     */
    public void removeEverywhere(Object key) {
        for (ScopeFrame frame : (Stack<ScopeFrame>)scopeStack) {
                frame.values.remove(key);
        }
    }

    @Override
    public int size() {
        return keySet().size();
    }

    @Override
    public Collection values() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns true if the given settings map is 'equal' to this one.
     * The maps are considered 'equal' if the values of each stored settings are the same.
     * This implementation collects ALL data from the stack and does not consider nested scopes.
     */
    public boolean sameAs(SettingsMap settings) {
        if (settings == this) {
            return true;
        }

        Set<String> otherSettings = settings.keySet();
        Set<String> mySettings = this.keySet();

        // Key sets are merged views over all frames, so two maps with the same effective keys
        // match however their scopes are nested.
        if (!otherSettings.equals(mySettings)) {
            return false;
        }

        for (String key : mySettings) {
            Object mine = this.findValue(key);
            Object other = settings.get(key);
            // Null-safe comparison: two nulls match, and a null on only one side is a mismatch.
            if ((mine == null) ? (other != null) : !mine.equals(other)) {
                return false;
            }
        }

        return true;
    }

	@SuppressWarnings("unchecked")
	@Override
	public Object put(@SuppressWarnings("rawtypes") Object key, Object value) {
		// Non-String keys throw ClassCastException here.
		return this.putValue((String) key, value);
	}
}
