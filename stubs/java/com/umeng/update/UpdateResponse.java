// Stand-in for the Umeng update library class of this name, written for this app.
package com.umeng.update;

/**
 * Details of a new version; the stand-in never finds one.
 */
public class UpdateResponse {
}
