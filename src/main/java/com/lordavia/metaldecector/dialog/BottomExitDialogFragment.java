/*
 * Builds a plain Dialog from its own layout, docks its window to the bottom edge, and sends both
 * buttons to one onClick that tells them apart by view id.
 */
package com.lordavia.metaldecector.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.lordavia.metaldetector.pro.R;

/**
 * Asks at the bottom of the screen whether to leave: exit finishes the hosting activity, cancel only
 * closes the dialog.
 */
public class BottomExitDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_bottom_exit);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.findViewById(R.id.btn_exit).setOnClickListener(this);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first, so cancel needs no branch of its own; exit then finishes
        // whatever activity hosts the fragment.
        dismiss();
        if (v.getId() == R.id.btn_exit) {
            getActivity().finish();
        }
    }
}
