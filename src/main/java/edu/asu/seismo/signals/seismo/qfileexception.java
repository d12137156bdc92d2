/*
 * Checked exception for qfile headers whose time or rate fields cannot be parsed.
 */
package edu.asu.seismo.signals.seismo;

/** Specific (quake) qfile exception */
public class qfileexception extends Exception {
  public qfileexception() { super(); }
  public qfileexception(String message) { super(message); }
}
