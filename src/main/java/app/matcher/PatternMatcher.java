package app.matcher;

import app.countries.CountryRules;

/**
 * Matches input against the pattern of a rule.
 */
public interface PatternMatcher {
  /**
   * allowPartial lets a prefix match count; otherwise the whole input must match.
   */
  boolean matches(CharSequence input, CountryRules.Rule rule, boolean allowPartial);
}
