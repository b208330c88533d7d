/*
 * Binds a layout with a LinearLayout root and eight required descendant views, exposing each
 * through a final field. inflate builds the tree from a fixed layout resource and hands it to
 * bind. bind checks the children in field order and constructs the binding only when all of them
 * are present, otherwise it throws with the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaConstraintLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;

public final class IconItemBinding implements ViewBinding {
    public final @NonNull LinearLayout rootLayout;

    public final @NonNull View divider;

    public final @NonNull ImageView iconImage;

    public final @NonNull JBUIAlphaConstraintLayout alphaLayout;

    public final @NonNull TextView titleText;

    public final @NonNull TextView subtitleText;

    public final @NonNull TextView detailText;

    public final @NonNull JBUIAlphaImageView actionImage;

    public final @NonNull TextView trailingText;

    /**
     * Assigns each argument unchanged; no lookup or check happens here, so bind is the path that
     * ensures the views came from one tree.
     */
    public IconItemBinding(@NonNull LinearLayout rootLayout, @NonNull View divider,
            @NonNull ImageView iconImage, @NonNull JBUIAlphaConstraintLayout alphaLayout,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView detailText,
            @NonNull JBUIAlphaImageView actionImage, @NonNull TextView trailingText) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.iconImage = iconImage;
        this.alphaLayout = alphaLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.actionImage = actionImage;
        this.trailingText = trailingText;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attaching, so the caller decides where the root is added and
     * which layout params it gets.
     */
    public static @NonNull IconItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull IconItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater; the parent, if any, only shapes the root's
        // layout params.
        View root = inflater.inflate(2131427643, parent, false);
        // A null parent with attachToParent true fails at addView. The view is added before bind,
        // so a failed bind leaves it in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A child of the wrong class at a looked-up id throws ClassCastException on the typed
     * assignment, not the missing-view exception.
     */
    public static @NonNull IconItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child that is missing.
        int id;
        // If divider and iconImage are found but alphaLayout is absent, id stays at alphaLayout's
        // value and the remaining five lookups are skipped.
        missingId: {
            id = 2131231295;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131231296;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131231297;
            JBUIAlphaConstraintLayout alphaLayout = ViewBindings.findChildViewById(rootView, id);
            if (alphaLayout == null) {
                break missingId;
            }

            id = 2131231298;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131231299;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131231300;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = 2131231301;
            JBUIAlphaImageView actionImage = ViewBindings.findChildViewById(rootView, id);
            if (actionImage == null) {
                break missingId;
            }

            id = 2131231302;
            TextView trailingText = ViewBindings.findChildViewById(rootView, id);
            if (trailingText == null) {
                break missingId;
            }

            // rootView must be a LinearLayout; any other root class fails this cast after all
            // eight lookups pass.
            return new IconItemBinding((LinearLayout) rootView, divider, iconImage, alphaLayout,
                    titleText, subtitleText, detailText, actionImage, trailingText);
        }
        // Converts the id left by the break into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
