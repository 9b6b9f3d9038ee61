package com.valvorio.mycalc;

import java.util.ArrayList;

/**
 * List of trigonometric expressions at multiples of PI/2 whose exact value is zero.
 */
final class ZeroTrigExpressions extends ArrayList {
    /**
     * Each angle is listed both at full double precision and at a shorter displayed precision,
     * because only exact string matches hit.
     */
    ZeroTrigExpressions() {
        //adds them to the ArrayList
        //cos(PI/2)
        add("cos(1.5707963267948966)");
        add("cos(1.57079632679)");

        //cos(3PI/2)
        add("cos(4.71238898038469)");
        // 3*PI/2 is 4.71238898038469 in full and 4.71238898038 at 11 decimals.
        add("cos(4.71238898038)");

        //sin(PI)
        add("sin(3.141592653589793)");
        add("sin(3.1415926536)");

        //tan(PI)
        add("tan(3.141592653589793)");
        add("tan(3.1415926536)");

        //cos(-PI/2)
        add("cos(-1.5707963267948966)");
        // Negative short forms use 10 decimals (-1.5707963268), while the positive cos(PI/2) uses
        // 11.
        add("cos(-1.5707963268)");

        //sin(-PI)
        add("sin(-3.141592653589793)");
        add("sin(-3.1415926536)");

        //cos(-3PI/2)
        add("cos(-4.71238898038469)");
        add("cos(-4.7123889804)");

        //sin(2PI)
        add("sin(6.283185307179586)");
        add("sin(6.2831853072)");

        //sin(PI) and tan(PI) with PI rounded
        add("sin(3.141592654)");
        add("tan(3.141592654)");
    }
}
