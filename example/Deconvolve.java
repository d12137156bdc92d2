// Example: blurs a signal with a Gaussian PSF, recovers it with blurset.deconvf and plots all three.
// After `mvn -B package`, from the project's root:
//   java -cp "target/classes:target/lib/*" example/Deconvolve.java example/signal.txt recovered.txt
import edu.asu.seismo.signals.oned.arraySelector1d;
import edu.asu.seismo.signals.oned.blurset;
import edu.asu.seismo.signals.oned.doubleSignal1d;
import edu.asu.seismo.signals.oned.doubleSignal1dfft;
import edu.asu.seismo.signals.oned.psf1d;
import edu.asu.seismo.signals.swing.Signal1dPlotter;
import java.awt.Color;
import javax.swing.JFrame;

public class Deconvolve {
  public static void main(String[] args) throws Exception {
    doubleSignal1d signal = doubleSignal1d.loadASCII(args[0]);
    psf1d psf = psf1d.gauss(9, 0.3);
    // the full convolution is psf.getLength()-1 samples longer than the signal
    doubleSignal1d blurred = doubleSignal1dfft.conv(new doubleSignal1dfft(signal), new doubleSignal1dfft(psf));
    // mode 'v': the signal is the valid part of the blurred one; norm 1: total variation
    doubleSignal1d recovered = blurset.deconvf(blurred, psf, 'v', 1e-4, 1);
    recovered.saveASCII(args[1]);

    Signal1dPlotter plot = new Signal1dPlotter(Color.BLACK, signal);
    int shift = psf.getLength() / 2; // lines the blurred signal up with the original
    plot.addSignal(Color.BLUE, blurred.subSignal(new arraySelector1d(shift, shift + signal.getLength() - 1)));
    plot.addSignal(Color.GREEN.darker(), recovered);
    plot.setMarkerSpacing(10);
    // a marker where each pulse of the recovered signal sets in
    double[] r = recovered.vec();
    double level = recovered.getAbsMax() / 4;
    for (int i = 1; i < r.length; i++) {
      if (Math.abs(r[i - 1]) < level && Math.abs(r[i]) >= level) plot.addMarker(i, "onset " + i);
    }
    JFrame frame = new JFrame("original (black), blurred (blue), recovered (green)");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.add(plot);
    frame.pack();
    frame.setVisible(true);
  }
}
