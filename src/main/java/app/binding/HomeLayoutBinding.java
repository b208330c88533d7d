/*
 * Wraps one inflated layout whose root is a RelativeLayout and keeps final references to twenty of
 * its descendant views, so callers reach each view through a field instead of searching the tree
 * again. The inflate overloads build the tree from one fixed layout resource and pass it to bind.
 * bind looks up every child in a set order and either returns a binding with every field filled or
 * throws an exception naming the first id it could not find. Nothing changes after construction: a
 * caller inflates or binds once, then shows getRoot and works through the fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaConstraintLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.banner.JBUIBannerView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.zalnevan.videoss.usual.widget.VideoCommonEmptyView;
import com.zalnevan.videoss.usual.widget.VideoCommonLoadingView;

public final class HomeLayoutBinding implements ViewBinding {
    public final @NonNull RelativeLayout rootLayout;

    public final @NonNull JBUIBannerView bannerView;

    public final @NonNull ImageView imageView;

    public final @NonNull JBUIAlphaConstraintLayout alphaLayout;

    public final @NonNull JBUIRoundTextView descText;

    public final @NonNull TextView priceText;

    public final @NonNull LinearLayout listLayout;

    public final @NonNull VideoCommonEmptyView emptyView;

    public final @NonNull VideoCommonLoadingView loadingView;

    public final @NonNull LinearLayout alipayLayout;

    public final @NonNull Space spacer;

    public final @NonNull LinearLayout wechatLayout;

    public final @NonNull RecyclerView recyclerView;

    public final @NonNull TextView ruleText;

    /**
     * Typed as plain View, so bind accepts any view class the layout places at this id; every
     * other field needs its exact class.
     */
    public final @NonNull View statusView;

    public final @NonNull JBUIAlphaImageView alphaImage;

    public final @NonNull ConstraintLayout constraintLayout;

    public final @NonNull JBUIAlphaTextView alphaText;

    public final @NonNull TextView subtitleText;

    public final @NonNull TextView vipDaysText;

    public final @NonNull NestedScrollView scrollView;

    /**
     * Stores each view as given without checking it. bind is the only path shown that passes views
     * it has found in one tree, so a direct caller must supply views that belong together.
     */
    public HomeLayoutBinding(@NonNull RelativeLayout rootLayout,
            @NonNull JBUIBannerView bannerView, @NonNull ImageView imageView,
            @NonNull JBUIAlphaConstraintLayout alphaLayout, @NonNull JBUIRoundTextView descText,
            @NonNull TextView priceText, @NonNull LinearLayout listLayout,
            @NonNull VideoCommonEmptyView emptyView, @NonNull VideoCommonLoadingView loadingView,
            @NonNull LinearLayout alipayLayout, @NonNull Space spacer,
            @NonNull LinearLayout wechatLayout, @NonNull RecyclerView recyclerView,
            @NonNull TextView ruleText, @NonNull View statusView,
            @NonNull JBUIAlphaImageView alphaImage, @NonNull ConstraintLayout constraintLayout,
            @NonNull JBUIAlphaTextView alphaText, @NonNull TextView subtitleText,
            @NonNull TextView vipDaysText, @NonNull NestedScrollView scrollView) {
        this.rootLayout = rootLayout;
        this.bannerView = bannerView;
        this.imageView = imageView;
        this.alphaLayout = alphaLayout;
        this.descText = descText;
        this.priceText = priceText;
        this.listLayout = listLayout;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.alipayLayout = alipayLayout;
        this.spacer = spacer;
        this.wechatLayout = wechatLayout;
        this.recyclerView = recyclerView;
        this.ruleText = ruleText;
        this.statusView = statusView;
        this.alphaImage = alphaImage;
        this.constraintLayout = constraintLayout;
        this.alphaText = alphaText;
        this.subtitleText = subtitleText;
        this.vipDaysText = vipDaysText;
        this.scrollView = scrollView;
    }

    /**
     * Returns the same RelativeLayout that bind received, so its parent and layout params are
     * whatever inflate or the caller gave it.
     */
    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * With no parent, the inflater has no container from which to build layout params, so the
     * root's own layout attributes are not applied until a caller adds it somewhere.
     */
    public static @NonNull HomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull HomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params of the parent's type
        // from the root's attributes. Attaching is always false here and is done by hand below
        // instead.
        View root = inflater.inflate(2131427649, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on it
        // directly. The view is added before bind runs, so if bind throws, the view stays
        // attached.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads end in bind, so they share its lookups and its single failure
        // path.
        return bind(root);
    }

    /**
     * Each lookup result is assigned to a typed local. A view of the wrong class at a matching id
     * therefore fails with ClassCastException, not with the missing-view exception below.
     */
    public static @NonNull HomeLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child that is missing.
        int id;
        // Example: if bannerView through loadingView are all found but alipayLayout is not, id
        // still holds the value set just before that lookup. The break then skips every later
        // search and the constructor, and the message names that id's resource.
        missingId: {
            id = 2131232140;
            JBUIBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = 2131232141;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131232142;
            JBUIAlphaConstraintLayout alphaLayout = ViewBindings.findChildViewById(rootView, id);
            if (alphaLayout == null) {
                break missingId;
            }

            id = 2131232143;
            JBUIRoundTextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = 2131232144;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = 2131232145;
            LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = 2131232146;
            VideoCommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = 2131232148;
            VideoCommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = 2131232149;
            LinearLayout alipayLayout = ViewBindings.findChildViewById(rootView, id);
            if (alipayLayout == null) {
                break missingId;
            }

            id = 2131232150;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = 2131232151;
            LinearLayout wechatLayout = ViewBindings.findChildViewById(rootView, id);
            if (wechatLayout == null) {
                break missingId;
            }

            id = 2131232152;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131232153;
            TextView ruleText = ViewBindings.findChildViewById(rootView, id);
            if (ruleText == null) {
                break missingId;
            }

            id = 2131232154;
            View statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            id = 2131232155;
            JBUIAlphaImageView alphaImage = ViewBindings.findChildViewById(rootView, id);
            if (alphaImage == null) {
                break missingId;
            }

            id = 2131232156;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = 2131232157;
            JBUIAlphaTextView alphaText = ViewBindings.findChildViewById(rootView, id);
            if (alphaText == null) {
                break missingId;
            }

            id = 2131232158;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131232159;
            TextView vipDaysText = ViewBindings.findChildViewById(rootView, id);
            if (vipDaysText == null) {
                break missingId;
            }

            id = 2131232166;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // Reached only when all twenty lookups succeeded. rootView is cast to RelativeLayout
            // here, so a tree with another root class throws ClassCastException even though every
            // child was found.
            return new HomeLayoutBinding((RelativeLayout) rootView, bannerView, imageView, alphaLayout,
                    descText, priceText, listLayout, emptyView, loadingView, alipayLayout,
                    spacer, wechatLayout, recyclerView, ruleText, statusView, alphaImage,
                    constraintLayout, alphaText, subtitleText, vipDaysText, scrollView);
        }
        // getResourceName turns the numeric id into its full resource name, so the message is
        // readable rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a binding with some
        // fields unset.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
