/*
 * Declares an enum with no constants, so no MSG_TYPE value can exist.
 */
package com.dranebex.hfbapp.model;

public enum MSG_TYPE {
	;
}
