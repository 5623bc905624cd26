/*
 * Shows the download links of one post, given as the "post" argument, in a RecyclerView and opens
 * a dialog for the link the adapter passes back. The post and the view binding are both lazy,
 * resolved on first use in onViewCreated. The link list comes from a string-array resource looked
 * up by a name built from the post's id. Each dialog's progress bar, button and status text are
 * stored in public fields and its button gets a DownloadClickListener holding this fragment and
 * the link. onDestroyView dismisses the most recent dialog.
 */
package com.brivotra.templates.app4.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.brivotra.templates.app4.Post;

import app.templates.game.core.LinksAdapter;
import app.templates.game.core.databinding.FragmentInstallBinding;
import app.templates.game.core.navigation.DownloadClickListener;
import app.templates.game.core.navigation.InstallFragmentArgs;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import net.darksib.superheroes.R;

import java.io.Serializable;

/**
 * InstallFragment
 */
public final class InstallFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * ViewBinding for {@link InstallFragment}'s view
     */
    public final Lazy<FragmentInstallBinding> binding;

    /**
     * Arguments container by {@link InstallFragment}
     */
    public final Lazy<Post> post;

    /**
     * Inflated alert dialog
     */
    public AlertDialog alertDialog;

    /**
     * Constructor
     */
    public InstallFragment() {
        super();

        binding = LazyKt.lazy(new InstallBindingFactory());
        // The post is read from the arguments only when post.getValue() is first called, so
        // setArguments must happen before the view is created.
        post = LazyKt.lazy(new PostArgumentProvider());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getBinding().rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context appContext = requireContext();
        // Request storage access unless every permission is already granted
        String[] checkedPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // granted stays true only if every listed permission is granted; the loop stops at the
        // first one that is not.
        boolean granted = true;
        for (String permission : checkedPermissions) {
            if (ContextCompat.checkSelfPermission(appContext, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            // The request is asynchronous and its result goes to the activity under request code
            // 321; the link list below is built without waiting for it.
            ActivityCompat.requestPermissions(requireActivity(), permissions, 321);
        }

        recycler = getBinding().recycler;

        // The array is found by name; for example, post id 1 gives "post_1_links". If no such
        // array exists, getIdentifier returns 0 and getStringArray throws
        // Resources.NotFoundException.
        String[] links = getResources().getStringArray(
                getResources().getIdentifier(
                        "post_" + post.getValue().getId() + "_links",
                        "array",
                        getActivity() != null ? getActivity().getPackageName() : null
                )
        );
        // The Function1 is handed to LinksAdapter, and the link string it receives as it is what
        // the dialog's download button will act on.
        recycler.setAdapter(new LinksAdapter(requireContext(), ArraysKt.toList(links),
                new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String it) {
                        // A new builder and a new dialog layout are made on each invocation, so no
                        // views are shared between dialogs.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
                        View view = getLayoutInflater().inflate(R.layout.alert_dialog, null, false);
                        // The same id-tracking pattern as the binding factory: id always holds the
                        // view being looked up, so the exception names the first one missing.
                        int id = R.id.alert_button;
                        {
                            MaterialButton alertButton = view.findViewById(R.id.alert_button);
                            if (alertButton != null) {
                                id = R.id.alert_complete;
                                {
                                    MaterialTextView alertComplete = view.findViewById(R.id.alert_complete);
                                    if (alertComplete != null) {
                                        id = R.id.alert_descr;
                                        {
                                            MaterialTextView alertDescr = view.findViewById(R.id.alert_descr);
                                            if (alertDescr != null) {
                                                id = R.id.alert_progress;
                                                {
                                                    ProgressBar alertProgress = view.findViewById(R.id.alert_progress);
                                                    if (alertProgress != null) {
                                                        id = R.id.alert_title;
                                                        {
                                                            MaterialTextView alertTitle = view.findViewById(R.id.alert_title);
                                                            if (alertTitle != null) {
                                                                // These fields are overwritten on every invocation,
                                                                // so they always refer to the views of the most
                                                                // recently opened dialog; alert_descr and
                                                                // alert_title are required to exist but are not
                                                                // kept.
                                                                progressBar = alertProgress;

                                                                downloadButton = alertButton;

                                                                statusText = alertComplete;

                                                                // The listener receives this fragment and the
                                                                // selected link, so it can reach the public fields
                                                                // assigned just above.
                                                                downloadButton.setOnClickListener(new DownloadClickListener(InstallFragment.this, it));

                                                                dialogBuilder.setView(view);

                                                                // Only the newest dialog is kept in alertDialog, so
                                                                // onDestroyView can dismiss just that one.
                                                                alertDialog = dialogBuilder.create();

                                                                alertDialog.show();

                                                                // Function1 has to return Unit, so the successful
                                                                // path returns the Unit singleton.
                                                                return Unit.INSTANCE;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Reached only when a dialog view lookup returned null.
                        String missingId = view.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                    }
                })
        );

        // The hint toast appears every time the view is created, including after a return from the
        // back stack.
        Toast.makeText(
                requireContext(),
                R.string.toast_hint_install,
                Toast.LENGTH_LONG
        ).show();
    }

    @Override
    public void onDestroyView() {
        // alertDialog stays null until a link has been tapped, so the check avoids dismissing
        // nothing.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * ArgumentProvider
     */
    final class PostArgumentProvider implements Function0<Post> {

        @Override
        public Post invoke() {
            // requireArguments throws IllegalStateException when the fragment was created without
            // arguments.
            Bundle bundle = requireArguments();
            // Setting the class loader lets the bundle unmarshal the Post object.
            bundle.setClassLoader(InstallFragmentArgs.class.getClassLoader());
            if (!bundle.containsKey("post")) {
                throw new IllegalArgumentException("Required argument \"post\" is missing and does not have an android:defaultValue");
            }
            // Checked against the Post class itself, so the result is the same on every call.
            if (!Parcelable.class.isAssignableFrom(Post.class) && !Serializable.class.isAssignableFrom(Post.class)) {
                throw new UnsupportedOperationException(Post.class.getName()
                        + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // The cast requires the stored value to be a Post; a missing key was already rejected,
            // so null here means an explicit null was stored.
            Post post = (Post) bundle.get("post");
            if (post == null) {
                throw new IllegalArgumentException("Argument \"post\" is marked as non-null but was passed a null value.");
            }

            // The value is passed through an InstallFragmentArgs and read back from its post
            // field.
            return new InstallFragmentArgs(post).post;
        }
    }

    /**
     * Binding factory
     */
    final class InstallBindingFactory implements Function0<FragmentInstallBinding> {

        @Override
        public FragmentInstallBinding invoke() {
            // The layout must have a FrameLayout root with a recycler child, as the cast and the
            // check below require.
            View root = getLayoutInflater().inflate(R.layout.fragment_install, null, false);

            RecyclerView recycler = root.findViewById(R.id.recycler);
            if (recycler == null) {
                String missingId = root.getResources().getResourceName(R.id.recycler);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }

            return new FragmentInstallBinding((FrameLayout) root, recycler);
        }
    }


    /**
     * Returns {@link InstallFragment}'s view binder
     */
    private FragmentInstallBinding getBinding() {
        // The first call inflates through InstallBindingFactory; later calls return the same
        // binding.
        return binding.getValue();
    }


    /**
     * Download progress indication view of {@link InstallFragment}
     */
    public ProgressBar progressBar;

    /**
     * Download button {@link InstallFragment}
     */
    public Button downloadButton;

    /**
     * Download status view {@link InstallFragment}
     */
    public TextView statusText;

    /**
     * Recycler view list {@link InstallFragment}
     */
    public RecyclerView recycler;
}
