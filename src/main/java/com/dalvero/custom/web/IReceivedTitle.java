/*
 * Callback through which a web view hands on each page title that is not a URL.
 */
package com.dalvero.custom.web;

public interface IReceivedTitle {

    void onReceivedTitle(String title);
}
