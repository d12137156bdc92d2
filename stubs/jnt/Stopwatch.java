// Stand-in for jnt.Stopwatch of the JNT library: wall-clock timing.
package jnt;

public class Stopwatch {
  private long begin, elapsed;

  public void start() {
    begin = System.nanoTime();
  }

  public void stop() {
    elapsed += System.nanoTime() - begin;
  }

  /** Time between start and stop, in seconds. */
  public double read() {
    return elapsed / 1e9;
  }
}
