/*
 * Cubic easing over elapsed time t of duration d, moving from start b by change c; the two halves
 * of easeInOut meet at b+c/2.
 */
package app.easing;

public class CubicEasing implements Easing {

  @Override
  public double easeOut(double t, double b, double c, double d) {
    return c * ((t = t/d - 1) * t * t + 1) + b;
  }

  @Override
  public double easeInOut(double t, double b, double c, double d) {
    if ((t /= d / 2) < 1) return c / 2 * t * t * t + b;
    return c / 2 * ((t -= 2) * t * t + 2) + b;
  }
}
