package net.fennora.sytaren.mirror.vm

/**
 * The default app lists of a twin space (VM) product, as JSON arrays of apps: the apps allowed in
 * the twin space and the apps installed in it at first start. Each product has its own config.
 */
abstract class VmWhiteListConfig {
    /** the config's name in logs */
    abstract fun getTag(): String

    /** the apps allowed in the twin space */
    abstract fun getDefaultWhiteAppJson(): String

    /** the apps installed in the twin space at first start */
    abstract fun getDefaultPreInstallAppJson(): String
}
