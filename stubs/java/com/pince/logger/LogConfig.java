package com.pince.logger;

/** Stand-in for the pince logger: whether log lines are written. */
public interface LogConfig {
    boolean isLogEnabled();
}
