/*
 * Answers the logger library's on/off question by returning one constant from com.pince.ut.
 */
package com.galmeto.base.config;

import com.pince.logger.LogConfig;

/** Log lines are written in debug builds only. */
public class SavaLogConfig implements LogConfig {
    @Override
    public boolean isLogEnabled() {
        return com.pince.ut.constans.Constants.a;
    }
}
