// Settings shared by the wizard pages: a map whose values live in named scopes, one per page visited.
package com.quavofen;

import java.util.Map;

public interface SettingsMap extends Map {
	public void pushScope(String name);
	public void popScope();
	public void saveScope();
}
