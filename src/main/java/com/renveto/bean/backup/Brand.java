/*
 * Empty class with no fields or methods.
 */
package com.renveto.bean.backup;

public class Brand{
}
