/*
 * Packs the post into a Bundle for navigation to InstallFragment.
 */
package app.templates.game.core.navigation;

import android.os.Bundle;

import com.brivotra.templates.app4.Post;

/**
 * Arguments of InstallFragment: the post whose links it lists
 */
public final class InstallFragmentArgs {

    public final Post post;

    public InstallFragmentArgs(Post post) {
        this.post = post;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Stored under the key "post" as a Serializable, which Post implements.
        bundle.putSerializable("post", post);
        return bundle;
    }
}
