package com.valvorio.mycalc.expression;

public abstract class ArrayUtil {

    /**
     * Reverse the array.
     * <p/>
     * (i.e turns [3,4,5] to [5,4,3]
     *
     * @param array array to be reverse in place
     * @return array that was passed in
     */
    public static double[] reverse(final double[] array) {
        // Swaps from both ends toward the middle; an odd middle element stays put, and empty or
        // one-element arrays come back unchanged.
        int i = 0;
        int j = array.length - 1;
        double tmp;
        while (j > i) {
            tmp = array[j];
            array[j] = array[i];
            array[i] = tmp;
            j--;
            i++;
        }
        return array;
    }

}
