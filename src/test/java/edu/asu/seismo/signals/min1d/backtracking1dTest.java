package edu.asu.seismo.signals.min1d;

import static org.junit.jupiter.api.Assertions.*;

import edu.asu.seismo.signals.oned.doubleSignal1d;
import org.junit.jupiter.api.Test;

class backtracking1dTest {

  @Test
  void halvesUntilSufficientDecrease() throws Exception {
    backtracking1d ls = new backtracking1d();
    ls.setObjective(new quadratic(1));
    // f(0) = 1 with slope -4 along dir 2: step 1 gives f = 1, step 0.5 reaches the minimum
    assertEquals(0.5, ls.getStepLength(new doubleSignal1d(1), new doubleSignal1d(new double[] {2})));
    // f(0) given without the optional gradient, which is then computed
    ls = new backtracking1d();
    ls.setObjective(new quadratic(1));
    ls.setInitials(1, null);
    assertEquals(0.5, ls.getStepLength(new doubleSignal1d(1), new doubleSignal1d(new double[] {2})));
  }

  @Test
  void noStepAlongAnAscentDirection() throws Exception {
    backtracking1d ls = new backtracking1d();
    ls.setObjective(new quadratic(1));
    assertEquals(0, ls.getStepLength(new doubleSignal1d(1), new doubleSignal1d(new double[] {-2})));
  }
}
