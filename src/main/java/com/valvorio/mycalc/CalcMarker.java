/*
 * Declares an empty public class with no fields or methods.
 */
package com.valvorio.mycalc;

public class CalcMarker {
}
