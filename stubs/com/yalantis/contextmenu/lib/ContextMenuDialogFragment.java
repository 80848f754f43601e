/*
 * Stand-in for the context-menu library, which is not served: a dialog that lists its menu objects
 * (icon and title, each row actionBarSize pixels high) in order, tells the listener the tapped
 * item's index and closes.
 */
package com.yalantis.contextmenu.lib;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

public class ContextMenuDialogFragment extends DialogFragment {

    public static final String TAG = "ContextMenuDialogFragment";

    private MenuParams menuParams;
    private OnMenuItemClickListener itemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        fragment.menuParams = menuParams;
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menuParams.menuObjects.size(); i++) {
            final int position = i;
            MenuObject menuObject = menuParams.menuObjects.get(i);
            TextView item = new TextView(requireContext());
            item.setText(menuObject.title);
            item.setTextColor(Color.WHITE);
            item.setBackgroundColor(menuObject.bgColor);
            // This stub never draws the divider colour and shows items as a plain list, without
            // the library's opening and closing animation.
            item.setCompoundDrawablesWithIntrinsicBounds(menuObject.resource, 0, 0, 0);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setMinHeight(menuParams.actionBarSize);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onMenuItemClick(view, position);
                    dismiss();
                }
            });
            list.addView(item);
        }
        dialog.setContentView(list);
        dialog.setCanceledOnTouchOutside(menuParams.closableOutside);
        return dialog;
    }
}
