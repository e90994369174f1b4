// Stand-in for the picker library's listener.OnDismissListener: told the picker closed.
package com.bigkoo.pickerview.listener;

/** The picker closed (submit, cancel or outside tap); o is the picker. */
public interface OnDismissListener {
    void onDismiss(Object o);
}
