/*
 * Contract for easing curves taking time, start value, change and duration.
 */
package app.easing;

public interface Easing {
  double easeOut(double t, double b, double c, double d);
  double easeInOut(double t, double b, double c, double d);
}
