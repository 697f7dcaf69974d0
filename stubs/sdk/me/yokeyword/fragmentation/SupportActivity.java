// Stand-in for the Fragmentation library's SupportActivity: back handling and stack helpers,
// handed to the support FragmentManager.
package me.yokeyword.fragmentation;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Unlike Fragmentation, popTo keeps popping until the back stack is empty when no fragment of the
 * class comes on top, getTopFragment takes the last visible added SupportFragment, and the default
 * animator animates nothing.
 */
public class SupportActivity extends FragmentActivity {

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            finish();
        }
    }

    public SupportFragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    public void popTo(Class<?> fragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = getSupportFragmentManager();
        while (fm.getBackStackEntryCount() > 0 && !fragmentClass.isInstance(getTopFragment())) {
            fm.popBackStackImmediate();
        }
        if (includeTargetFragment && fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public void showFragmentStackHierarchyView() {
        new AlertDialog.Builder(this).setTitle("栈视图").setMessage(stackText())
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void logFragmentStackHierarchy(String tag) {
        Log.i(tag, stackText());
    }

    private String stackText() {
        FragmentManager fm = getSupportFragmentManager();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            sb.append(i).append(": ").append(fm.getBackStackEntryAt(i).getName()).append('\n');
        }
        for (Fragment f : fm.getFragments()) {
            sb.append("* ").append(f.getClass().getSimpleName()).append('\n');
        }
        return sb.toString();
    }
}
