/*
 * Binds a card layout with a LinearLayout root and thirteen required descendants, including three
 * ConstraintLayout Guidelines alongside text and image views, and exposes each through a final
 * field. inflate turns a fixed layout resource into a view tree and passes it to bind. bind looks
 * up the children in a fixed order and returns a binding only if every one is present, otherwise
 * it throws an exception naming the first absent id. The fields are assigned once in the
 * constructor and never changed.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.round.JBUIRoundTextView;

public final class InfoCardBinding implements ViewBinding {
    public final @NonNull LinearLayout rootLayout;

    public final @NonNull TextView unitText;

    /**
     * A Guideline is a ConstraintLayout positioning helper, so this field exists for lookup and
     * layout, not for showing content.
     */
    public final @NonNull Guideline startGuideline;

    public final @NonNull ImageView closeImage;

    public final @NonNull LinearLayout infoLayout;

    public final @NonNull TextView labelText;

    public final @NonNull JBUIRoundTextView hourText;

    public final @NonNull ImageView useImage;

    public final @NonNull Guideline middleGuideline;

    public final @NonNull JBUIRoundTextView minuteText;

    public final @NonNull TextView valueText;

    public final @NonNull TextView secondaryText;

    public final @NonNull JBUIRoundTextView secondText;

    public final @NonNull Guideline endGuideline;

    /**
     * Takes every view as given; argument order matches bind's lookup order, which is the order of
     * the fields.
     */
    public InfoCardBinding(@NonNull LinearLayout rootLayout, @NonNull TextView unitText,
            @NonNull Guideline startGuideline, @NonNull ImageView closeImage,
            @NonNull LinearLayout infoLayout, @NonNull TextView labelText,
            @NonNull JBUIRoundTextView hourText, @NonNull ImageView useImage,
            @NonNull Guideline middleGuideline, @NonNull JBUIRoundTextView minuteText,
            @NonNull TextView valueText, @NonNull TextView secondaryText,
            @NonNull JBUIRoundTextView secondText, @NonNull Guideline endGuideline) {
        this.rootLayout = rootLayout;
        this.unitText = unitText;
        this.startGuideline = startGuideline;
        this.closeImage = closeImage;
        this.infoLayout = infoLayout;
        this.labelText = labelText;
        this.hourText = hourText;
        this.useImage = useImage;
        this.middleGuideline = middleGuideline;
        this.minuteText = minuteText;
        this.valueText = valueText;
        this.secondaryText = secondaryText;
        this.secondText = secondText;
        this.endGuideline = endGuideline;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * The single-argument form inflates with no parent and no attaching, leaving the root without
     * container-built layout params.
     */
    public static @NonNull InfoCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull InfoCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params; attachToRoot is always false, and
        // attaching happens just below if requested.
        View root = inflater.inflate(2131427662, parent, false);
        // attachToParent true requires a non-null parent. The root is added before bind, so it
        // remains attached if bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // All lookups happen in bind, so inflate fails exactly as bind does.
        return bind(root);
    }

    public static @NonNull InfoCardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child that is missing.
        int id;
        // Checks run from unitText to endGuideline, and the first absent child ends the block.
        // The three Guidelines are required just like visible views, so a layout without one fails
        // here.
        missingId: {
            // Example: if unitText is found but startGuideline is not, id is left at
            // startGuideline's value and the eleven lookups after it never run.
            id = 2131231351;
            TextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = 2131231360;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = 2131231361;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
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
            // hourText, minuteText and secondText share one view class; each assignment still
            // fails with ClassCastException if its id holds another class.
            JBUIRoundTextView hourText = ViewBindings.findChildViewById(rootView, id);
            if (hourText == null) {
                break missingId;
            }

            id = 2131231365;
            ImageView useImage = ViewBindings.findChildViewById(rootView, id);
            if (useImage == null) {
                break missingId;
            }

            id = 2131231366;
            Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
            if (middleGuideline == null) {
                break missingId;
            }

            id = 2131231367;
            JBUIRoundTextView minuteText = ViewBindings.findChildViewById(rootView, id);
            if (minuteText == null) {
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
            JBUIRoundTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = 2131231371;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded; rootView must also be a
            // LinearLayout or this cast throws.
            return new InfoCardBinding((LinearLayout) rootView, unitText, startGuideline, closeImage,
                    infoLayout, labelText, hourText, useImage, middleGuideline, minuteText,
                    valueText, secondaryText, secondText, endGuideline);
        }
        // Resolves the id kept by the break into its full resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never gets a card binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
