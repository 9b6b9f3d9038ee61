/*
 * Three tracker kinds, app, global and e-commerce, declared in that order.
 */
package com.valvorio.mycalc;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
