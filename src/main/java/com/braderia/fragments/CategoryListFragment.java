package com.braderia.fragments;

/**
 * The wallpapers of one category (arguments "cid", "cname"), newest first.
 */
public class CategoryListFragment extends ListPage {
}
