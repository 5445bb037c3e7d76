// Stands in for AndroidPicker's WheelView (com.github.gzuliyujiang.wheelview), written from the app's
// callers: an item that gives the text a wheel shows for it.
package com.github.gzuliyujiang.wheelview.contract;

public interface TextProvider {

    String provideText();
}
