// Stands in for Android-PickerView's wheel (com.contrarywind), written from the app's callers: the
// items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
