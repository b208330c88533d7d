/*
 * Binds a layout with a LinearLayout root and eight required children: a progress view, two
 * rounded text views, several text views and two inner LinearLayouts. inflate builds the tree from
 * a fixed layout resource and passes it to bind. bind looks up the children in field order and
 * builds the binding only when all are present. Otherwise it throws with the resource name of the
 * first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.zalnevan.jbui.widget.JBUIProgressView;

public final class ProgressFooterBinding implements ViewBinding {
    public final @NonNull LinearLayout rootLayout;

    public final @NonNull JBUIProgressView progressBar;

    public final @NonNull JBUIRoundTextView actionButton;

    public final @NonNull JBUIRoundTextView retryButton;

    public final @NonNull TextView titleText;

    public final @NonNull LinearLayout contentLayout;

    public final @NonNull TextView messageText;

    public final @NonNull LinearLayout footerLayout;

    public final @NonNull TextView footerText;

    /**
     * Copies each view into its final field; nothing here checks that the views share one tree,
     * which bind ensures on its path.
     */
    public ProgressFooterBinding(@NonNull LinearLayout rootLayout,
            @NonNull JBUIProgressView progressBar, @NonNull JBUIRoundTextView actionButton,
            @NonNull JBUIRoundTextView retryButton, @NonNull TextView titleText,
            @NonNull LinearLayout contentLayout, @NonNull TextView messageText,
            @NonNull LinearLayout footerLayout, @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.actionButton = actionButton;
        this.retryButton = retryButton;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflating without a parent gives the root no container-built layout params until the caller
     * adds it.
     */
    public static @NonNull ProgressFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull ProgressFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that the manual addView below is the only attaching
        // step.
        View root = inflater.inflate(2131427664, parent, false);
        // A null parent with attachToParent true fails on addView, and the view is attached before
        // bind can throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Typed assignment of each lookup means a wrong view class at an id throws ClassCastException
     * instead of the missing-view exception.
     */
    public static @NonNull ProgressFooterBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child that is missing.
        int id;
        missingId: {
            // Example: with progressBar present but actionButton missing, id holds actionButton's
            // value and the last six lookups never run.
            id = 2131232109;
            JBUIProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131232110;
            JBUIRoundTextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131232111;
            JBUIRoundTextView retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = 2131232112;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131232113;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131232114;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = 2131232115;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131232116;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Only reached after all eight lookups; the root must be a LinearLayout for this cast
            // to pass.
            return new ProgressFooterBinding((LinearLayout) rootView, progressBar, actionButton,
                    retryButton, titleText, contentLayout, messageText, footerLayout, footerText);
        }
        // The id left by the break is turned into a resource name so the message identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
