package com.i.d.filter;

import com.m.log.LogEntry;

/**
 * Pairs an optional source name with an optional severity label; a null field matches anything.
 * Rule values are trimmed here and entry values in matches, so outer whitespace on either side
 * never affects a match.
 */
public class FilterRule {

	/** Source to be shown. */
	private String source;

	/** Severity to be shown. */
	private String type;

	/** Flag indicating whether the filter was inverted. */
	private boolean inverted = false;

	/**
	 * Builds a non-inverted filter rule that can match both {@code source} and {@code severity}
	 * names. The rule matches only if all of its non-{@code null} values match against a log entry.
	 * <p>
	 * For example, to match all messages of one source (no matter the severity type), use a
	 * {@code FilterRule(source, null)} rule.
	 * <p>
	 * Casing does matter for both source and severity names.
	 * 
	 * @param source
	 *          is the name to match against the source of the {@link LogEntry}. If {@code null}
	 *          all log sources will match.
	 * @param severity
	 *          is the name to match against the severity of the log entry. If {@code null} all
	 *          severity types will match.
	 */
	public FilterRule(String source, String severity) {

		// A blank source trims to an empty but non-null string, which then matches only entries
		// whose trimmed display name is empty.
		if (source != null) {
			source = source.trim();
		}

		if (severity != null) {
			severity = severity.trim();
		}

		this.source = source;
		this.type = severity;
	}

	/**
	 * Constructs a filter rule that can match both {@code source} and {@code severity} names and
	 * may be inverted. An inverted rule matches unless all of its non-{@code null} values match
	 * against a log entry.
	 * <p>
	 * For example, to match all messages not of one source (no matter the severity type), use a
	 * {@code new FilterRule(source, null, true)}. Notice the last {@code true} to indicate negative
	 * filtering.
	 * <p>
	 * Casing does matter for both source and severity names.
	 * 
	 * @param source
	 *          is the name to match against the source of the {@link LogEntry}. If {@code null}
	 *          all log sources will match.
	 * @param severity
	 *          is the name to match against the severity of the log entry. If {@code null} all
	 *          severity types will match.
	 * @param inverted
	 *          whether the filter should be applied in negative (e.g., for all but the given rule).
	 */
	public FilterRule(String source, String severity, boolean inverted) {

		if (source != null) {
			source = source.trim();
		}

		if (severity != null) {
			severity = severity.trim();
		}

		this.source = source;
		this.type = severity;
		this.inverted = inverted;
	}

	/**
	 * Checks whether this rule matches against the given {@link LogEntry}.
	 * 
	 * @param entry
	 *          is the instance to check every non-{@code null} component of the rule against.
	 * @return {@code true} if all non-{@code null} values match, negated when the rule is
	 *         inverted.
	 */
	public boolean matches(LogEntry entry) {

		boolean result = true;

		// Both checks run independently; either mismatch clears the result. When source is set,
		// the entry's source and its display name must be non-null.
		if (source != null && !source.equals(entry.getSource().getDisplayName().trim())) {
			result = false;
		}

		if (type != null && !type.equals(entry.getSeverity().getLabel().trim())) {
			result = false;
		}

		// Inversion negates the combined result, so an inverted rule with both fields null never
		// matches (true becomes false).
		if (inverted) {
			result = !result;
		}

		return result;
	}

	/** @return the source name set when creating this filter rule. */
	public String getSource() {
		return source;
	}

	/** @return the severity name set when creating this filter rule. */
	public String getType() {
		return type;
	}

}
