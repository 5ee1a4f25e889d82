/*
 * Inflates the about page and writes the installed package's versionName after "版本 ", reading it
 * from PackageManager each time the view is created.
 */
package com.priveza.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priveza.R;

/** The about page: the app's name and version. */
public class Home2Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home2, container, false);
        try {
            // If the package lookup fails, the exception is dropped and the version view keeps
            // whatever text the layout gives it.
            String version = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
            ((TextView) view.findViewById(R.id.version)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return view;
    }
}
