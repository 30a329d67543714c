// Stand-in for the shrunk androidx DialogFragment: its dialog.
package androidx.fragment.app;

import android.app.Dialog;

public class DialogFragment extends Fragment {
    /** The dialog shown by this fragment. */
    public Dialog dialog;
}
