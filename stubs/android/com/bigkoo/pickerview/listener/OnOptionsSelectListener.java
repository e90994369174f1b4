// Stand-in for the picker library's listener.OnOptionsSelectListener: told the options confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** The picker's submit: the index chosen on each wheel (0 for wheels not used), and the button. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
