/*
 * Binds four TextViews and a Guideline under a FrameLayout root so callers can reach them without
 * repeated lookups. inflate builds the layout, optionally attaches it to a parent, and passes the
 * root to bind. bind resolves the five children in a fixed order and either returns a complete
 * binding or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuidelineTextBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView descText;

    /**
     * A Guideline draws nothing itself, but it is bound like the text views, so bind fails if the
     * layout lacks it.
     */
    @NonNull
    public final Guideline guidelineNum;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView numberText;

    @NonNull
    public final TextView unitText;

    public GuidelineTextBinding(@NonNull FrameLayout rootView, @NonNull TextView descText,
            @NonNull Guideline guidelineNum, @NonNull TextView nameText, @NonNull TextView numberText,
            @NonNull TextView unitText) {
        this.rootView = rootView;
        this.descText = descText;
        this.guidelineNum = guidelineNum;
        this.nameText = nameText;
        this.numberText = numberText;
        this.unitText = unitText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuidelineTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is built without a parent's layout
        // params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuidelineTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here even when a parent is given; the parent only supplies layout
        // params, and attaching happens below when attachToParent is true, which needs a non-null
        // parent.
        View root = inflater.inflate(2131427674, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuidelineTextBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id so a missing view can be named in the error.
        int id;
        // id is reassigned before every lookup, so a break leaves it holding the id that was not
        // found. For example, if nameText is missing, descText and guidelineNum were found, id
        // already holds the third id, and the message names that one.
        missingId: {
            id = 2131231337;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = 2131231352;
            Guideline guidelineNum = ViewBindings.findChildViewById(rootView, id);
            if (guidelineNum == null) {
                break missingId;
            }

            id = 2131231353;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131231354;
            TextView numberText = ViewBindings.findChildViewById(rootView, id);
            if (numberText == null) {
                break missingId;
            }

            id = 2131231359;
            TextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a FrameLayout.
            return new GuidelineTextBinding((FrameLayout) rootView, descText, guidelineNum, nameText, numberText,
                    unitText);
        }
        // getResourceName gives the id's package:type/name form for the message and throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
