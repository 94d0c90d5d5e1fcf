// Stand-in for IntelliJ's com.intellij.openapi.diagnostic.Logger, on java.util.logging.
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;

public class Logger {
    private final java.util.logging.Logger logger;

    private Logger(String category) {
        logger = java.util.logging.Logger.getLogger(category);
    }

    public static Logger getInstance(Class<?> cl) {
        return new Logger("#" + cl.getName());
    }

    public static Logger getInstance(String category) {
        return new Logger(category);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void info(Throwable t) {
        logger.log(Level.INFO, t.getMessage(), t);
    }

    public void info(String message, Throwable t) {
        logger.log(Level.INFO, message, t);
    }

    public void warn(String message) {
        logger.warning(message);
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void error(Throwable t) {
        logger.log(Level.SEVERE, t.getMessage(), t);
    }
}
