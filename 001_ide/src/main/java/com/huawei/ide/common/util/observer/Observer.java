/*
 * Declares one callback that receives an integer state when notified.
 */
package com.huawei.ide.common.util.observer;

public interface Observer {
    void update(int state);
}
