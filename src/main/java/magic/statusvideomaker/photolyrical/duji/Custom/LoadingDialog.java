/*
 * Builds a full-width loading dialog from the dialog_loading layout, with no title bar and a
 * transparent window background. If the arguments carry a non-empty "adsText", it replaces the
 * text of R.id.text. Without arguments the lookup fails inside the outer try, and the layout's own
 * text stays.
 */
package magic.statusvideomaker.photolyrical.duji.Custom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.Objects;

import magic.statusvideomaker.photolyrical.duji.R;

@SuppressLint("ValidFragment")

public class LoadingDialog extends DialogFragment {


    Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);

        // The title feature must be requested before setContentView adds content, or the window
        // rejects it.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_loading);
        // Sized after the content is set, so the window spans the screen width and its height
        // wraps the layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        try {
            if (getArguments().getString("adsText") != null && !getArguments().getString("adsText").equalsIgnoreCase("")) {
                try {
                    TextView tv = dialog.findViewById(R.id.text);
                    tv.setText(getArguments().getString("adsText"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }


        return dialog;
    }

}
