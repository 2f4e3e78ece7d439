package app.countries;

/**
 * Rules that a phone number of a country is matched against.
 */
public class CountryRules {

  /**
   * One rule: the regular expression a number must match.
   */
  public static class Rule {
    /**
     * Held as source text. Nothing here compiles or checks it.
     */
    private final String pattern;

    public Rule(String pattern) {
      this.pattern = pattern;
    }

    public String pattern() {
      return pattern;
    }
  }
}
