package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.round.JBUIRoundTextView;

/**
 * Binding for a LinearLayout root with thirteen required children, including three Guideline
 * views. All fields are final and non-null after a successful bind.
 */
public final class InfoCardBinding implements ViewBinding {
    public final @NonNull LinearLayout rootLayout;

    public final @NonNull TextView titleText;

    public final @NonNull Guideline startGuideline;

    public final @NonNull ImageView iconImage;

    public final @NonNull LinearLayout infoLayout;

    public final @NonNull TextView labelText;

    public final @NonNull JBUIRoundTextView badgeButton;

    public final @NonNull ImageView avatarImage;

    public final @NonNull Guideline middleGuideline;

    public final @NonNull JBUIRoundTextView actionButton;

    public final @NonNull TextView valueText;

    public final @NonNull TextView secondaryText;

    public final @NonNull JBUIRoundTextView primaryButton;

    public final @NonNull Guideline endGuideline;

    /**
     * Takes the views as given without verifying them. The argument order must match the fields,
     * because many share a type: four TextViews, three round text views, three Guidelines and two
     * ImageViews. A swap would still compile.
     */
    public InfoCardBinding(@NonNull LinearLayout rootLayout, @NonNull TextView titleText,
            @NonNull Guideline startGuideline, @NonNull ImageView iconImage,
            @NonNull LinearLayout infoLayout, @NonNull TextView labelText,
            @NonNull JBUIRoundTextView badgeButton, @NonNull ImageView avatarImage,
            @NonNull Guideline middleGuideline, @NonNull JBUIRoundTextView actionButton,
            @NonNull TextView valueText, @NonNull TextView secondaryText,
            @NonNull JBUIRoundTextView primaryButton, @NonNull Guideline endGuideline) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.startGuideline = startGuideline;
        this.iconImage = iconImage;
        this.infoLayout = infoLayout;
        this.labelText = labelText;
        this.badgeButton = badgeButton;
        this.avatarImage = avatarImage;
        this.middleGuideline = middleGuideline;
        this.actionButton = actionButton;
        this.valueText = valueText;
        this.secondaryText = secondaryText;
        this.primaryButton = primaryButton;
        this.endGuideline = endGuideline;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root's layout_* attributes are not applied.
     */
    public static @NonNull InfoCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches. addView runs only when attachToParent is true, and a null
     * parent then throws a NullPointerException.
     */
    public static @NonNull InfoCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131427662, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull InfoCardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child that is missing.
        int id;
        // Checks run from titleText to endGuideline, and the first absent child ends the block.
        // The three Guidelines are required just like visible views, so a layout without one fails
        // here.
        missingId: {
            id = 2131231351;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131231360;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = 2131231361;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131231362;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = 2131231363;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = 2131231364;
            JBUIRoundTextView badgeButton = ViewBindings.findChildViewById(rootView, id);
            if (badgeButton == null) {
                break missingId;
            }

            id = 2131231365;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131231366;
            Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
            if (middleGuideline == null) {
                break missingId;
            }

            id = 2131231367;
            JBUIRoundTextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131231368;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = 2131231369;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = 2131231370;
            JBUIRoundTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = 2131231371;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other type throws ClassCastException.
            return new InfoCardBinding((LinearLayout) rootView, titleText, startGuideline, iconImage,
                    infoLayout, labelText, badgeButton, avatarImage, middleGuideline, actionButton,
                    valueText, secondaryText, primaryButton, endGuideline);
        }
        // The message names the missing resource. An id with no resource makes getResourceName
        // throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
