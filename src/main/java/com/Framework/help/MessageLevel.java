/*
 * Message categories; their ordinals index the characters of the LogMessage filter string.
 */
package com.Framework.help;

public enum MessageLevel {
   INFO,
   WARNING,
   ERROR,
   ACTION,
   ARGUMENT_PARSING;
}
