/*
 * Interface with one no-argument method that moves an implementer to its next state.
 */
package com.huawei.ide.aisdk.base;

public interface MultiStateRow {
    void cycleState();
}
