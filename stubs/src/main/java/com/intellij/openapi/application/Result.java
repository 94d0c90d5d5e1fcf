// Stand-in for IntelliJ's com.intellij.openapi.application.Result.
package com.intellij.openapi.application;

public class Result<T> {
}
