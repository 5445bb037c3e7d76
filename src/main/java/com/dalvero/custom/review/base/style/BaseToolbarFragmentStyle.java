/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.dalvero.custom.review.base.style;

public abstract class BaseToolbarFragmentStyle  {
}
