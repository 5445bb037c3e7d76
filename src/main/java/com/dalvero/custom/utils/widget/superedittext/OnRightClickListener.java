/*
 * Declares a listener interface with no methods, so implementing it requires nothing.
 */
package com.dalvero.custom.utils.widget.superedittext;

public interface OnRightClickListener {

}
