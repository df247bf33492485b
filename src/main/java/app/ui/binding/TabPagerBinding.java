/*
 * Holds a constraint-layout root, a CustomTabLayout and a ViewPager2 as final fields, and getRoot
 * returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.telraren.ui.custom.CustomTabLayout;

public final class TabPagerBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final CustomTabLayout tabLayout;
    @NonNull public final ViewPager2 viewPager;

    /**
     * References are stored as given. This class sets up no link between the tab layout and the
     * pager; it only keeps them.
     */
    public TabPagerBinding(@NonNull ConstraintLayout rootLayout, @NonNull CustomTabLayout tabLayout,
                            @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override @NonNull
    public final View getRoot() {
        return rootLayout;
    }


}
