/*
 * List holding the single expression string for tangent at π/2. The argument 1.5707963267948966 is
 * the double closest to Math.PI / 2, where tangent is undefined.
 */
package com.valvorio.mycalc;

import java.util.ArrayList;

final class UndefinedTangentExpressions extends ArrayList {
    UndefinedTangentExpressions() {
        add("tan(1.5707963267948966)");
    }
}
