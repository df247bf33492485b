/*
 * Holds a ConstraintLayout root with a logo image, a tab layout and a ViewPager2 for paged
 * content. The class stores references only. Linking the tabs to the pager's pages is not done
 * here and must be done by whoever uses both fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.telraren.ui.custom.CustomTabLayout;

public final class TabPagerBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView logoImage;

    @NonNull
    public final CustomTabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    public TabPagerBinding2(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatImageView logoImage, @NonNull CustomTabLayout tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.logoImage = logoImage;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
