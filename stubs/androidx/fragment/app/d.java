// Stand-in: the shrunk name under which HomeFragment reaches androidx Fragment. Each member hands
// on to the real Fragment's own; the real callbacks call HomeFragment's a(...) overrides.
package androidx.fragment.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class d extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public final FragmentActivity p() {
        return getActivity();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public final Fragment w() {
        return getParentFragment();
    }

    public final Resources s() {
        return getResources();
    }

    public final LayoutInflater B() {
        return getLayoutInflater();
    }

    public void c(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
