/*
 * Shows the dialog_full_image layout in a dialog styled with the Holo no-action-bar dialog theme;
 * it takes no arguments and does nothing beyond setting that style and inflating the layout.
 */
package com.lanrolin.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lanrolin.R;

public class ImageDialogFragment extends BaseDialogFragment  {

    private View view;

    public static ImageDialogFragment newInstance(){
        return new ImageDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set in onCreate because the style must be in place before the dialog itself is
        // built.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return view = inflater.inflate(R.layout.dialog_full_image, container, false);
    }

}
