/*
 * Empty marker type with no methods; BaseActivity keeps one in mErrInterface.
 */
package com.jd.redapp.base;

public interface ErrorInterface {
}
