/*
 * endTime stays text; punishTime is an int that is 0 when absent.
 */
package com.galmeto.base.bean.pk;

/** A PK the host started: its end (unix seconds, as text) and the punishment time in seconds. */
public class PkStartModel {

    public String endTime;
    public int punishTime;
}
