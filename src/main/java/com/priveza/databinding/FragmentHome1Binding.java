/*
 * Holds typed references to the views of the fragment_home1 layout so callers can reach them
 * without repeated id lookups. Both inflate overloads inflate that layout and pass its root to
 * bind. bind looks up each required child by id in a fixed order and, only when every lookup
 * succeeds, passes the root and all found views to the private constructor. If a view is absent,
 * bind stops at the first one and throws a NullPointerException naming its id, so no binding
 * object is ever built with a missing view. All fields are final and set once, so a binding stays
 * tied to the one view tree it was built from.
 */
package com.priveza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.priveza.R;

/**
 * Implements ViewBinding so code that only knows that interface can still get the root through
 * getRoot; the view fields below are public and final, so callers read them directly and cannot
 * swap them.
 */
public final class FragmentHome1Binding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot; bind casts the inflated
   * root to CoordinatorLayout, so the layout's outermost element must be that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A MaterialCardView that, like several others here, has a LinearLayoutCompat partner whose id
   * carries a _back suffix; bind requires both of each pair, so deleting one from the layout makes
   * bind throw.
   */
  @NonNull
  public final MaterialCardView bzfm;

  @NonNull
  public final LinearLayoutCompat bzfmBack;

  @NonNull
  public final MaterialCardView card1;

  @NonNull
  public final MaterialCardView cardview1;

  /**
   * The one ChipGroup in the layout; only its presence is checked here, and which chips it holds
   * is left to the layout and its callers.
   */
  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final MaterialCardView close;

  /**
   * The only text input field in this binding.
   */
  @NonNull
  public final AppCompatEditText edittext1;

  @NonNull
  public final MaterialCardView gwpt;

  @NonNull
  public final LinearLayoutCompat gwptBack;

  @NonNull
  public final MaterialCardView head;

  @NonNull
  public final LinearLayoutCompat headBack;

  /**
   * The horoscope card, its _back container and the four views that follow form one group of ids
   * sharing the horoscope_ prefix, each looked up separately in bind.
   */
  @NonNull
  public final MaterialCardView horoscope;

  @NonNull
  public final LinearLayoutCompat horoscopeBack;

  @NonNull
  public final AppCompatTextView horoscopeContent;

  @NonNull
  public final AppCompatImageView horoscopeImage;

  @NonNull
  public final AppCompatTextView horoscopeText;

  @NonNull
  public final AppCompatTextView horoscopeTitle;

  @NonNull
  public final MaterialCardView lzy;

  @NonNull
  public final LinearLayoutCompat lzyBack;

  @NonNull
  public final MaterialCardView m3u8;

  @NonNull
  public final LinearLayoutCompat m3u8Back;

  /**
   * The music views that follow share the music prefix, and their layout ids are the snake_case
   * forms of these names, for example music_play_icon for musicPlayIcon and music_1 for music1.
   */
  @NonNull
  public final MaterialCardView music;

  @NonNull
  public final MaterialCardView music1;

  @NonNull
  public final LinearLayoutCompat music2;

  @NonNull
  public final AppCompatTextView musicArtist;

  /**
   * Unlike the other _back views, music_back is a MotionLayout rather than a LinearLayoutCompat,
   * so a layout change to another container type would require this field's type and the matching
   * lookup in bind to change together.
   */
  @NonNull
  public final MotionLayout musicBack;

  @NonNull
  public final MaterialCardView musicDown;

  @NonNull
  public final AppCompatImageView musicIcon;

  @NonNull
  public final MaterialCardView musicList;

  @NonNull
  public final AppCompatTextView musicName;

  @NonNull
  public final MaterialCardView musicNext;

  @NonNull
  public final MaterialCardView musicPlay;

  @NonNull
  public final AppCompatImageView musicPlayIcon;

  /**
   * The seek bar's range and progress are not set here; bind only checks that a view with the
   * music_seekbar id exists.
   */
  @NonNull
  public final AppCompatSeekBar musicSeekbar;

  @NonNull
  public final MaterialCardView musicUp;

  @NonNull
  public final MaterialCardView musics;

  @NonNull
  public final LinearLayoutCompat musicsBack;

  @NonNull
  public final MaterialCardView qmkg;

  @NonNull
  public final LinearLayoutCompat qmkgBack;

  @NonNull
  public final MaterialCardView spsp;

  @NonNull
  public final LinearLayoutCompat spspBack;

  @NonNull
  public final MaterialCardView tjxz;

  @NonNull
  public final LinearLayoutCompat tjxzBack;

  @NonNull
  public final MaterialCardView wall;

  @NonNull
  public final LinearLayoutCompat wallBack;

  /**
   * zclb has no _back partner, unlike zyxt and zzzy below it.
   */
  @NonNull
  public final MaterialCardView zclb;

  @NonNull
  public final MaterialCardView zyxt;

  @NonNull
  public final LinearLayoutCompat zyxtBack;

  @NonNull
  public final MaterialCardView zzzy;

  @NonNull
  public final LinearLayoutCompat zzzyBack;

  private FragmentHome1Binding(@NonNull CoordinatorLayout rootView, @NonNull MaterialCardView bzfm,
      @NonNull LinearLayoutCompat bzfmBack, @NonNull MaterialCardView card1,
      @NonNull MaterialCardView cardview1, @NonNull ChipGroup chipGroup, @NonNull MaterialCardView close,
      @NonNull AppCompatEditText edittext1, @NonNull MaterialCardView gwpt,
      @NonNull LinearLayoutCompat gwptBack, @NonNull MaterialCardView head,
      @NonNull LinearLayoutCompat headBack, @NonNull MaterialCardView horoscope,
      @NonNull LinearLayoutCompat horoscopeBack, @NonNull AppCompatTextView horoscopeContent,
      @NonNull AppCompatImageView horoscopeImage, @NonNull AppCompatTextView horoscopeText,
      @NonNull AppCompatTextView horoscopeTitle, @NonNull MaterialCardView lzy,
      @NonNull LinearLayoutCompat lzyBack, @NonNull MaterialCardView m3u8,
      @NonNull LinearLayoutCompat m3u8Back, @NonNull MaterialCardView music,
      @NonNull MaterialCardView music1, @NonNull LinearLayoutCompat music2,
      @NonNull AppCompatTextView musicArtist, @NonNull MotionLayout musicBack,
      @NonNull MaterialCardView musicDown, @NonNull AppCompatImageView musicIcon,
      @NonNull MaterialCardView musicList, @NonNull AppCompatTextView musicName,
      @NonNull MaterialCardView musicNext, @NonNull MaterialCardView musicPlay,
      @NonNull AppCompatImageView musicPlayIcon, @NonNull AppCompatSeekBar musicSeekbar,
      @NonNull MaterialCardView musicUp, @NonNull MaterialCardView musics,
      @NonNull LinearLayoutCompat musicsBack, @NonNull MaterialCardView qmkg,
      @NonNull LinearLayoutCompat qmkgBack, @NonNull MaterialCardView spsp,
      @NonNull LinearLayoutCompat spspBack, @NonNull MaterialCardView tjxz,
      @NonNull LinearLayoutCompat tjxzBack, @NonNull MaterialCardView wall,
      @NonNull LinearLayoutCompat wallBack, @NonNull MaterialCardView zclb,
      @NonNull MaterialCardView zyxt, @NonNull LinearLayoutCompat zyxtBack,
      @NonNull MaterialCardView zzzy, @NonNull LinearLayoutCompat zzzyBack) {
    this.rootView = rootView;
    this.bzfm = bzfm;
    this.bzfmBack = bzfmBack;
    this.card1 = card1;
    this.cardview1 = cardview1;
    this.chipGroup = chipGroup;
    this.close = close;
    this.edittext1 = edittext1;
    this.gwpt = gwpt;
    this.gwptBack = gwptBack;
    this.head = head;
    this.headBack = headBack;
    this.horoscope = horoscope;
    this.horoscopeBack = horoscopeBack;
    this.horoscopeContent = horoscopeContent;
    this.horoscopeImage = horoscopeImage;
    this.horoscopeText = horoscopeText;
    this.horoscopeTitle = horoscopeTitle;
    this.lzy = lzy;
    this.lzyBack = lzyBack;
    this.m3u8 = m3u8;
    this.m3u8Back = m3u8Back;
    this.music = music;
    this.music1 = music1;
    this.music2 = music2;
    this.musicArtist = musicArtist;
    this.musicBack = musicBack;
    this.musicDown = musicDown;
    this.musicIcon = musicIcon;
    this.musicList = musicList;
    this.musicName = musicName;
    this.musicNext = musicNext;
    this.musicPlay = musicPlay;
    this.musicPlayIcon = musicPlayIcon;
    this.musicSeekbar = musicSeekbar;
    this.musicUp = musicUp;
    this.musics = musics;
    this.musicsBack = musicsBack;
    this.qmkg = qmkg;
    this.qmkgBack = qmkgBack;
    this.spsp = spsp;
    this.spspBack = spspBack;
    this.tjxz = tjxz;
    this.tjxzBack = tjxzBack;
    this.wall = wall;
    this.wallBack = wallBack;
    this.zclb = zclb;
    this.zyxt = zyxt;
    this.zyxtBack = zyxtBack;
    this.zzzy = zzzy;
    this.zzzyBack = zzzyBack;
  }

  /**
   * Returns the same CoordinatorLayout the binding was built from; a fragment would typically
   * return this from its view-creating callback.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the layout's root parameters are not resolved
   * against any container.
   */
  @NonNull
  public static FragmentHome1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced by addView.
   */
  @NonNull
  public static FragmentHome1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when the caller asked to attach, because LayoutInflater
    // returns the parent instead of the layout root when it attaches; this keeps root as the
    // layout's own top view, which bind casts to CoordinatorLayout. Passing parent still lets the
    // root's layout parameters be built from that container.
    View root = inflater.inflate(R.layout.fragment_home1, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflating gives the same result as letting the inflater attach,
      // while keeping root pointing at the layout's top view.
      parent.addView(root);
    }
    // Any failure to find a view surfaces from here as the NullPointerException thrown by bind.
    return bind(root);
  }

  /**
   * Works on any view tree already inflated from fragment_home1, such as a fragment's existing
   * view; it does not inflate anything itself.
   */
  @NonNull
  public static FragmentHome1Binding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which the error below reports.
    int id;
    // Leaving this block by break skips the return, so control reaches the error lines below with
    // id still set to the lookup that failed, for example R.id.head_back when every earlier view
    // was found but that one was not.
    missingId: {
      id = R.id.bzfm;
      // Searches the views under rootView for this id and returns it typed to the declared
      // variable; a view with this id but of another class would fail there instead of returning
      // null.
      MaterialCardView bzfm = ViewBindings.findChildViewById(rootView, id);
      // Each lookup is checked right after it runs, so the order of the blocks decides which id is
      // reported when several views are missing at once: here bzfm is always reported first.
      if (bzfm == null) {
        break missingId;
      }

      id = R.id.bzfm_back;
      LinearLayoutCompat bzfmBack = ViewBindings.findChildViewById(rootView, id);
      if (bzfmBack == null) {
        break missingId;
      }

      id = R.id.card1;
      MaterialCardView card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.cardview1;
      MaterialCardView cardview1 = ViewBindings.findChildViewById(rootView, id);
      if (cardview1 == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.close;
      MaterialCardView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.edittext1;
      AppCompatEditText edittext1 = ViewBindings.findChildViewById(rootView, id);
      if (edittext1 == null) {
        break missingId;
      }

      id = R.id.gwpt;
      MaterialCardView gwpt = ViewBindings.findChildViewById(rootView, id);
      if (gwpt == null) {
        break missingId;
      }

      id = R.id.gwpt_back;
      LinearLayoutCompat gwptBack = ViewBindings.findChildViewById(rootView, id);
      if (gwptBack == null) {
        break missingId;
      }

      id = R.id.head;
      MaterialCardView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.head_back;
      LinearLayoutCompat headBack = ViewBindings.findChildViewById(rootView, id);
      if (headBack == null) {
        break missingId;
      }

      id = R.id.horoscope;
      MaterialCardView horoscope = ViewBindings.findChildViewById(rootView, id);
      if (horoscope == null) {
        break missingId;
      }

      id = R.id.horoscope_back;
      LinearLayoutCompat horoscopeBack = ViewBindings.findChildViewById(rootView, id);
      if (horoscopeBack == null) {
        break missingId;
      }

      id = R.id.horoscope_content;
      AppCompatTextView horoscopeContent = ViewBindings.findChildViewById(rootView, id);
      if (horoscopeContent == null) {
        break missingId;
      }

      id = R.id.horoscope_image;
      AppCompatImageView horoscopeImage = ViewBindings.findChildViewById(rootView, id);
      if (horoscopeImage == null) {
        break missingId;
      }

      id = R.id.horoscope_text;
      AppCompatTextView horoscopeText = ViewBindings.findChildViewById(rootView, id);
      if (horoscopeText == null) {
        break missingId;
      }

      id = R.id.horoscope_title;
      AppCompatTextView horoscopeTitle = ViewBindings.findChildViewById(rootView, id);
      if (horoscopeTitle == null) {
        break missingId;
      }

      id = R.id.lzy;
      MaterialCardView lzy = ViewBindings.findChildViewById(rootView, id);
      if (lzy == null) {
        break missingId;
      }

      id = R.id.lzy_back;
      LinearLayoutCompat lzyBack = ViewBindings.findChildViewById(rootView, id);
      if (lzyBack == null) {
        break missingId;
      }

      id = R.id.m3u8;
      MaterialCardView m3u8 = ViewBindings.findChildViewById(rootView, id);
      if (m3u8 == null) {
        break missingId;
      }

      id = R.id.m3u8_back;
      LinearLayoutCompat m3u8Back = ViewBindings.findChildViewById(rootView, id);
      if (m3u8Back == null) {
        break missingId;
      }

      // music, music_1 and music_2 are three distinct ids; music1 is a card while music2 is a
      // LinearLayoutCompat.
      id = R.id.music;
      MaterialCardView music = ViewBindings.findChildViewById(rootView, id);
      if (music == null) {
        break missingId;
      }

      id = R.id.music_1;
      MaterialCardView music1 = ViewBindings.findChildViewById(rootView, id);
      if (music1 == null) {
        break missingId;
      }

      id = R.id.music_2;
      LinearLayoutCompat music2 = ViewBindings.findChildViewById(rootView, id);
      if (music2 == null) {
        break missingId;
      }

      id = R.id.music_artist;
      AppCompatTextView musicArtist = ViewBindings.findChildViewById(rootView, id);
      if (musicArtist == null) {
        break missingId;
      }

      // This lookup returns the MotionLayout, not a LinearLayoutCompat, matching the type of the
      // musicBack field.
      id = R.id.music_back;
      MotionLayout musicBack = ViewBindings.findChildViewById(rootView, id);
      if (musicBack == null) {
        break missingId;
      }

      id = R.id.music_down;
      MaterialCardView musicDown = ViewBindings.findChildViewById(rootView, id);
      if (musicDown == null) {
        break missingId;
      }

      id = R.id.music_icon;
      AppCompatImageView musicIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicIcon == null) {
        break missingId;
      }

      id = R.id.music_list;
      MaterialCardView musicList = ViewBindings.findChildViewById(rootView, id);
      if (musicList == null) {
        break missingId;
      }

      id = R.id.music_name;
      AppCompatTextView musicName = ViewBindings.findChildViewById(rootView, id);
      if (musicName == null) {
        break missingId;
      }

      id = R.id.music_next;
      MaterialCardView musicNext = ViewBindings.findChildViewById(rootView, id);
      if (musicNext == null) {
        break missingId;
      }

      id = R.id.music_play;
      MaterialCardView musicPlay = ViewBindings.findChildViewById(rootView, id);
      if (musicPlay == null) {
        break missingId;
      }

      id = R.id.music_play_icon;
      AppCompatImageView musicPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayIcon == null) {
        break missingId;
      }

      id = R.id.music_seekbar;
      AppCompatSeekBar musicSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (musicSeekbar == null) {
        break missingId;
      }

      id = R.id.music_up;
      MaterialCardView musicUp = ViewBindings.findChildViewById(rootView, id);
      if (musicUp == null) {
        break missingId;
      }

      id = R.id.musics;
      MaterialCardView musics = ViewBindings.findChildViewById(rootView, id);
      if (musics == null) {
        break missingId;
      }

      id = R.id.musics_back;
      LinearLayoutCompat musicsBack = ViewBindings.findChildViewById(rootView, id);
      if (musicsBack == null) {
        break missingId;
      }

      id = R.id.qmkg;
      MaterialCardView qmkg = ViewBindings.findChildViewById(rootView, id);
      if (qmkg == null) {
        break missingId;
      }

      id = R.id.qmkg_back;
      LinearLayoutCompat qmkgBack = ViewBindings.findChildViewById(rootView, id);
      if (qmkgBack == null) {
        break missingId;
      }

      id = R.id.spsp;
      MaterialCardView spsp = ViewBindings.findChildViewById(rootView, id);
      if (spsp == null) {
        break missingId;
      }

      id = R.id.spsp_back;
      LinearLayoutCompat spspBack = ViewBindings.findChildViewById(rootView, id);
      if (spspBack == null) {
        break missingId;
      }

      id = R.id.tjxz;
      MaterialCardView tjxz = ViewBindings.findChildViewById(rootView, id);
      if (tjxz == null) {
        break missingId;
      }

      id = R.id.tjxz_back;
      LinearLayoutCompat tjxzBack = ViewBindings.findChildViewById(rootView, id);
      if (tjxzBack == null) {
        break missingId;
      }

      id = R.id.wall;
      MaterialCardView wall = ViewBindings.findChildViewById(rootView, id);
      if (wall == null) {
        break missingId;
      }

      id = R.id.wall_back;
      LinearLayoutCompat wallBack = ViewBindings.findChildViewById(rootView, id);
      if (wallBack == null) {
        break missingId;
      }

      id = R.id.zclb;
      MaterialCardView zclb = ViewBindings.findChildViewById(rootView, id);
      if (zclb == null) {
        break missingId;
      }

      id = R.id.zyxt;
      MaterialCardView zyxt = ViewBindings.findChildViewById(rootView, id);
      if (zyxt == null) {
        break missingId;
      }

      id = R.id.zyxt_back;
      LinearLayoutCompat zyxtBack = ViewBindings.findChildViewById(rootView, id);
      if (zyxtBack == null) {
        break missingId;
      }

      id = R.id.zzzy;
      MaterialCardView zzzy = ViewBindings.findChildViewById(rootView, id);
      if (zzzy == null) {
        break missingId;
      }

      id = R.id.zzzy_back;
      LinearLayoutCompat zzzyBack = ViewBindings.findChildViewById(rootView, id);
      if (zzzyBack == null) {
        break missingId;
      }

      // Reached only after every lookup above found a view; the cast of rootView throws
      // ClassCastException if the layout's top element is not a CoordinatorLayout. The argument
      // order must match the constructor's parameter order exactly, since many neighbouring
      // parameters share a type and a swap would still compile.
      return new FragmentHome1Binding((CoordinatorLayout) rootView, bzfm, bzfmBack, card1,
          cardview1, chipGroup, close, edittext1, gwpt, gwptBack, head, headBack, horoscope,
          horoscopeBack, horoscopeContent, horoscopeImage, horoscopeText, horoscopeTitle, lzy,
          lzyBack, m3u8, m3u8Back, music, music1, music2, musicArtist, musicBack, musicDown,
          musicIcon, musicList, musicName, musicNext, musicPlay, musicPlayIcon, musicSeekbar,
          musicUp, musics, musicsBack, qmkg, qmkgBack, spsp, spspBack, tjxz, tjxzBack, wall,
          wallBack, zclb, zyxt, zyxtBack, zzzy, zzzyBack);
    }
    // Turns the numeric id into its resource name through the root's Resources, so the message
    // names the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with the resource name appended to the message, for example
    // ending in the full name of zzzy_back when only that last view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
