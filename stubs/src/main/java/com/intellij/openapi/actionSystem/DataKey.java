// Stand-in for IntelliJ's com.intellij.openapi.actionSystem.DataKey.
package com.intellij.openapi.actionSystem;

public final class DataKey<T> {
}
