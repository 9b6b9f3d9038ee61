/*
 * Sorts calculator keys into roles; each CalcKey constant holds one of them.
 */
package com.valvorio.mycalc;

public enum ButtonType { NUMBER, MEMORYBUFFER, OPERATOR, CLEAR, RESULT, CONSTANT, OTHER, DUMMY }
