/*
 * Binds seven children of a RelativeLayout root: a loading view, two ImageViews, a plain View, a
 * TabLayout, a LinearLayout and a ViewPager2. inflate creates the root from its layout and
 * optionally attaches it before bind resolves the children. bind looks them up in field order and
 * either builds the binding with all seven or throws naming the first missing id. The TabLayout
 * and ViewPager2 are only exposed as fields; nothing here links tabs to pages.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalnevan.videoss.usual.widget.VideoCommonLoadingView;

public final class TabPagerBinding2 implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final VideoCommonLoadingView loadingView;

    @NonNull
    public final ImageView searchView;

    /**
     * Typed as plain View, so bind accepts any view class with this id.
     */
    @NonNull
    public final View homeShotStatusHolder;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * findChildViewById returns a generic type, so a view with this id that is not a LinearLayout
     * makes the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final LinearLayout titleContainer;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final ImageView vipBanner;

    public TabPagerBinding2(@NonNull RelativeLayout rootView, @NonNull VideoCommonLoadingView loadingView,
            @NonNull ImageView searchView, @NonNull View homeShotStatusHolder, @NonNull TabLayout tabLayout,
            @NonNull LinearLayout titleContainer, @NonNull ViewPager2 pager, @NonNull ImageView vipBanner) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.searchView = searchView;
        this.homeShotStatusHolder = homeShotStatusHolder;
        this.tabLayout = tabLayout;
        this.titleContainer = titleContainer;
        this.pager = pager;
        this.vipBanner = vipBanner;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to the addView below, which runs only when attachToParent is true and
        // then needs a non-null parent.
        View root = inflater.inflate(2131427667, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding2 bind(@NonNull View rootView) {
        // id holds the last looked-up id so a missing view can be named in the error.
        int id;
        // id is reassigned before each of the seven lookups, so a break leaves the missing one's
        // id. For example, if only the pager is absent, six lookups succeed, id holds the sixth
        // id, and the message names the pager.
        missingId: {
            id = 2131231030;
            VideoCommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = 2131231031;
            ImageView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = 2131231032;
            View homeShotStatusHolder = ViewBindings.findChildViewById(rootView, id);
            if (homeShotStatusHolder == null) {
                break missingId;
            }

            id = 2131231033;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = 2131231034;
            LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            id = 2131231035;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = 2131231036;
            ImageView vipBanner = ViewBindings.findChildViewById(rootView, id);
            if (vipBanner == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a RelativeLayout.
            return new TabPagerBinding2((RelativeLayout) rootView, loadingView, searchView, homeShotStatusHolder,
                    tabLayout, titleContainer, pager, vipBanner);
        }
        // getResourceName gives the id's package:type/name form for the message and throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
