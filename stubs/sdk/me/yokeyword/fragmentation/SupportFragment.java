// Stand-in for the Fragmentation library's SupportFragment: start/pop through the support FragmentManager.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {

    /** The new screen replaces this one in its container and goes on the back stack. */
    public void start(SupportFragment to) {
        getFragmentManager().beginTransaction()
                .replace(getId(), to)
                .addToBackStack(to.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }
}
