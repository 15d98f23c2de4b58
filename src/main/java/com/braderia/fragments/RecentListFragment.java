package com.braderia.fragments;

/**
 * The recently viewed wallpapers (argument "pos" 3), from the cache.
 */
public class RecentListFragment extends ListPage {
}
