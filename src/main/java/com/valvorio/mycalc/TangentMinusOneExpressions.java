/*
 * Builds a raw list of six tan expression strings: three arguments, each given once at full
 * precision and once at eleven decimals.
 */
package com.valvorio.mycalc;

import java.util.ArrayList;

final class TangentMinusOneExpressions extends ArrayList{
	TangentMinusOneExpressions(){
		super();
		add("tan(-0.7853981633974483)");
		add("-tan(0.78539816340)");
		add("tan(2.356194490192345)");
		add("tan(2.35619449019)");
		add("tan(-3.9269908169872414)");
		add("tan(-3.92699081699)");
	}
}
