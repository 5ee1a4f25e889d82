/*
 * Gives typed access to the four views with ids in R.layout.activity_sniffing: the bottom
 * navigation bar, the close card, the linear container and the url text field. inflate creates the
 * layout and hands its root to bind, which checks the ids in a fixed order. It either returns a
 * binding with every field set or throws for the first id it cannot find.
 */
package com.priveza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.priveza.R;
import com.priveza.widget.ActionBottomNavigationView;

/** Holds a typed reference to each view with an id in R.layout.activity_sniffing, plus its root. */
public final class ActivitySniffingBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ActionBottomNavigationView bottomNavigationView;

  @NonNull
  public final MaterialCardView close;

  @NonNull
  public final LinearLayoutCompat linear;

  @NonNull
  public final AppCompatEditText url;

  private ActivitySniffingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ActionBottomNavigationView bottomNavigationView, @NonNull MaterialCardView close,
      @NonNull LinearLayoutCompat linear, @NonNull AppCompatEditText url) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.close = close;
    this.linear = linear;
    this.url = url;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySniffingBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySniffingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards, so a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_sniffing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySniffingBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here with id still set to the id that failed, which the error
    // path below turns into a name.
    missingId: {
      id = R.id.bottomNavigationView;
      ActionBottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      // Lookups run in the order bottomNavigationView, close, linear, url; if both close and url
      // are missing, only close is reported.
      id = R.id.close;
      MaterialCardView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayoutCompat linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.url;
      AppCompatEditText url = ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      // The cast holds only while the layout's root is a LinearLayoutCompat.
      return new ActivitySniffingBinding((LinearLayoutCompat) rootView, bottomNavigationView, close,
          linear, url);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
