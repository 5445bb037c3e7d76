/*
 * Empty interface with no methods; it declares only a type.
 */
package net.sytaren.baidumap.inter;

public interface INaviLayoutController {
}
