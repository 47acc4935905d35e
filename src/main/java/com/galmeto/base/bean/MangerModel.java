/*
 * Empty type: with no fields, every instance is alike and carries nothing.
 */
package com.galmeto.base.bean;

public class MangerModel {
}
