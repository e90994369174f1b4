// Stand-in for the wheel-view library's listener.OnItemSelectedListener: told where a wheel stopped.
package com.contrarywind.listener;

/** The wheel came to rest on the item at this index. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
