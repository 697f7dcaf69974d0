// Stand-in for the Fragmentation library's FragmentAnimator (screen change animation; none here).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
