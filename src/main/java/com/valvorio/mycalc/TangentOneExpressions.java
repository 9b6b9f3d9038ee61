/*
 * Six tan expressions at π/4, 5π/4 and −3π/4, each given in full and in short form, all
 * mathematically equal to 1.
 */
package com.valvorio.mycalc;

import java.util.ArrayList;

final class TangentOneExpressions extends ArrayList<String> {
	TangentOneExpressions() {
		super();
		add("tan(0.7853981633974483)");
		add("tan(0.78539816340)");
		add("tan(3.9269908169872414)");
		add("tan(3.92699081699)");
		add("tan(-2.356194490192345)");
		add("tan(-2.35619449019)");
	}
}
