/*
 * Common superclass for the app's dialogs, with no added behaviour.
 */
package com.lanrolin.ui.fragment.dialog;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
}
