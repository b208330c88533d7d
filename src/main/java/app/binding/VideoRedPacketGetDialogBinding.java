/*
 * Inflates or wraps a dialog layout and exposes its nine child views as final fields, so callers
 * can set the hour, minute and second text, the title, value and price text, and wire up the close
 * and receive buttons. inflate creates the view tree and hands its root to bind. bind looks up
 * each required child by resource id and builds the binding only when every one is found. A
 * missing child ends in a NullPointerException that names that id. getRoot returns the
 * LinearLayout that serves as the dialog's content.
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

/**
 * "Receive red packet" dialog (layout video_dialog_red_packet_get).
 */
public final class VideoRedPacketGetDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ImageView receiveButton;
    @NonNull
    public final TextView hourText;
    @NonNull
    public final TextView minuteText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView priceText;

    public VideoRedPacketGetDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull ImageView receiveButton, @NonNull TextView hourText, @NonNull TextView minuteText, @NonNull TextView secondText, @NonNull TextView titleText, @NonNull TextView valueText, @NonNull TextView priceText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.receiveButton = receiveButton;
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.secondText = secondText;
        this.titleText = titleText;
        this.valueText = valueText;
        this.priceText = priceText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoRedPacketGetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a parent and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoRedPacketGetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // This always passes false to the inflater and attaches by hand afterwards, because
        // inflate with attach true would return the parent rather than the new root, and bind
        // needs the root. When attachToParent is true, parent must be non-null, since addView is
        // called on it.
        View root = inflater.inflate(2131427661, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoRedPacketGetDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so breaking out of this labelled block leaves
        // id pointing at the first view that was not found. Lookups run in field order, so an
        // earlier missing view is reported even when later ones are missing too.
        missingId: {
            id = 2131231340;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = 2131231344;
            ImageView receiveButton = ViewBindings.findChildViewById(rootView, id);
            if (receiveButton == null) {
                break missingId;
            }

            id = 2131231343;
            TextView hourText = ViewBindings.findChildViewById(rootView, id);
            if (hourText == null) {
                break missingId;
            }

            id = 2131231346;
            TextView minuteText = ViewBindings.findChildViewById(rootView, id);
            if (minuteText == null) {
                break missingId;
            }

            id = 2131231349;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = 2131231347;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131231348;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = 2131231342;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root view is not a LinearLayout.
            return new VideoRedPacketGetDialogBinding((LinearLayout) rootView, closeButton, receiveButton, hourText, minuteText, secondText, titleText, valueText, priceText);
        }
        // Turns the numeric id into its full resource name, so the exception message says which
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
