/*
 * Holds the install screen's root and the RecyclerView that lists a post's links, only storing the
 * views it is given.
 */
package app.templates.game.core.databinding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_install
 */
public final class FragmentInstallBinding {

    public final FrameLayout rootView;
    public final RecyclerView recycler;

    public FragmentInstallBinding(FrameLayout rootView, RecyclerView recycler) {
        this.rootView = rootView;
        this.recycler = recycler;
    }
}
