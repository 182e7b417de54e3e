/*
 * Binds the widget_camera_type layout: a LinearLayout root, also exposed as cameraTypeContainer,
 * with a Button, a FrameLayout and a RecyclerView found by ID. inflate builds the root detached,
 * adds it to a parent only when asked, and passes it to bind. bind casts the root first, then
 * looks up the three children in order inside a labelled block. The first miss breaks out to one
 * shared throw.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetCameraTypeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the same object as rootView.
     */
    @NonNull
    public final LinearLayout cameraTypeContainer;

    @NonNull
    public final Button modeOptionsButton;

    @NonNull
    public final FrameLayout modeOptionsLayout;

    /**
     * Nothing in this class sets an adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView modeRecycler;

    private WidgetCameraTypeBinding(@NonNull LinearLayout rootView,
                                    @NonNull LinearLayout cameraTypeContainer,
                                    @NonNull Button modeOptionsButton,
                                    @NonNull FrameLayout modeOptionsLayout,
                                    @NonNull RecyclerView modeRecycler) {
        this.rootView = rootView;
        this.cameraTypeContainer = cameraTypeContainer;
        this.modeOptionsButton = modeOptionsButton;
        this.modeOptionsLayout = modeOptionsLayout;
        this.modeRecycler = modeRecycler;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetCameraTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetCameraTypeBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so root is the inflated LinearLayout
        // and the optional addView is the only attach.
        View root = inflater.inflate(R.layout.widget_camera_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetCameraTypeBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
        // before a missing child could be reported.
        LinearLayout cameraTypeContainer = (LinearLayout) rootView;

        // id is updated before each lookup, so the throw after the block names whichever lookup
        // failed.
        int id;
        missingId:
        {
            // The lookup order sets which ID is reported: if both the button and the recycler are
            // absent, mode_options_button is named.
            id = R.id.mode_options_button;
            Button modeOptionsButton = ViewBindings.findChildViewById(rootView, id);
            if (modeOptionsButton == null) {
                break missingId;
            }

            id = R.id.mode_options_layout;
            FrameLayout modeOptionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (modeOptionsLayout == null) {
                break missingId;
            }

            id = R.id.mode_recycler;
            RecyclerView modeRecycler = ViewBindings.findChildViewById(rootView, id);
            if (modeRecycler == null) {
                break missingId;
            }

            return new WidgetCameraTypeBinding((LinearLayout) rootView, cameraTypeContainer,
                    modeOptionsButton, modeOptionsLayout, modeRecycler);
        }

        // Reached only through a break, with id holding the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
