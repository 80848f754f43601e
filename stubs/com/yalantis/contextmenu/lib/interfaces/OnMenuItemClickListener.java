/*
 * Stand-in for the context-menu library, which is not served: told the index of the tapped item.
 */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
