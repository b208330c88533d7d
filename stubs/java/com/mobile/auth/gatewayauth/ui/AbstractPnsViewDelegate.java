// Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth): the delegate of a custom view
// registered through AuthRegisterXmlConfig (DialogAuthConfig). The auth page inflates the layout,
// hands the view over with setRootView, then calls onViewCreated.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public final void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
