/*
 * Drives the main screen's cards under Robolectric, with network answers from StandInServer, and
 * checks what each card shows, plays, opens or saves. Helpers poll the main looper through waitFor
 * until images, lists or a playing track appear, and open builds the next screen from the intent
 * the last click started. The media player is captured by a ShadowMediaPlayer create listener into
 * the player field, so waitSong and the state checks read the most recently created player; a test
 * that uses player must install that listener before startMain.
 */
package com.priveza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.priveza.stubs.StandInServer;
import com.priveza.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

public class CardsTest extends AppTestBase {
    /**
     * A track's title is this prefix followed by its number, so track 2 is SONG + 2, "歌曲
     * 327703423902"; waitSong builds the media URL from the same digits.
     */
    private static final String SONG = "歌曲 32770342390";
    /**
     * Set only by the create listener that musicCardPlaysPausesGoesOnAndPlaysPick installs; stays
     * null in the other tests.
     */
    private ShadowMediaPlayer player;

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void waitImage(View view) {
        waitFor(() -> ((ImageView) view).getDrawable() != null);
    }

    /**
     * Yields the resource id the play button's drawable was created from, which tells the play
     * icon from the pause icon.
     */
    private static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.music_play_icon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The sheet may appear only after a network reply, so this first waits until the latest dialog
     * is a bottom sheet and then until its list is filled.
     */
    private static RecyclerView sheetList() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        return list(latestDialog());
    }

    private static RecyclerView list(View root) {
        RecyclerView r = root.findViewById(R.id.recyclerView);
        // The adapter is filled after a reply arrives; until rows are laid out, item would find no
        // view holder and throw.
        waitFor(() -> r.getChildCount() > 0);
        return r;
    }

    private static View item(RecyclerView r, int position) {
        // The position must already be laid out; an off-screen or missing position has no view
        // holder and this line throws.
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Activity open(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    private void waitSong(Activity a, int track) {
        // Holds only when title, player state and data source all agree; for track 2 that is title
        // "歌曲 327703423902", state STARTED and source ".../327703423902.mp3".
        waitFor(() -> text(a.findViewById(R.id.music_name)).equals(SONG + track) && player.getState() == STARTED
                && player.getDataSource().equals(DataSource.toDataSource("http://files.example/media/32770342390" + track + ".mp3")));
    }

    @Test
    public void horoscopeCardShowsDefaultPageAndShowsSavedPick() {
        MainActivity a = startMain();
        waitFor(() -> text(a.findViewById(R.id.horoscope_title)).equals("摩羯座今日运势"));
        assertEquals("摩羯座（capricorn）综合运势", text(a.findViewById(R.id.horoscope_text)));
        assertEquals("摩羯座今日运势：综合指数", text(a.findViewById(R.id.horoscope_content)).substring(0, 12));
        waitImage(a.findViewById(R.id.horoscope_image));

        // Picking item 4 must switch the card to "狮子座" and store the pick, so a second main screen
        // opens on the same sign instead of the default.
        a.findViewById(R.id.horoscope).performClick();
        RecyclerView signs = sheetList();
        assertEquals(12, signs.getAdapter().getItemCount());
        assertEquals("白羊座", text(item(signs, 0).findViewById(R.id.item_title)));
        item(signs, 4).performClick();
        waitFor(() -> text(a.findViewById(R.id.horoscope_title)).equals("狮子座今日运势"));
        assertEquals("https://m.xzw.com/fortune/leo/", a.getSharedPreferences("horoscope", 0).getString("horoscope", ""));

        MainActivity again = startMain();
        waitFor(() -> text(again.findViewById(R.id.horoscope_title)).equals("狮子座今日运势"));
    }

    @Test
    public void musicCardPlaysPausesGoesOnAndPlaysPick() {
        // Every source reports a duration of 1000 ms and no preparation delay, so the seek bar max
        // is 1000 and a track ends after 1000 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        MainActivity a = startMain();
        waitFor(() -> text(a.findViewById(R.id.music_name)).equals(SONG + 1));
        assertEquals("歌手 1", text(a.findViewById(R.id.music_artist)));
        waitImage(a.findViewById(R.id.music_icon));
        assertEquals(R.drawable.ic_music_play, icon(a));

        View play = a.findViewById(R.id.music_play);
        play.performClick();
        waitSong(a, 1);
        // Once playback has started, the loading dialog must already be gone.
        assertFalse(Utils.loadDialog.isShowing());
        assertEquals(R.drawable.ic_music_pause, icon(a));
        SeekBar bar = a.findViewById(R.id.music_seekbar);
        assertEquals(1000, bar.getMax());
        // Running 700 ms of the 1000 ms track lets the seek bar updater tick without reaching the
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(bar.getProgress() > 0);

        play.performClick();
        assertEquals(PAUSED, player.getState());
        assertEquals(R.drawable.ic_music_play, icon(a));
        play.performClick();
        assertEquals(STARTED, player.getState());

        // 700 ms of track 1 have already played, so another 1000 ms passes its end and completion
        // moves playback on to track 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitSong(a, 2);

        a.findViewById(R.id.music_list).performClick();
        RecyclerView songs = sheetList();
        assertEquals("歌单 3277034239", text(latestDialog().findViewById(R.id.title)));
        assertEquals("歌手 3", text(item(songs, 2).findViewById(R.id.item_subtitle)));
        // Position 2 is the third track; tapping it must play track 3 directly.
        item(songs, 2).performClick();
        waitSong(a, 3);
        // past the last track playback wraps to the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitSong(a, 1);

        // the player and its seek bar updater end with the screen
        main.destroy();
        // Idling runs whatever destroy posted; END means the player was released, and a zero next
        // scheduled time means no looper task, such as the seek bar updater, is still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(END, player.getState());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void musicFailuresCloseTheLoadingDialog() {
        // Setting track 1's source now throws, so pressing play fails after the loading dialog has
        // opened.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://files.example/media/327703423901.mp3"), new IOException("no stream"));
        MainActivity a = startMain();
        waitFor(() -> text(a.findViewById(R.id.music_name)).equals(SONG + 1));
        a.findViewById(R.id.music_play).performClick();
        assertTrue(Utils.loadDialog.isShowing());
        waitFor(() -> !Utils.loadDialog.isShowing());

        // With song info requests failing, picking track 2 must still close the loading dialog and
        // leave track 1's title in place.
        StandInServer.BROKEN.add("m.kuwo.cn/newh5/singles/songinfoandlrc");
        a.findViewById(R.id.music_list).performClick();
        item(sheetList(), 1).performClick();
        assertTrue(Utils.loadDialog.isShowing());
        waitFor(() -> !Utils.loadDialog.isShowing());
        assertEquals(SONG + 1, text(a.findViewById(R.id.music_name)));
    }

    @Test
    public void playlistInAnUnknownFormIsAskedForOnce() {
        String route = "nplserver.kuwo.cn/pl.svc";
        StandInServer.BROKEN.add(route);
        // HITS persists across tests, so the count is taken relative to its value before this
        // start.
        int before = StandInServer.HITS.getOrDefault(route, 0);
        startMain();
        // A waitFor on wall time acts as a 1.5 s pause that keeps running the main looper, giving
        // any retry time to happen before the count is checked.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(before + 1, (int) StandInServer.HITS.get(route));
    }

    @Test
    public void wallHeadAndMusicsCardsOpenTheirScreens() {
        MainActivity a = startMain();
        a.findViewById(R.id.wall).performClick();
        Activity wall = open(a, WallpaperOneActivity.class);
        assertEquals("壁纸", text(wall.findViewById(R.id.title)));
        // The wallpaper list opens with its first image loaded.
        waitImage(item(list(wall.getWindow().getDecorView()), 0).findViewById(R.id.item_image));

        a.findViewById(R.id.head).performClick();
        Activity head = open(a, AvatarOneActivity.class);
        assertEquals("头像", text(head.findViewById(R.id.title)));
        item(list(head.getWindow().getDecorView()), 1).performClick();
        // Item 1 is the second avatar, so the photo screen receives avatar_2.png.
        assertEquals("https://files.example/media/avatar_2.png", open(head, PhotoActivity.class).getIntent().getStringExtra("url"));

        a.findViewById(R.id.musics).performClick();
        Activity musics = open(a, MusicActivity.class);
        RecyclerView songs = list(musics.getWindow().getDecorView());
        assertEquals("歌单 3277034239", text(musics.findViewById(R.id.title)));
        assertEquals(SONG + 1, text(item(songs, 0).findViewById(R.id.item_title)));
    }

    @Test
    public void wallpaperTapShowsPhoto() {
        MainActivity a = startMain();
        a.findViewById(R.id.wall).performClick();
        Activity wall = open(a, WallpaperOneActivity.class);
        // Item 2 is the third wallpaper, whose URL ends in wallpaper_3.png.
        item(list(wall.getWindow().getDecorView()), 2).performClick();
        Activity photo = open(wall, PhotoActivity.class);
        assertEquals("https://files.example/media/wallpaper_3.png", photo.getIntent().getStringExtra("url"));
        waitImage(photo.findViewById(R.id.image));
    }

    @Test
    public void musicActivityTapPutsSongOnDisk() {
        MainActivity a = startMain();
        a.findViewById(R.id.musics).performClick();
        Activity musics = open(a, MusicActivity.class);
        item(list(musics.getWindow().getDecorView()), 1).performClick();
        File song = new File(MainActivity.saved_path_audio + SONG + "2.mp3");
        // Waits until the second track's file holds 4044 bytes, then checks the download was
        // announced.
        waitFor(() -> song.length() == 4044);
        assertEquals("已添加至下载列表", ShadowToast.getTextOfLatestToast());
    }
}
