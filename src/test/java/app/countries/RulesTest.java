/*
 * Plain JUnit checks for several small helpers, each built directly with no Android runtime: full
 * versus prefix regex matching, a least-recently-used pattern cache of capacity two, the end
 * points of cubic easing, exact case-sensitive country code lookup, and number parsing in the
 * AppSettings constructor.
 */
package app.countries;

import static org.junit.Assert.*;

import app.easing.CubicEasing;
import app.matcher.PatternCache;
import app.matcher.PatternMatcher;
import app.matcher.RegexMatcher;
import app.model.AppSettings;
import java.util.regex.Pattern;
import org.junit.Test;

public class RulesTest {

  @Test
  public void regexMatcherTellsWholeFromPartialAndRefusesEmptyPattern() {
    PatternMatcher matcher = RegexMatcher.create();
    CountryRules.Rule threeDigits = new CountryRules.Rule("\\d{3}");
    // The third argument allows a match at the start only. "123abc" passes with it and fails
    // without it, while "ab123" fails either way.
    assertTrue(matcher.matches("123", threeDigits, false));
    assertFalse(matcher.matches("123abc", threeDigits, false));
    assertTrue(matcher.matches("123abc", threeDigits, true));
    assertFalse(matcher.matches("ab123", threeDigits, true));
    // An empty pattern is expected to match nothing, even empty input.
    assertFalse(matcher.matches("", new CountryRules.Rule(""), true));
  }

  @Test
  public void patternCacheEvictsTheLeastRecentlyUsed() {
    PatternCache cache = new PatternCache(2);
    Pattern a = cache.getPattern("a");
    Pattern b = cache.getPattern("b");
    assertSame(a, cache.getPattern("a"));
    // Reading a again made b the least recently used, so adding c evicts b while a survives.
    cache.getPattern("c");
    assertSame(a, cache.getPattern("a"));
    // Getting a different Pattern object for b shows it was compiled again after eviction.
    assertNotSame(b, cache.getPattern("b"));
  }

  @Test
  public void cubicEasingEndsAtStartAndStartPlusChange() {
    CubicEasing easing = new CubicEasing();
    // By the test's name the arguments read as time, start, change and duration. At time 0 the
    // result is the start, 10, and at time 2, equal to the duration, it is 10 + 5 = 15.
    assertEquals(10, easing.easeOut(0, 10, 5, 2), 1e-9);
    assertEquals(15, easing.easeOut(2, 10, 5, 2), 1e-9);
    assertEquals(10, easing.easeInOut(0, 10, 5, 2), 1e-9);
    assertEquals(15, easing.easeInOut(2, 10, 5, 2), 1e-9);
  }

  @Test
  public void countryCodesAreCaseSensitiveExactMembers() {
    assertTrue(CountryCodes.countryCodes().contains("US"));
    assertFalse(CountryCodes.countryCodes().contains("us"));
    assertFalse(CountryCodes.countryCodes().contains("USA"));
  }

  @Test(expected = NumberFormatException.class)
  public void appSettingsRefusesNonNumericField() {
    // "tall" sits where the height number goes, so parsing it throws.
    new AppSettings("1", "Name", "2", "img", "vid", "540", "tall", "zip", "2", "15", "0", "0", "1");
  }
}
