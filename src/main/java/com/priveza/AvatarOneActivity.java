package com.priveza;

/** A grid of the avatars the app's list names; a tap shows one in PhotoActivity. */
public class AvatarOneActivity extends WallpaperOneActivity {
    public AvatarOneActivity() {
        list = "Avatar";
        title = "头像";
    }
}
