/*
 * Holds the views of an unpaid-order dialog: a LinearLayout root, cancel and confirm images, and
 * title, content, original price, coupon amount and daily price texts. inflate inflates the layout
 * and passes the root to bind. bind looks up all seven children by id and throws when any of them
 * is absent, so a returned binding never holds a null view.
 */
package binding;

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
 * Unpaid-order retention dialog (layout video_dialog_not_pay_order).
 */
public final class VideoNotPayOrderBinding implements ViewBinding {
    /**
     * The inflated root, which getRoot returns.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView cancelButton;
    @NonNull
    public final ImageView confirmButton;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvOriginalPrice;
    @NonNull
    public final TextView tvCouponAmount;
    @NonNull
    public final TextView tvDailyPrice;

    /**
     * Takes views that have already been found; bind is the path that checks each one for null
     * first.
     */
    public VideoNotPayOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancelButton, @NonNull ImageView confirmButton, @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull TextView tvOriginalPrice, @NonNull TextView tvCouponAmount, @NonNull TextView tvDailyPrice) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvCouponAmount = tvCouponAmount;
        this.tvDailyPrice = tvDailyPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoNotPayOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent layout to resolve the root's layout
        // attributes against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoNotPayOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated without attaching so that the call returns the layout root rather than
        // the parent; attaching is done below.
        View root = inflater.inflate(2131427658, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoNotPayOrderBinding bind(@NonNull View rootView) {
        // Holds the id being tried, so after a break it identifies the missing view.
        int id;
        // Any failed lookup breaks out to the throw below; a full success returns from inside the
        // block.
        missingId: {
            id = 2131231265;
            // The lookups run in a fixed order, and the first missing view stops the search.
            ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = 2131231270;
            ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = 2131231274;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = 2131231267;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = 2131231272;
            TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalPrice == null) {
                break missingId;
            }

            id = 2131231273;
            TextView tvCouponAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvCouponAmount == null) {
                break missingId;
            }

            id = 2131231268;
            TextView tvDailyPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvDailyPrice == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; any other root type throws
            // ClassCastException.
            return new VideoNotPayOrderBinding((LinearLayout) rootView, cancelButton, confirmButton, tvTitle, tvContent, tvOriginalPrice, tvCouponAmount, tvDailyPrice);
        }
        // If, for example, the cancel button is found but the confirm button is not, the message
        // names the confirm button's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
