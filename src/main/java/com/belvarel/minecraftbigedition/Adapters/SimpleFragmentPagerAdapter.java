/*
 * Provides three tabs for favorite maps, mods and skins. Each tab is a new fragment, and its title
 * comes from a string resource in the same order.
 */
package com.belvarel.minecraftbigedition.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvarel.minecraftbigedition.Fragments.FavoriteMapsFragment;
import com.belvarel.minecraftbigedition.Fragments.FavoriteModsFragment;
import com.belvarel.minecraftbigedition.Fragments.FavoriteSkinsFragment;
import com.belvarel.minecraftbigedition.Fragments.MapsFragment;
import com.belvarel.minecraftbigedition.R;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }
    @Override
    public Fragment getItem(int position){
        // Positions 0, 1 and 2 give the three favorites fragments. MapsFragment is returned only
        // for other positions, which a pager with a count of 3 does not ask for.
        if (position == 0) return new FavoriteMapsFragment();
        else if (position == 1) return new FavoriteModsFragment();
        else if (position == 2) return new FavoriteSkinsFragment();
        return new MapsFragment();
    }

    @Override
    public int getCount(){
        // Fixed at three tabs; this must match the cases in getItem and getPageTitle.
        return 3;
    }
    @Override
    public CharSequence getPageTitle(int position){
        switch (position){
            case 0: return  mContext.getString(R.string.maps);
            case 1: return  mContext.getString(R.string.mods);
            case 2: return  mContext.getString(R.string.skins);
        }
        // Only positions 0 to 2 have titles; any other position gets null.
        return null;
    }
}
