package com.valvorio.mycalc;

import java.util.ArrayList;

/**
 * List preloaded with one tan expression at pi over two.
 */
final class TrigDefaultsList extends ArrayList {
    TrigDefaultsList() {
        add("tan(1.5707963267948966)");
    }
}
