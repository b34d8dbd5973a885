/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter, which
 * destroys off-screen fragments and keeps only their saved state; page count and items come from
 * the supplied list, titles from a parallel list at the same index.
 */
package cn.lansabex.core.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so changes the caller makes to the list change what the pager sees; page
     * i is list.get(i).
     */
    List<Fragment> list;
    /**
     * Must be at least as long as list whenever titles are requested, because getPageTitle reads
     * it at the page index.
     */
    List<String> titles;

    public MyFragmentAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> list, List<String> titles) {
        super(fm, behavior);
        this.list = list;
        this.titles = titles;
    }

    public MyFragmentAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> list) {
        super(fm, behavior);
        this.list = list;
    }

    public MyFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    public MyFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm);
        this.titles = titles;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Both overrides only delegate to the superclass, which builds or restores the fragment from
     * getItem and saves its state on destroy.
     */
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
