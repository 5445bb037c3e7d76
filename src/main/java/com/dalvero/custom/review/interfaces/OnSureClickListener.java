package com.dalvero.custom.review.interfaces;

/**
 * Declares no methods, so implementing it requires nothing and delivers no callback.
 */
public interface OnSureClickListener {
}
