/*
 * Lets observers be attached or detached, then notifies one or all of them.
 */
package com.huawei.ide.common.util.observer;

public interface Subject {

    void attach(Observer observer);

    void detach(Observer observer);

    void notifyOneObserver();

    void notifyAllObserver();
}
