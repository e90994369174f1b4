// Stand-in for the wheel-view library's adapter.WheelAdapter: the items a WheelView shows.
package com.contrarywind.adapter;

/** Items of a wheel, by index. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
