/*
 * Builds one product-list page per category for a tabbed pager, titles each tab with the category
 * name, and hands the page its category id as a string under the "cid" argument.
 * FragmentStatePagerAdapter calls getItem only when a page has to be created, so each call returns
 * a new fragment.
 */
package com.pellefen.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pellefen.fragment.productFragment;
import com.pellefen.model.Category;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<Category> categories = new ArrayList<Category>();
    /**
     * Leaves the category list empty, so the pager shows no pages.
     */
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabPagerAdapter(FragmentManager fm, ArrayList<Category> categories) {
        super(fm);
        this.categories=categories;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment listfragment = new productFragment();
        Bundle args=new Bundle();
        args.putString("cid", categories.get(position).getCat_id()+"");
        listfragment.setArguments(args);
        return listfragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCat_name();
    }
}
