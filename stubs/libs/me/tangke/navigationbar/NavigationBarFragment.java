// Stand-in for the navigation bar library's NavigationBarFragment (me.tangke.navigationbar): a
// support Fragment whose view is its NavigationBar above the view that subclasses build in the
// four-argument onCreateView; item clicks reach onNavigationItemClick.
package me.tangke.navigationbar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class NavigationBarFragment extends Fragment {
    private NavigationBar mNavigationBar;

    public NavigationBar getNavigationBar() {
        if (mNavigationBar == null) {
            mNavigationBar = new NavigationBar(getActivity(), new NavigationBar.OnNavigationItemClickListener() {
                @Override
                public void onNavigationItemClick(NavigationBarItem item) {
                    NavigationBarFragment.this.onNavigationItemClick(item);
                }
            });
        }
        return mNavigationBar;
    }

    public void onNavigationItemClick(NavigationBarItem item) {
        if (item.getId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(inflater.getContext());
        // Subclasses may hand back the view they built before: it leaves its old parent first.
        root.addView(detach(getNavigationBar()));
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        View view = onCreateView(inflater, container, content, savedInstanceState);
        if (view != null) {
            content.addView(detach(view));
        }
        return root;
    }

    private static View detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, ViewGroup barContentParent,
            Bundle savedInstanceState) {
        return null;
    }
}
