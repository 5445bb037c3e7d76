package net.fennora.sytaren.common.base.mirror;

/**
 * What hosts a stack of layers (a projected root view, a speech container, a fragment layer); layers reach it
 * through their LayerHost. Owners that also implement {@link LayerAnimOwner} can turn the layer animations off.
 */
public interface Owner {
}
