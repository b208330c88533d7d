/*
 * Binding for a VIP plan cell: a FrameLayout root with three text views and two plain views, badge
 * and selected. inflate creates the cell and defers to bind, which checks every child before
 * returning, so bind returns only fully resolved bindings.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * VIP plan cell (layout video_item_vip_product_view).
 */
public final class ItemVipProductBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView priceView;
    @NonNull
    public final TextView dayPriceView;
    /**
     * badgeView and selectedView are typed as View, so any widget type may back them in the
     * layout.
     */
    @NonNull
    public final View badgeView;
    @NonNull
    public final View selectedView;

    /**
     * Takes views that were already found; it does no lookup of its own.
     */
    public ItemVipProductBinding(@NonNull FrameLayout rootView, @NonNull TextView titleView, @NonNull TextView priceView, @NonNull TextView dayPriceView, @NonNull View badgeView, @NonNull View selectedView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.priceView = priceView;
        this.dayPriceView = dayPriceView;
        this.badgeView = badgeView;
        this.selectedView = selectedView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipProductBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent, not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131427681, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipProductBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is title, price, day price, badge, selected. The first null breaks out,
        // leaving id at that view, which the code after the block turns into a resource name for
        // the exception.
        missingId: {
            id = 2131232163;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131232162;
            TextView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = 2131232161;
            TextView dayPriceView = ViewBindings.findChildViewById(rootView, id);
            if (dayPriceView == null) {
                break missingId;
            }

            id = 2131232165;
            View badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            id = 2131232160;
            View selectedView = ViewBindings.findChildViewById(rootView, id);
            if (selectedView == null) {
                break missingId;
            }

            // The root must be a FrameLayout or this cast throws.
            return new ItemVipProductBinding((FrameLayout) rootView, titleView, priceView, dayPriceView, badgeView, selectedView);
        }
        // Reached only after a break, so id is the id of a missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
