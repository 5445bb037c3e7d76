// Stands in for the Baidu Map SDK (auth) (com.baidu.mapapi.common.auth.BWAuthLicenseType), written from the callers; not the SDK.
package com.baidu.mapapi.common.auth;

public enum BWAuthLicenseType { AUTH_TYPE_ALL, AUTH_TYPE_BASE }
