/*
 * Empty marker interface with no methods; BaseActivity implements it.
 */
package com.renveto.base;

public interface ActivityInterface{
}
