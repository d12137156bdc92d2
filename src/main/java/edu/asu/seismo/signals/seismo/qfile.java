package edu.asu.seismo.signals.seismo;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.oned.doubleSignal1d;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * Reads a quake file pair: a text header (.QHD) of keyed values and a binary data file (.QBN) of
 * floats.
 */
public class qfile {
  private String[] firstLine;
  private HashMap variables;
  private int n, N;
  private doubleSignal1d[] signal;
  private static String hdr=".QHD", dt=".QBN";
  private double startTime, rate;

  // Reads header and the data files: filename.QHD and filename.QBN.
  // It also sets the start time and the rate
  public qfile(String filename) throws FileNotFoundException, IOException, qfileexception, invalid_data_exception {
    readHeader(filename);
    readData(filename);
  }

  public qfile() {
    n=0;
  }

  // Readers

  public void readHeader(String filename) throws FileNotFoundException, IOException, qfileexception {
    // read in the variables
    BufferedReader r = new BufferedReader(new FileReader(filename+hdr));
    String ln;
    // Read the first line
    ln = r.readLine();
    firstLine = ln.split(" ");
    // Read other variables
    String l = new String();
    // Each later line contributes from its fourth character on; lines are joined with no
    // separator, so entries are delimited only by "~ ".
    while (r.ready()) {
      ln = r.readLine();
      l = l+ln.substring(3);
    }
    r.close();
    String[] vs = l.split("~ ");
    variables = new HashMap();
    for (int i=0; i<vs.length; i++) {
      // Entry layout: four-character key, one skipped character, then the value, e.g. "R000 0.01"
      // gives key "R000" and value "0.01". An entry shorter than five characters throws
      // StringIndexOutOfBoundsException.
      String key = vs[i].substring(0, 4);
      String value = vs[i].substring(5);
      variables.put(key, value);
    }

    // L001 is the total sample count. If the key is absent, the null value fails with
    // NumberFormatException.
    N = new Integer((String)variables.get("L001")).intValue();
    // The header is taken to hold a single channel; readData splits N by n.
    n=1;
    try {
      // Only a ParseException is wrapped here. A non-numeric R000 surfaces as
      // NumberFormatException.
      startTime = parseTime(get("S021"));
      rate = new Double(get("R000")).doubleValue();
    } catch (ParseException e) {
      throw new qfileexception("ERROR: Header corrupt: unable to parse starting time (S021) or the rate (R000)");
    }
  }

  public void readData(String filename) throws FileNotFoundException, IOException, invalid_data_exception {
    // Create the signal arrays
    signal = new doubleSignal1d[n];
    // Each channel gets N/n samples; a remainder of N%n values is never read.
    double sig[][] = new double[n][N/n];
    for (int j=0; j<n; j++) {
      // Construct the signal
      signal[j] = new doubleSignal1d(N/n);
      sig[j] = signal[j].getDataArray();
    }

    // read in the data
    try (DataInputStream r = new DataInputStream(new FileInputStream(filename+dt))) {
      // Samples are interleaved by time: one big-endian 4-byte float per channel at each index. A
      // short file ends in EOFException.
      for (int i=0; i<N/n; i++) {
        for (int j=0; j<n; j++) {
          // read in the data value
          sig[j][i] = r.readFloat();
        }
      }
    }
  }



  // access methods


  public double getStartTime() { return startTime; }
  public double getRate() {return rate; }
  public int getn() { return n; }
  public doubleSignal1d getSignal(int index) { 
    return signal[index]; 
  }
  // Returns the header value given the key
  public String get(String key) {
    return (String)variables.get(key);
  }
  // Retrieves the time by from a given key
  public double getTime(String key) throws ParseException {
    return parseTime(get(key));
  }
  // Retrieves the index of a give key
  public int getIndex(String key) throws ParseException{
    return time2index(parseTime(get(key)));
  }
  public HashMap getVars() { return variables; }

  // parse the time, seconds elapsed since 1970 Jan 1
  public static double parseTime(String time) throws ParseException {
    // Parsed in the default time zone and locale. The result is in seconds, with the milliseconds
    // as a fraction.
    SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MMM-yyyy_HH:mm:ss.SSS");
    return timeFormat.parse(time).getTime()/1e3;
  }

  public int time2index(double time) {
    // Rate is used as seconds per sample. The cast truncates toward zero, e.g. start 100, rate
    // 0.01, time 100.025 gives 2.
    return (int)((time - startTime)/rate);
  }

  public double index2time(int index) {
    return index*rate+startTime;
  }
}
