/*
 * The scores arrive as JSON text that callers must parse a second time.
 */
package com.galmeto.base.bean.pk;

/** A PK's scores as they stand: JSON of each host's uid to the host's points in the PK. */
public class PKCurrentResultModel {

    public String pkScore;
}
