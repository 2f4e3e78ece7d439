/*
 * Matches text against a rule's regular expression. Compiled patterns come from a 100-entry cache
 * that each instance owns, and each create call builds a new instance.
 */
package app.matcher;

import app.countries.CountryRules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An implementation of {@link PatternMatcher} that uses standard java regular
 * expressions.
 */
public final class RegexMatcher implements PatternMatcher {

  private final PatternCache patternCache = new PatternCache(100);

  private RegexMatcher() {
  }

  public static PatternMatcher create() {
    return new RegexMatcher();
  }

  private static boolean matchPattern(CharSequence input, Pattern pattern, boolean allowPartial) {
    Matcher matcher = pattern.matcher(input);
    // lookingAt requires a match from the start of the input. A full match returns true, and a
    // prefix-only match counts only with allowPartial: pattern \d{3} on "12345" gives true with
    // allowPartial and false without it.
    if (!matcher.lookingAt()) {
      return false;
    }
    return matcher.matches() || allowPartial;
  }

  @Override
  public boolean matches(CharSequence input, CountryRules.Rule rule, boolean allowPartial) {
    String patternString = rule.pattern();
    // An empty pattern string never matches, whatever the input.
    if (patternString.length() == 0) {
      return false;
    }
    return matchPattern(input, patternCache.getPattern(patternString), allowPartial);
  }
}
