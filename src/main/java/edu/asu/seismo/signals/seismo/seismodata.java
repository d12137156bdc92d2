/*
 * Loads one station's seismogram into two signals, rc and tc, plus a start time, stop time, sample
 * step, station name and named time markers. Two layouts are read: loadStationASCIIData reads a
 * fixed-order header and two one-value-per-line files, while loadStation_Ed2 matches a
 * caller-supplied parameter list against a value line by position. Both loaders finish by building
 * timeScale from the tc sample count and the start and stop times, so getTimeScale is only usable
 * after a load. The getters then expose the results.
 */
package edu.asu.seismo.signals.seismo;

import edu.asu.seismo.signals.oned.doubleSignal1d;
import edu.asu.seismo.signals.utils.graphScale;
import edu.asu.seismo.signals.utils.linScaler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class seismodata {
  private doubleSignal1d rc,tc;
  /**
   * Fixed capacity of 100 entries; markers counts how many are filled, and lookups only look at
   * that many.
   */
  private seismomarker[] marker = new seismomarker[100];
  private int markers;
  private double start_time,stop_time,dt;
  private String Station;
  private linScaler timeScale;

  public void loadStationASCIIHeader(String basename) throws IOException {
    char[] line=new char[500];
    String[] splittokens=new String[100];
        
    FileReader fr = new FileReader(basename + ".Rc.header2");
    // read returns -1 on an empty file, so the n>0 test leaves every field unchanged in that case;
    // only the first 500 characters are parsed.
    int n=fr.read(line,0,500);
    fr.close();
        
    if (n>0) {
      splittokens=splitLine(line,n);
      // Tokens are positional: start, stop, dt, station, then the SKS, Sdiff, S and dist marker
      // times, so a header with fewer than eight tokens fails here.
      start_time=new Double(splittokens[0]).doubleValue();
      stop_time=new Double(splittokens[1]).doubleValue();
      dt=new Double(splittokens[2]).doubleValue();
      Station=splittokens[3];
      marker[0]=new seismomarker("SKS",new Double(splittokens[4]).doubleValue());
      marker[1]=new seismomarker("Sdiff",new Double(splittokens[5]).doubleValue());
      marker[2]=new seismomarker("S",new Double(splittokens[6]).doubleValue());
      marker[3]=new seismomarker("dist",new Double(splittokens[7]).doubleValue());
      markers=4;
    }
  }

  public void loadStationASCIIData(String basename) throws IOException {
    // One buffer of 20000 values is reused for both files, which caps each file at that many
    // lines.
    double[] data=new double[20000];
    BufferedReader fr = new BufferedReader(new FileReader(basename + ".Rc.ascii"));
    BufferedReader fr2 = new BufferedReader(new FileReader(basename + ".Tc.ascii"));
    String line;
    int i=0;

    // The header is parsed before the samples so that start_time and stop_time are set when
    // timeScale is built.
    loadStationASCIIHeader(basename);
        
    while (fr.ready()) {
      line=fr.readLine();
      data[i++]=new Double(line).doubleValue();
    }
    fr.close();
    rc=new doubleSignal1d(data,i);
    i=0;
    while (fr2.ready()) {
      line=fr2.readLine();
      data[i++]=new Double(line).doubleValue();
    }
    fr2.close();
    tc=new doubleSignal1d(data,i);
    timeScale=new linScaler(0.0,i,start_time,stop_time);
  }

  public void loadStation_Ed2(String basename,String params) throws IOException {
    char[] line=new char[500];
    double[] data=new double[20000];
    BufferedReader fr = new BufferedReader(new FileReader(basename + ".sh.ascii"));
    BufferedReader frh = new BufferedReader(new FileReader(basename + ".h.ascii"));
    String[] splitparams,splitvals;
    int i=0;

    // The first line of the .sh file is skipped, and the first line of the .h file is the value
    // row.
    fr.readLine(); // Ignore title
    line=frh.readLine().toCharArray(); // Parameter values
    splitvals=splitLine(line,line.length);
    splitparams=splitLine(params.toCharArray(),params.length());
    markers=0;
    // Names and values pair up by position: params "start stop MP" with values "0 100 12.5" gives
    // start 0, stop 100 and a marker "P" at 12.5; other names are ignored.
    for (i=0; i<splitparams.length; i++) {
      if (splitparams[i].compareTo("start")==0) {
        start_time=new Double(splitvals[i]).doubleValue();
      } else if (splitparams[i].compareTo("stop")==0) {
        stop_time=new Double(splitvals[i]).doubleValue();
      } else if (splitparams[i].compareTo("dt")==0) {
        dt=new Double(splitvals[i]).doubleValue();
      } else if (splitparams[i].startsWith("M")) {
        marker[markers++]=new seismomarker(splitparams[i].substring(1),
                                           new Double(splitvals[i]).doubleValue());
      }
    }

    // Samples come from the rest of the .sh file for rc and the rest of the .h file for tc;
    // Station is not set by this loader.
    i=0;
    while (fr.ready()) {
      line=fr.readLine().toCharArray();
      data[i++]=new Double(new String(line)).doubleValue();
    }
    fr.close();
    rc=new doubleSignal1d(data,i);
    i=0;
    while (frh.ready()) {
      line=frh.readLine().toCharArray();
      data[i++]=new Double(new String(line)).doubleValue();
    }
    frh.close();
    tc=new doubleSignal1d(data,i);
    timeScale=new linScaler(0.0,i,start_time,stop_time);
  }

  public String getStationName() { return Station; }
  public doubleSignal1d getRcData() { return rc; }
  public doubleSignal1d getTcData() { return tc; }
  public int getMarkerNum() { return markers; }
  public seismomarker getMarker(int i) { return marker[i]; }
  public seismomarker getMarker(String name) { 
    // Returns the first marker with that exact name, or null if none matches.
    for (int i=0; i<markers; i++) {
      if (marker[i].getName().equals(name))
        return marker[i];
    }
    return null;
  }
  public graphScale getTimeScale() { return timeScale; }
  public double getStartTime() { return start_time; }
  public double getStopTime() { return stop_time; }
  public double getdt() { return dt; }

  // Splits the line into tokens divided by a space
  private String[] splitLine(char[] line, int n) {
    int i;
    char[] token=new char[500];
    String[] splittokens=new String[100];
    String[] returntokens;
    int tn=0;
    int tl=0;

    // Runs of spaces are collapsed because a token is only stored when it is non-empty; only the
    // space character separates.
    for (i=0; i<n; i++) {
      if (line[i]==' ') {
        if (tl>0) 
          splittokens[tn++]=new String(token,0,tl);
        tl=0;
      } else {
        token[tl]=line[i];
        tl++;
      }
    }
    // The final token is added even when empty, so "a b " yields three tokens, the last being "".
    splittokens[tn++]=new String(token,0,tl);
    returntokens=new String[tn];
    for (i=0; i<tn; i++) { returntokens[i]=splittokens[i]; }
    
    return(returntokens);
  }
}
