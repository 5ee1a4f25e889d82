/*
 * Drives a home screen of tool cards: it paints each card's gradient, opens other activities, and
 * shows bottom sheets that send a pasted link to a parsing service, read the JSON reply with Gson
 * and queue files with Aria. A player card loads a fixed playlist, shows track play_position and
 * plays it through one shared MediaPlayer; musicList, initMusic and the completion listener all
 * move that index, while handler and runnable move the seek bar. A horoscope card scrapes an HTML
 * page whose address sp keeps. Utils.loadDialog is opened before most requests and dismissed in
 * their callbacks. Two nested converters rebuild relative M3U8 URLs for Aria.
 */
package com.priveza.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.m3u8.M3U8VodOption;
import com.arialyy.aria.core.processor.IBandWidthUrlConverter;
import com.arialyy.aria.core.processor.IVodTsUrlConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.priveza.AvatarOneActivity;
import com.priveza.MainActivity;
import com.priveza.MusicActivity;
import com.priveza.R;
import com.priveza.SniffingActivity;
import com.priveza.TujiActivity;
import com.priveza.WallpaperOneActivity;
import com.priveza.adapter.HoroscopeAdapter;
import com.priveza.adapter.MusicListAdapter;
import com.priveza.databinding.FragmentHome1Binding;
import com.priveza.utils.RequestNetwork;
import com.priveza.utils.UrlUtil;
import com.priveza.utils.Utils;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every request here goes through RequestNetwork with an anonymous listener. Replies are parsed
 * with Gson into HashMap<String, Object> trees, and each nested object is turned back into JSON
 * and parsed again to get a typed map, so reading a field two levels down takes two parse steps.
 */
public class Home1Fragment extends Fragment
{
	/**
	 * Takes no arguments and reads no Bundle, so everything the fragment shows comes from
	 * SharedPreferences, MainActivity's static fields and the fixed ids below.
	 */
	public static Home1Fragment newInstance()
	{
		return new Home1Fragment();
	}
	/**
	 * Set in onCreateView and read by every click handler and network callback that updates a
	 * card, so none of them can run before onCreateView.
	 */
	FragmentHome1Binding binding;
	/**
	 * One player serves the whole fragment. Each new track reuses it through reset() instead of
	 * creating another instance. onDestroy releases it.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Index into the playlist's musiclist array. musicList sets it to the tapped row, the
	 * completion listener adds one, and initMusic reads it and sets it back to 0 when it runs past
	 * the end.
	 */
	int play_position = 0;
    /**
     * Static and reassigned on each onCreateView. It holds one key, horoscope, the page address of
     * the chosen sign; the picker in initView writes it and onCreateView reads it.
     */
    public static SharedPreferences sp;
	private HashMap<String, Object> map = new HashMap<>();
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	
	/**
	 * The order matters: binding must exist before initView wires its views, and sp must be set
	 * before horoscope reads the saved address. initMusic gets play_music false, so the card is
	 * filled but nothing plays until the play button is tapped.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent and not attached; returning its root makes it the fragment's
		// view.
		binding = FragmentHome1Binding.inflate(getLayoutInflater());
		sp = requireContext().getSharedPreferences("horoscope", Context.MODE_PRIVATE);
		initView();
		// Uses the same playlist id as musicList and the completion listener, so a row index from
		// musicList points at the same track when initMusic walks on. With play_position still 0
		// this shows the first track.
		initMusic("3277034239", false);
		// The second argument is only used when no sign has been saved yet.
		horoscope(sp.getString("horoscope","https://m.xzw.com/fortune/capricorn/"));
		return binding.getRoot();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The seek bar updater reposts itself and the player plays on its own, so both end here.
		handler.removeCallbacks(runnable);
		mediaPlayer.release();
	}
	
	/**
	 * Styles every card and attaches all click handlers. The sheets that take input share one
	 * shape: cancel (button1) dismisses, confirm (button2) rejects empty input with an error
	 * toast, otherwise dismisses and starts work, and the field's end icon replaces the text with
	 * the clipboard contents.
	 */
	private void initView()
	{
		// The four numbers are passed straight to Utils.cardViewShape for card1's corners; how
		// they map to corners is decided there.
		Utils.cardViewShape(
		    requireContext(),
		    binding.card1,
		    0,
		    0,
		    28,
		    28);
		
		// Each card gets its own two-stop gradient running top-left to bottom-right. A separate
		// instance per view is kept because one Drawable holds a single set of bounds, which two
		// views of different sizes would fight over.
		GradientDrawable zyxtgradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#2B32B2"),
		    	Color.parseColor("#1488CC")});
		binding.zyxtBack
		    .setBackground(zyxtgradientDrawable);
		
		GradientDrawable horoscopegradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#16222A"),
		    	Color.parseColor("#3A6073")});
		binding.horoscopeBack
		    .setBackground(horoscopegradientDrawable);
		
		GradientDrawable gwptgradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#4C83FF"),
		    	Color.parseColor("#0396FF")});
		binding.gwptBack
		    .setBackground(gwptgradientDrawable);
		
		GradientDrawable lzygradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#1D976C"),
		    	Color.parseColor("#16A085")});
		binding.lzyBack
		    .setBackground(lzygradientDrawable);
		
		GradientDrawable musicgradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#309EB5"),
		    	Color.parseColor("#74C1CB")});
		binding.musicBack
		    .setBackground(musicgradientDrawable);
		
		GradientDrawable m3u8gradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#3B2667"),
		    	Color.parseColor("#513162")});
		binding.m3u8Back
		    .setBackground(m3u8gradientDrawable);
		
		GradientDrawable spspgradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#F5576C"),
		    	Color.parseColor("#F97794")});
		binding.spspBack
		    .setBackground(spspgradientDrawable);
		
		// These colors repeat musicBack's; tjxz repeats zyxt, zzzy repeats spsp, bzfm repeats
		// horoscope and qmkg repeats lzy. Each pair is two separate objects, so changing one
		// card's colors leaves its twin unchanged.
		GradientDrawable musicsgradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#309EB5"),
		    	Color.parseColor("#74C1CB")});
		binding.musicsBack
		    .setBackground(musicsgradientDrawable);
		
		GradientDrawable headgradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#330867"),
		    	Color.parseColor("#002661")});
		binding.headBack
		    .setBackground(headgradientDrawable);
		
		GradientDrawable wallpapergradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#764BA2"),
		    	Color.parseColor("#667EEA")});
		binding.wallBack
		    .setBackground(wallpapergradientDrawable);
		
		GradientDrawable tjxzgradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#2B32B2"),
		    	Color.parseColor("#1488CC")});
		binding.tjxzBack
		    .setBackground(tjxzgradientDrawable);
		
		GradientDrawable zzzygradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#F5576C"),
		    	Color.parseColor("#F97794")});
		binding.zzzyBack
		    .setBackground(zzzygradientDrawable);
		
		GradientDrawable bzfmgradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#16222A"),
		    	Color.parseColor("#3A6073")});
		binding.bzfmBack
		    .setBackground(bzfmgradientDrawable);
		
		GradientDrawable qmkggradientDrawable = new GradientDrawable(
		    GradientDrawable.Orientation.TL_BR,
		    new int[] {
		    	Color.parseColor("#1D976C"),
		    	Color.parseColor("#16A085")});
		binding.qmkgBack
		    .setBackground(qmkggradientDrawable);
		
		// The three cards below only start another activity, with no extras.
		binding.wall.setOnClickListener(view ->
		{
			requireContext().startActivity(
			    new Intent(requireContext(), WallpaperOneActivity.class));
		});
		
		binding.musics.setOnClickListener(view ->
		{
			requireContext().startActivity(
			    new Intent(requireContext(), MusicActivity.class));
		});
		
		binding.head.setOnClickListener(view ->
		{
			requireContext().startActivity(
			    new Intent(requireContext(), AvatarOneActivity.class));
		});
		
		// Shows a sheet with static content and no listeners, built the same way as the public
		// zclb() method.
		binding.zclb.setOnClickListener(view ->
		{
			final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
			dialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_zclb,null));
			// The sheet container's own background is cleared so only the inflated layout's
			// background is drawn; every sheet in this file does the same.
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
			dialog.show();
			// Set up after show(); it turns on automatic dark mode and sets the navigation bar
			// color and dark icons for this dialog. Every sheet in this file repeats these calls.
			ImmersionBar.with(requireActivity(), dialog)
				.autoDarkModeEnable(true)
				.navigationBarColor(R.color.backgroundColor)
				.navigationBarDarkIcon(true)
				.init();
		});
		
		// Both buttons in this sheet only dismiss it; nothing is read from the layout.
		binding.zzzy.setOnClickListener(view ->
		{
			final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
			View dialogView = getLayoutInflater().inflate(R.layout.dialog_zytq,null);
			dialog.setContentView(dialogView);
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
			dialog.show();
			ImmersionBar.with(requireActivity(), dialog)
				.autoDarkModeEnable(true)
				.navigationBarColor(R.color.backgroundColor)
				.navigationBarDarkIcon(true)
				.init();
			
			MaterialButton button1 = dialogView.findViewById(R.id.button1);
			MaterialButton button2 = dialogView.findViewById(R.id.button2);
			
			button1.setOnClickListener(v ->
			{
				dialog.dismiss();
			});
			
			button2.setOnClickListener(v ->
			{
				dialog.dismiss();
			});
			
		});
		
		// Fetches a JSON array of signs, each an object with a url key, and lists them in a sheet.
		// Picking one stores that url under horoscope and reloads the card at once, so the choice
		// also holds on the next onCreateView.
		binding.horoscope.setOnClickListener(view->
		{
			Utils.LoadingDialog(requireContext());
			new RequestNetwork(requireActivity()).startRequestNetwork("GET", "https://files.example/tools/raw/master/Horoscope.json", "", new RequestNetwork.RequestListener() {
					@Override
					public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
					{
						// Dismissed before parsing, so the spinner goes away even when the reply
						// cannot be parsed and the catch shows nothing.
						Utils.loadDialog.dismiss();
						try
						{
							// TypeToken carries the generic type to Gson; JSON numbers arrive as
							// Double and nested objects as maps.
							final ArrayList<HashMap<String, Object>> list = new Gson().fromJson(response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
							View dialogView = getLayoutInflater().inflate(R.layout.dialog_horoscope_switch,null);
							dialog.setContentView(dialogView);
							dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
							dialog.show();
							ImmersionBar.with(requireActivity(), dialog)
								.autoDarkModeEnable(true)
								.navigationBarColor(R.color.backgroundColor)
								.navigationBarDarkIcon(true)
								.init();
								
							RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
							HoroscopeAdapter horoscopeAdapter = new HoroscopeAdapter(requireContext(), list);
							// The position the adapter reports indexes the same list it was built
							// from, so list.get(position) is that row's entry.
							horoscopeAdapter.setmOnItemClickListener((v, position) -> {
								dialog.dismiss();
								sp.edit()
								    .putString("horoscope",String.valueOf(list.get(position).get("url")))
											.apply();
								 horoscope(String.valueOf(list.get(position).get("url")));
							});
							recyclerView.setAdapter(horoscopeAdapter);
							
						}catch (Exception e){}
					}

					@Override
					public void onErrorResponse(String tag, String message)
					{
						Utils.loadDialog.dismiss();
					}
				});
		});
		
		// Opens the picker for the same playlist the player card uses.
		binding.musicList.setOnClickListener(view ->
		{
			musicList("3277034239");
		});
		
		// Opens SniffingActivity with a start page passed under the extra key zyxt_url.
		binding.zyxt.setOnClickListener(view ->
		{
			Intent intent = new Intent(requireContext(), SniffingActivity.class);
			intent.putExtra("zyxt_url","https://www.sogou.com");
			requireContext().startActivity(intent);
		});
		
		// Sends the pasted share link to a resolver API whose JSON data object gives a direct url
		// and a file name, then queues the download under MainActivity.saved_path_lanzou.
		binding.lzy.setOnClickListener(view ->
		{
			final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
			View dialogView = getLayoutInflater().inflate(R.layout.dialog_lzy_edit,null);
			dialog.setContentView(dialogView);
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
			dialog.show();
			ImmersionBar.with(requireActivity(), dialog)
				.autoDarkModeEnable(true)
				.navigationBarColor(R.color.backgroundColor)
				.navigationBarDarkIcon(true)
				.init();
			
			MaterialButton button1 = dialogView.findViewById(R.id.button1);
			MaterialButton button2 = dialogView.findViewById(R.id.button2);
			TextInputEditText textInputEditText = dialogView.findViewById(R.id.textInputEditText);
			
			button1.setOnClickListener(v ->
			{
				dialog.dismiss();
			});
			
			button2.setOnClickListener(v ->
			{
				// TextUtils.isEmpty is true for null and for a zero-length text, so a field
				// holding only spaces passes this check.
				if(TextUtils.isEmpty(textInputEditText.getText()))
				{
					FancyToast.makeText(requireContext(), "输入不能为空", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();
				}else
				{
					dialog.dismiss();
					Utils.LoadingDialog(requireContext());
					// Uri.encode turns the whole link into one query value, so characters such as
					// & or ? inside it do not split the outer query.
					new RequestNetwork(requireActivity()).startRequestNetwork("GET", "https://apis.jxcxin.cn/api/lanzou?url="+Uri.encode(String.valueOf(textInputEditText.getText())), "", new RequestNetwork.RequestListener() {
							@Override
							public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
							{
								try
								{
									Utils.loadDialog.dismiss();
									HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
									// data is rebuilt as its own map; its url and name fields feed
									// the download below.
									HashMap<String, Object> map1 = new Gson().fromJson(new Gson().toJson(map.get("data")), new TypeToken<HashMap<String, Object>>(){}.getType());
									
									FancyToast.makeText(requireContext(), "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO, true).show();
									// The Aria chain used throughout: load the source, skip Aria's
									// permission check, give the full target path including the
									// file name, then create the task.
									Aria.download(getContext())
	                    .load(String.valueOf(map1.get("url"))) 
	                    .ignoreCheckPermissions() 
	                    .setFilePath(MainActivity.saved_path_lanzou+fileNameOf(map1.get("name"))) 
	                    .create();
									
								}catch(Exception e){Utils.loadDialog.dismiss();}
							}

							@Override
							public void onErrorResponse(String tag, String message)
							{
								Utils.loadDialog.dismiss();
							}
					});
			}});
			
			TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
			textInputLayout.setEndIconOnClickListener(view2->
			{
				// Replaces the whole field with whatever Utils.paste returns; the same end-icon
				// handler appears in every input sheet.
				textInputEditText.setText(Utils.paste(requireContext()));
			});
		});
		
		// Downloads an HLS playlist straight from the typed address with no parse request of its
		// own. The result is named by the current time in milliseconds with an .mp4 suffix under
		// MainActivity.saved_path_m3u8.
		binding.m3u8.setOnClickListener(view ->
		{
			final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
			View dialogView = getLayoutInflater().inflate(R.layout.dialog_m3u8_edit,null);
			dialog.setContentView(dialogView);
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
			dialog.show();
			ImmersionBar.with(requireActivity(), dialog)
				.autoDarkModeEnable(true)
				.navigationBarColor(R.color.backgroundColor)
				.navigationBarDarkIcon(true)
				.init();
			
			MaterialButton button1 = dialogView.findViewById(R.id.button1);
			MaterialButton button2 = dialogView.findViewById(R.id.button2);
			TextInputEditText textInputEditText = dialogView.findViewById(R.id.textInputEditText);
			
			button1.setOnClickListener(v ->
			{
				dialog.dismiss();
			});
			
			button2.setOnClickListener(v ->
			{
								if(TextUtils.isEmpty(textInputEditText.getText()))
				{
					FancyToast.makeText(requireContext(), "输入不能为空", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();
				}else
				{
					dialog.dismiss();
					FancyToast.makeText(requireContext(), "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO, true).show();
					M3U8VodOption option = new M3U8VodOption();
					// Turns off Aria's default URL conversion, so the converters set on the next
					// two lines build the variant and segment addresses instead.
					option.setUseDefConvert(false);
					option.setVodTsUrlConvert(new VodTsUrlConverter());
					option.setBandWidthUrlConverter(new BandWidthUrlConverter());
					Aria.download(requireContext())
						.load(String.valueOf(textInputEditText.getText()))
						.ignoreCheckPermissions()
						.setFilePath(MainActivity.saved_path_m3u8 + System.currentTimeMillis() + ".mp4")
						.m3u8VodOption(option)
						.create();
				}
			});
			
			TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
			textInputLayout.setEndIconOnClickListener(view2->
			{
				textInputEditText.setText(Utils.paste(requireContext()));
			});
		});
		
		// Resolves a share link to an image set. A data object whose imgs array is non-empty opens
		// TujiActivity with the list and caption; an empty array or a reply without data shows an
		// error toast.
		binding.tjxz.setOnClickListener(view ->
		{
			final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
			View dialogView = getLayoutInflater().inflate(R.layout.dialog_tjxz_edit,null);
			dialog.setContentView(dialogView);
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
			dialog.show();
			ImmersionBar.with(requireActivity(), dialog)
				.autoDarkModeEnable(true)
				.navigationBarColor(R.color.backgroundColor)
				.navigationBarDarkIcon(true)
				.init();
			
			MaterialButton button1 = dialogView.findViewById(R.id.button1);
			MaterialButton button2 = dialogView.findViewById(R.id.button2);
			TextInputEditText textInputEditText = dialogView.findViewById(R.id.textInputEditText);
			
			button1.setOnClickListener(v ->
			{
				dialog.dismiss();
			});
			
			button2.setOnClickListener(v ->
			{
				if(TextUtils.isEmpty(textInputEditText.getText()))
				{
					FancyToast.makeText(requireContext(), "输入不能为空", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();
				}else
				{
					dialog.dismiss();
					Utils.LoadingDialog(requireContext());
					// The field text passes through UrlUtil.getUrl and the result is encoded as
					// the url query value of the parse request.
					new RequestNetwork(requireActivity()).startRequestNetwork("GET", "https://hhm.feeprint.com/video?userId=YOUR_USER_ID&secretKey=YOUR_SECRET_KEY&url="+Uri.encode(UrlUtil.getUrl(textInputEditText.getText().toString())), "", new RequestNetwork.RequestListener() {
							@Override
							public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
							{
								Utils.loadDialog.dismiss();
								try
								{
									final HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
										// The reply is treated as a success only when it has a
										// data key; its value is not checked further here.
										if(map.containsKey("data"))
										{
											HashMap<String, Object> map1 = new Gson().fromJson(new Gson().toJson(map.get("data")), new TypeToken<HashMap<String, Object>>(){}.getType());
											final ArrayList<String> list = new Gson().fromJson(new Gson().toJson(map1.get("imgs")), new TypeToken<ArrayList<String>>(){}.getType());
											// Only an imgs array that is present and empty reaches
											// this toast; a missing imgs parses from JSON null to
											// null, and list.size() then ends in the catch.
											if (list.size() == 0)
											{
												FancyToast.makeText(requireContext(), "解析失败，请检查是否为图集作品", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();
											}else
											{
												Intent intent = new Intent(requireContext(), TujiActivity.class);
												// ArrayList<String> is Serializable, so the list
												// travels as a serializable extra under imgs.
												intent.putExtra("imgs",list);
												intent.putExtra("text",String.valueOf(map1.get("text")));
												requireContext().startActivity(intent);
											}
										}else {FancyToast.makeText(requireContext(), "解析失败", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();}
								}catch(Exception e){}
							}

							@Override
							public void onErrorResponse(String tag, String message)
							{
								Utils.loadDialog.dismiss();
							}
					});
				}
			});
			
			TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
			textInputLayout.setEndIconOnClickListener(view2->
			{
				textInputEditText.setText(Utils.paste(requireContext()));
			});
		});
		
		// Same parse request as tjxz, but the reply is read as a video: data's text, cover and
		// video fields fill a second sheet whose cards copy the text, download the cover as .png
		// and download the video as .mp4.
		binding.gwpt.setOnClickListener(view ->
		{
			final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
			View dialogView = getLayoutInflater().inflate(R.layout.dialog_gwsp_edit,null);
			dialog.setContentView(dialogView);
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
			dialog.show();
			ImmersionBar.with(requireActivity(), dialog)
				.autoDarkModeEnable(true)
				.navigationBarColor(R.color.backgroundColor)
				.navigationBarDarkIcon(true)
				.init();
			
			MaterialButton button1 = dialogView.findViewById(R.id.button1);
			MaterialButton button2 = dialogView.findViewById(R.id.button2);
			TextInputEditText textInputEditText = dialogView.findViewById(R.id.textInputEditText);
			
			button1.setOnClickListener(v ->
			{
				dialog.dismiss();
			});
			
			button2.setOnClickListener(v ->
			{
				if(TextUtils.isEmpty(textInputEditText.getText()))
				{
					FancyToast.makeText(requireContext(), "输入不能为空", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();
				}else
				{
					dialog.dismiss();
					Utils.LoadingDialog(requireContext());
					new RequestNetwork(requireActivity()).startRequestNetwork("GET", "https://hhm.feeprint.com/video?userId=YOUR_USER_ID&secretKey=YOUR_SECRET_KEY&url="+Uri.encode(UrlUtil.getUrl(textInputEditText.getText().toString())), "", new RequestNetwork.RequestListener() {
							@Override
							public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
							{
								Utils.loadDialog.dismiss();
								try
								{
									final HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
									if (map.containsKey("data")) {
										HashMap<String,Object> map1 = new Gson().fromJson(new Gson().toJson(map.get("data")), new TypeToken<HashMap<String, Object>>() {}.getType());
											//视频解析
											final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
											// This dialog and dialogView shadow the outer ones by
											// name inside the listener; the input sheet was
											// dismissed before the request was sent.
											View dialogView = getLayoutInflater().inflate(R.layout.dialog_dsp,null);
											dialog.setContentView(dialogView);
											dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
											dialog.show();
											ImmersionBar.with(requireActivity(), dialog)
												.autoDarkModeEnable(true)
												.navigationBarColor(R.color.backgroundColor)
												.navigationBarDarkIcon(true)
												.init();
											
											final AppCompatTextView text = dialogView.findViewById(R.id.text);
											// Gson maps JSON strings to String, so the cast holds
											// for string fields, and a missing field gives null,
											// which a TextView shows as empty text.
											text.setText((CharSequence) map1.get("text"));
											AppCompatTextView cover = dialogView.findViewById(R.id.cover);
											cover.setText((CharSequence) map1.get("cover"));
											AppCompatTextView video = dialogView.findViewById(R.id.video);
											video.setText((CharSequence) map1.get("video"));
											
											MaterialCardView copy = dialogView.findViewById(R.id.copy);
											MaterialCardView down_img = dialogView.findViewById(R.id.down_img);
											MaterialCardView down_video = dialogView.findViewById(R.id.down_video);
											
											copy.setOnClickListener(view2->
											{
												ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
												// Copies the caption as shown in the sheet, not a
												// fresh value from the reply.
												ClipData clip = ClipData.newPlainText("clipboard", text.getText());
												clipboard.setPrimaryClip(clip);
												FancyToast.makeText(requireContext(), "复制成功", FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, true).show();
											});
											
											down_img.setOnClickListener(view2->
											{
												FancyToast.makeText(requireContext(), "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO, true).show();
												// The file name is the tap time in milliseconds, so
												// each tap on this card queues another copy under a
												// new name, for example 1700000000000.png and then
												// 1700000000450.png.
												Aria.download(getContext())
				                   .load(String.valueOf(map1.get("cover"))) 
				                   .ignoreCheckPermissions() 
				                   .setFilePath(MainActivity.saved_path_image+System.currentTimeMillis()+".png") 
				                   .create();  
											});
											
											down_video.setOnClickListener(view2->
											{
												FancyToast.makeText(requireContext(), "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO, true).show();
												Aria.download(getContext())
				                   .load(String.valueOf(map1.get("video"))) 
				                   .ignoreCheckPermissions() 
				                   .setFilePath(MainActivity.saved_path_video+System.currentTimeMillis()+".mp4") 
				                   .create(); 
											});
											
									}else FancyToast.makeText(requireContext(), "解析失败", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();
								}catch(Exception e){}
							}

							@Override
							public void onErrorResponse(String tag, String message)
							{
								Utils.loadDialog.dismiss();
							}
					});
			}});
			
			TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
			textInputLayout.setEndIconOnClickListener(view2->
			{
				textInputEditText.setText(Utils.paste(requireContext()));
			});
		});
		
		// Same endpoint and same result sheet as gwpt; only the input layout inflated here
		// differs.
		binding.spsp.setOnClickListener(view ->
		{
			final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
			View dialogView = getLayoutInflater().inflate(R.layout.dialog_spsp_edit,null);
			dialog.setContentView(dialogView);
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
			dialog.show();
			ImmersionBar.with(requireActivity(), dialog)
				.autoDarkModeEnable(true)
				.navigationBarColor(R.color.backgroundColor)
				.navigationBarDarkIcon(true)
				.init();
			
			MaterialButton button1 = dialogView.findViewById(R.id.button1);
			MaterialButton button2 = dialogView.findViewById(R.id.button2);
			TextInputEditText textInputEditText = dialogView.findViewById(R.id.textInputEditText);
			
			button1.setOnClickListener(v ->
			{
				dialog.dismiss();
			});
			
			button2.setOnClickListener(v ->
			{
				if(TextUtils.isEmpty(textInputEditText.getText()))
				{
					FancyToast.makeText(requireContext(), "输入不能为空", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();
				}else
				{
					dialog.dismiss();
					Utils.LoadingDialog(requireContext());
					new RequestNetwork(requireActivity()).startRequestNetwork("GET", "https://hhm.feeprint.com/video?userId=YOUR_USER_ID&secretKey=YOUR_SECRET_KEY&url="+Uri.encode(UrlUtil.getUrl(textInputEditText.getText().toString())), "", new RequestNetwork.RequestListener() {
							@Override
							public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
							{
								Utils.loadDialog.dismiss();
								try
								{
									final HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
									if(map.containsKey("data"))
									{
											HashMap<String,Object> map1 = new Gson().fromJson(new Gson().toJson(map.get("data")), new TypeToken<HashMap<String, Object>>() {}.getType());
											//视频解析
											final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
											View dialogView = getLayoutInflater().inflate(R.layout.dialog_dsp,null);
											dialog.setContentView(dialogView);
											dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
											dialog.show();
											ImmersionBar.with(requireActivity(), dialog)
												.autoDarkModeEnable(true)
												.navigationBarColor(R.color.backgroundColor)
												.navigationBarDarkIcon(true)
												.init();
											
											final AppCompatTextView text = dialogView.findViewById(R.id.text);
											text.setText((CharSequence) map1.get("text"));
											AppCompatTextView cover = dialogView.findViewById(R.id.cover);
											cover.setText((CharSequence) map1.get("cover"));
											AppCompatTextView video = dialogView.findViewById(R.id.video);
											video.setText((CharSequence) map1.get("video"));
											
											MaterialCardView copy = dialogView.findViewById(R.id.copy);
											MaterialCardView down_img = dialogView.findViewById(R.id.down_img);
											MaterialCardView down_video = dialogView.findViewById(R.id.down_video);
											
											copy.setOnClickListener(view2->
											{
												ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
												ClipData clip = ClipData.newPlainText("clipboard", text.getText());
												clipboard.setPrimaryClip(clip);
												FancyToast.makeText(requireContext(), "复制成功", FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, true).show();
											});
											
											down_img.setOnClickListener(view2->
											{
												FancyToast.makeText(requireContext(), "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO, true).show();
												Aria.download(getContext())
					                   .load(String.valueOf(map1.get("cover"))) 
					                   .ignoreCheckPermissions() 
					                   .setFilePath(MainActivity.saved_path_image+System.currentTimeMillis()+".png") 
					                   .create();  
											});
											
											down_video.setOnClickListener(view2->
											{
												FancyToast.makeText(requireContext(), "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO, true).show();
												Aria.download(getContext())
					                   .load(String.valueOf(map1.get("video"))) 
					                   .ignoreCheckPermissions() 
					                   .setFilePath(MainActivity.saved_path_video+System.currentTimeMillis()+".mp4") 
					                   .create(); 
											});
										
									}else FancyToast.makeText(requireContext(), "解析失败", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();
								}catch(Exception e){}
							}

							@Override
							public void onErrorResponse(String tag, String message)
							{
								Utils.loadDialog.dismiss();
							}
					});
			}});
			
			TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
			textInputLayout.setEndIconOnClickListener(view2->
			{
				textInputEditText.setText(Utils.paste(requireContext()));
			});
		});
		
		// Takes a video id typed as is, without encoding, asks the view endpoint for a JSONP reply
		// and downloads data.pic as a .png under saved_path_image.
		binding.bzfm.setOnClickListener(view ->
		{
			final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
			View dialogView = getLayoutInflater().inflate(R.layout.dialog_bili_edit,null);
			dialog.setContentView(dialogView);
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
			dialog.show();
			ImmersionBar.with(requireActivity(), dialog)
				.autoDarkModeEnable(true)
				.navigationBarColor(R.color.backgroundColor)
				.navigationBarDarkIcon(true)
				.init();
			
			MaterialButton button1 = dialogView.findViewById(R.id.button1);
			MaterialButton button2 = dialogView.findViewById(R.id.button2);
			TextInputEditText textInputEditText = dialogView.findViewById(R.id.textInputEditText);
			
			button1.setOnClickListener(v ->
			{
				dialog.dismiss();
			});
			
			button2.setOnClickListener(v ->
			{
				if(TextUtils.isEmpty(textInputEditText.getText()))
				{
					FancyToast.makeText(requireContext(), "输入不能为空", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();
				}else
				{
					dialog.dismiss();
					Utils.LoadingDialog(requireContext());
					new RequestNetwork(requireActivity()).startRequestNetwork("GET", "https://api.bilibili.com/x/web-interface/view?bvid="+textInputEditText.getText()+"&callback=var%20bpic=&jsonp=jsonp", "", new RequestNetwork.RequestListener() {
							@Override
							public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
							{
								Utils.loadDialog.dismiss();
								try
								{
									// Utils.JieQu is given the start marker var bpic=( and the end
									// marker }}}). Appending }}} closes the JSON object whose last
									// three braces belong to that end marker, so Gson gets the
									// bare object without the wrapper.
									final HashMap<String, Object> map = new Gson().fromJson(Utils.JieQu(requireContext(),response,"var bpic=(","}}})")+"}}}", new TypeToken<HashMap<String, Object>>(){}.getType());
										// Only data.pic, the cover image, is downloaded. A missing
										// data field makes map1 null, and the catch says that
										// parsing failed.
										HashMap<String,Object> map1 = new Gson().fromJson(new Gson().toJson(map.get("data")), new TypeToken<HashMap<String, Object>>() {}.getType());
												Aria.download(getContext())
				                   .load(String.valueOf(map1.get("pic"))) 
				                   .ignoreCheckPermissions() 
				                   .setFilePath(MainActivity.saved_path_image+System.currentTimeMillis()+".png") 
				                   .create(); 
											FancyToast.makeText(requireContext(), "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO, true).show();

								}catch(Exception e){FancyToast.makeText(requireContext(), "解析失败", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();}
							}

							@Override
							public void onErrorResponse(String tag, String message)
							{
								Utils.loadDialog.dismiss();
							}
					});
			}});
			
			TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
			textInputLayout.setEndIconOnClickListener(view2->
			{
				textInputEditText.setText(Utils.paste(requireContext()));
			});
		});
		
		// The resolver reply is read as a flat object; its playurl is queued as an .mp3 under
		// saved_path_audio.
		binding.qmkg.setOnClickListener(view ->
		{
			final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
			View dialogView = getLayoutInflater().inflate(R.layout.dialog_qmkg_edit,null);
			dialog.setContentView(dialogView);
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
			dialog.show();
			ImmersionBar.with(requireActivity(), dialog)
				.autoDarkModeEnable(true)
				.navigationBarColor(R.color.backgroundColor)
				.navigationBarDarkIcon(true)
				.init();
			
			MaterialButton button1 = dialogView.findViewById(R.id.button1);
			MaterialButton button2 = dialogView.findViewById(R.id.button2);
			TextInputEditText textInputEditText = dialogView.findViewById(R.id.textInputEditText);
			
			button1.setOnClickListener(v ->
			{
				dialog.dismiss();
			});
			
			button2.setOnClickListener(v ->
			{
				if(TextUtils.isEmpty(textInputEditText.getText()))
				{
					FancyToast.makeText(requireContext(), "输入不能为空", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();
				}else
				{
					dialog.dismiss();
					Utils.LoadingDialog(requireContext());
					new RequestNetwork(requireActivity()).startRequestNetwork("GET", "https://apis.jxcxin.cn/api/kge?url="+Uri.encode(String.valueOf(textInputEditText.getText())), "", new RequestNetwork.RequestListener() {
							@Override
							public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
							{
								Utils.loadDialog.dismiss();
								try
								{
									// No field is checked before the download, so a reply without
									// playurl still queues a task whose source is the text null.
									final HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
											FancyToast.makeText(requireContext(), "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO, true).show();
												Aria.download(getContext())
				                   .load(String.valueOf(map.get("playurl"))) 
				                   .ignoreCheckPermissions() 
				                   .setFilePath(MainActivity.saved_path_audio+System.currentTimeMillis()+".mp3") 
				                   .create();  

								}catch(Exception e){}
							}

							@Override
							public void onErrorResponse(String tag, String message)
							{
								Utils.loadDialog.dismiss();
							}
					});
			}});
			
			TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
			textInputLayout.setEndIconOnClickListener(view2->
			{
				textInputEditText.setText(Utils.paste(requireContext()));
			});
		});
		
		// Main parse box. The endpoint prefix comes from MainActivity.config under a fixed key and
		// the extracted link is appended to it without encoding. A data object with a non-empty
		// url opens the video sheet from title, pic and url; an empty url opens TujiActivity with
		// pic read as a list.
		binding.cardview1.setOnClickListener(view ->
		{
			if(TextUtils.isEmpty(binding.edittext1.getText()))
			{
				FancyToast.makeText(requireContext(), "输入不能为空", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();
			}else
			{
				Utils.LoadingDialog(requireContext());
				new RequestNetwork(requireActivity()).startRequestNetwork("GET", MainActivity.config.get("解析地址")+UrlUtil.getUrl(binding.edittext1.getText().toString()), "", new RequestNetwork.RequestListener() {
						@Override
						public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
						{
							Utils.loadDialog.dismiss();
							try
							{
								// Prints the raw reply to standard output before parsing.
								System.out.println(response);
								final HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
								if(map.containsKey("data"))
								{
									HashMap<String,Object> map1 = new Gson().fromJson(new Gson().toJson(map.get("data")), new TypeToken<HashMap<String, Object>>() {}.getType());
									// An empty url string selects the image-set branch; url is
									// expected to be present in both cases, since toString is
									// called on it.
									if(!map1.get("url").toString().equals("")) {
										//视频解析
										final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
										View dialogView = getLayoutInflater().inflate(R.layout.dialog_dsp,null);
										dialog.setContentView(dialogView);
										dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
										dialog.show();
										ImmersionBar.with(requireActivity(), dialog)
											.autoDarkModeEnable(true)
											.navigationBarColor(R.color.backgroundColor)
											.navigationBarDarkIcon(true)
											.init();

										final AppCompatTextView text = dialogView.findViewById(R.id.text);
										// This service names its fields title, pic and url, where
										// the other parse sheets read text, cover and video.
										text.setText((CharSequence) map1.get("title"));
										AppCompatTextView cover = dialogView.findViewById(R.id.cover);
										cover.setText((CharSequence) map1.get("pic"));
										AppCompatTextView video = dialogView.findViewById(R.id.video);
										video.setText((CharSequence) map1.get("url"));

										MaterialCardView copy = dialogView.findViewById(R.id.copy);
										MaterialCardView down_img = dialogView.findViewById(R.id.down_img);
										MaterialCardView down_video = dialogView.findViewById(R.id.down_video);

										copy.setOnClickListener(view2 ->
										{
											ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
											ClipData clip = ClipData.newPlainText("clipboard", text.getText());
											clipboard.setPrimaryClip(clip);
											FancyToast.makeText(requireContext(), "复制成功", FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, true).show();
										});

										down_img.setOnClickListener(view2 ->
										{
											FancyToast.makeText(requireContext(), "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO, true).show();
											Aria.download(getContext())
													.load(String.valueOf(map1.get("pic")))
													.ignoreCheckPermissions()
													.setFilePath(MainActivity.saved_path_image + System.currentTimeMillis() + ".png")
													.create();
										});

										down_video.setOnClickListener(view2 ->
										{
											FancyToast.makeText(requireContext(), "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO, true).show();
											Aria.download(getContext())
													.load(String.valueOf(map1.get("url")))
													.ignoreCheckPermissions()
													.setFilePath(MainActivity.saved_path_video + System.currentTimeMillis() + ".mp4")
													.create();
										});
									}else{
										// Here pic is read as an array of image addresses, while
										// the video branch above reads pic as a single cover
										// address.
										final ArrayList<String> img_list = new Gson().fromJson(new Gson().toJson(map1.get("pic")), new TypeToken<ArrayList<String>>(){}.getType());
										Intent intent = new Intent(requireContext(), TujiActivity.class);
										intent.putExtra("imgs",img_list);
										intent.putExtra("text",String.valueOf(map1.get("title")));
										requireContext().startActivity(intent);
									}
								}else FancyToast.makeText(requireContext(), "解析失败", FancyToast.LENGTH_SHORT, FancyToast.ERROR, true).show();
							}catch(Exception e){}
						}

						@Override
						public void onErrorResponse(String tag, String message)
						{
							Utils.loadDialog.dismiss();
						}
				});
			}
		});
		
		// Only clears the parse box; no request or dialog is touched.
		binding.close.setOnClickListener(view ->
		{
				binding.edittext1.setText("");
		});
	}


	/**
	 * Fetches the playlist and lists it in a sheet. Tapping a row sets play_position, fetches that
	 * song's info to refresh the player card, then calls musicPlay. The loading dialog opened on a
	 * tap stays up across both requests.
	 */
	private void musicList(final String id){
			
			Utils.LoadingDialog(requireContext());
			new RequestNetwork(requireActivity()).startRequestNetwork("GET", "http://nplserver.kuwo.cn/pl.svc?op=getlistinfo&pid="+id+"&pn=0&rn=1000&encode=utf8&keyset=pl2012&vipver=MUSIC_9.1.1.2_BCS2&newver=1", "", new RequestNetwork.RequestListener() {
					@Override
					public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
					{
						Utils.loadDialog.dismiss();
						try
						{
							final HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
							final ArrayList<HashMap<String, Object>> list = new Gson().fromJson(new Gson().toJson(map.get("musiclist")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
							View dialogView = getLayoutInflater().inflate(R.layout.dialog_music_list,null);
							dialog.setContentView(dialogView);
							dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
							dialog.show();
							ImmersionBar.with(requireActivity(), dialog)
								.autoDarkModeEnable(true)
								.navigationBarColor(R.color.backgroundColor)
								.navigationBarDarkIcon(true)
								.init();
								
							AppCompatTextView title = dialogView.findViewById(R.id.title);
							// The sheet's heading is the playlist's title field from the same
							// reply.
							title.setText(String.valueOf(map.get("title")));
							RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
							MusicListAdapter musicListAdapter = new MusicListAdapter(requireContext(), list);
							musicListAdapter.setmOnItemClickListener((v, position) -> {
							    dialog.dismiss();
									Utils.LoadingDialog(requireContext());
									// Set before the request, so the completion listener advances
									// from this row even if the song-info request then fails.
									play_position = position;
									// Same song-info request as in initMusic; the id taken from
									// songinfo in the reply, not the list row's id, is what goes
									// to musicPlay.
									new RequestNetwork(requireActivity()).startRequestNetwork("GET", "http://m.kuwo.cn/newh5/singles/songinfoandlrc?musicId="+list.get(position).get("id")+"&httpsStatus=1&reqId=969ba290-4b49-11eb-8db2-ebd372233623", "", new RequestNetwork.RequestListener() {
					@Override
					public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
					{
						try
						{
							// The track details sit two levels down, under data and then songinfo,
							// so two extra parse steps are needed to reach songName, artist, pic
							// and id.
							final HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
							final HashMap<String, Object> map1 = new Gson().fromJson(new Gson().toJson(map.get("data")), new TypeToken<HashMap<String, Object>>(){}.getType());
							final HashMap<String, Object> map2 = new Gson().fromJson(new Gson().toJson(map1.get("songinfo")), new TypeToken<HashMap<String, Object>>(){}.getType());
							binding.musicName.setText((CharSequence) map2.get("songName"));
							binding.musicArtist.setText((CharSequence) map2.get("artist"));
							Glide.with(requireContext())
	               .load(map2.get("pic"))
	               .into(binding.musicIcon);
							// The loading dialog opened above is dismissed in musicPlay's
							// onPrepared, so it stays up until the stream is ready to play, or
							// when a request fails.
							musicPlay(String.valueOf(map2.get("id")));
						}catch (Exception e){Utils.loadDialog.dismiss();}
					}

					@Override
					public void onErrorResponse(String tag, String message)
					{
						Utils.loadDialog.dismiss();
					}
							});
								
							});
							recyclerView.setAdapter(musicListAdapter);
						}catch (Exception e){}
					}

					@Override
					public void onErrorResponse(String tag, String message)
					{
						Utils.loadDialog.dismiss();
					}
			});
		}

	 /**
	  * Turns a track id into a stream address, then prepares the shared player asynchronously;
	  * playback, the seek bar and the play button are set up only when onPrepared runs. Each call
	  * reassigns the play button's listener, replacing any set by initMusic.
	  */
	 final void musicPlay(final String id){
			new RequestNetwork(requireActivity()).startRequestNetwork("GET", "http://antiserver.kuwo.cn/anti.s?response=url&rid=MUSIC_"+id+"&type=convert_url3&br=128kmp3&from=web&t=1609141904970&httpsStatus=1&reqId=87e511b1-48e1-11eb-adc3-bdfbd8d9306e", "", new RequestNetwork.RequestListener() {
					@Override
					public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
					{
						try
						{
							// The reply is read for a single url field, the stream address given
							// to the player.
							final HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
							// reset() returns the player to the idle state, which setDataSource
							// needs when a track is already loaded; without it setDataSource
							// throws IllegalStateException.
							mediaPlayer.reset();
							mediaPlayer.setDataSource(String.valueOf(map.get("url")));
							mediaPlayer.prepareAsync();
							mediaPlayer.setOnPreparedListener(mp -> {
									Utils.loadDialog.dismiss();
									mediaPlayer.start();
									// Moves the card's scene to its end state while playing; pause
									// and completion move it back with transitionToStart.
									binding.musicBack.transitionToEnd();
									binding.musicPlayIcon.setImageResource(R.drawable.ic_music_pause);
									// The maximum is the duration in milliseconds, so seek bar
									// progress is a position in milliseconds. A 3:30 track gives
									// 210000, and dragging to the middle sends seekTo(105000).
									binding.musicSeekbar.setMax(mediaPlayer.getDuration());
									binding.musicSeekbar.setProgress(0);
									binding.musicSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

									@Override
									public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
									{
									}

									@Override
									public void onStartTrackingTouch(SeekBar seekBar)
									{
										// Stopping the updater while the thumb is dragged keeps it
										// from jumping back to the playing position.
										handler.removeCallbacks(runnable);
									}

									@Override
									public void onStopTrackingTouch(SeekBar seekBar)
									{
										handler.post(runnable);
										mediaPlayer.seekTo(seekBar.getProgress());
									}
								});
									// Starts the updater, which then reposts itself every 300 ms
									// until removed.
									handler.post(runnable);
							});
							
							// Resets the card, advances play_position and reloads the same
							// playlist with play_music true, so the next track starts. On a
							// 50-track list, position 49 becomes 50, list.get(50) throws, and
							// initMusic starts over at 0.
							mediaPlayer.setOnCompletionListener(mp -> {
									binding.musicBack.transitionToStart();
									handler.removeCallbacks(runnable);
									binding.musicSeekbar.setProgress(0);
									binding.musicPlayIcon.setImageResource(R.drawable.ic_music_play);
									play_position+=1;
									initMusic("3277034239",true);
					  });
			  // Toggles play and pause on the same player. Since the updater runs only while
			  // playing, it is posted on resume and removed on pause.
			  binding.musicPlay.setOnClickListener(view -> {
					if (!mediaPlayer.isPlaying()) {
						mediaPlayer.start();
									handler.post(runnable);
									binding.musicBack.transitionToEnd();
									binding.musicPlayIcon.setImageResource(R.drawable.ic_music_pause);
					}else{
						mediaPlayer.pause();
									binding.musicBack.transitionToStart();
									binding.musicPlayIcon.setImageResource(R.drawable.ic_music_play);
						handler.removeCallbacks(runnable);
					}
			  });
						}catch (Exception e){Utils.loadDialog.dismiss();}
					}

					@Override
					public void onErrorResponse(String tag, String message)
					{
						Utils.loadDialog.dismiss();
					}
			});
		}

	/**
	 * Fetches the playlist again, then the song info of entry play_position, and fills the player
	 * card. With play_music true it goes straight to musicPlay; otherwise it arms the play button
	 * so the first tap shows the loading dialog and calls musicPlay, whose own listener then
	 * replaces this one.
	 */
	private void initMusic(final String id,final boolean play_music){
			
			new RequestNetwork(requireActivity()).startRequestNetwork("GET", "http://nplserver.kuwo.cn/pl.svc?op=getlistinfo&pid="+id+"&pn=0&rn=1000&encode=utf8&keyset=pl2012&vipver=MUSIC_9.1.1.2_BCS2&newver=1", "", new RequestNetwork.RequestListener() {
					@Override
					public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
					{
						try
						{
							final HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
							// musiclist is rebuilt as a list of maps; an entry's id feeds the
							// song-info request.
							final ArrayList<HashMap<String, Object>> list = new Gson().fromJson(new Gson().toJson(map.get("musiclist")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							// list.get(play_position) runs inside the outer try, so an index past
							// the end reaches the outer catch, which turns it into the wrap to
							// track 0.
							new RequestNetwork(requireActivity()).startRequestNetwork("GET", "http://m.kuwo.cn/newh5/singles/songinfoandlrc?musicId="+list.get(play_position).get("id")+"&httpsStatus=1&reqId=969ba290-4b49-11eb-8db2-ebd372233623", "", new RequestNetwork.RequestListener() {
					@Override
					public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
					{
						try
						{
							final HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
							final HashMap<String, Object> map1 = new Gson().fromJson(new Gson().toJson(map.get("data")), new TypeToken<HashMap<String, Object>>(){}.getType());
							final HashMap<String, Object> map2 = new Gson().fromJson(new Gson().toJson(map1.get("songinfo")), new TypeToken<HashMap<String, Object>>(){}.getType());
							binding.musicName.setText((CharSequence) map2.get("songName"));
							binding.musicArtist.setText((CharSequence) map2.get("artist"));
							Glide.with(requireContext())
	               .load(map2.get("pic"))
	               .into(binding.musicIcon);
								 // true comes from the completion listener, false from
								 // onCreateView; the wrap keeps whichever value it was given.
								 if(play_music){
									 musicPlay(String.valueOf(map2.get("id")));
								 }else{
										binding.musicPlay.setOnClickListener(view -> {
												// The dialog is opened here because musicPlay's
												// prepared listener dismisses it.
												Utils.LoadingDialog(requireContext());
												musicPlay(String.valueOf(map2.get("id")));
										});
								 }
						}catch (Exception e){}
					}

					@Override
					public void onErrorResponse(String tag, String message)
					{
					}
							});
						}catch (Exception e){
							// Wraps to the first track when the index is past the end of the list.
							// Any other failure, or an empty list, leaves the card as it is.
							if (e instanceof IndexOutOfBoundsException && play_position > 0) {
								play_position=0;
								initMusic("3277034239",play_music);
							}
						}
					}

					@Override
					public void onErrorResponse(String tag, String message)
					{
					}
				});
		}

	/**
	 * Built without a Looper argument, so it posts to the looper of the thread that constructs the
	 * fragment; runnable, the seek bar listener, the play button and onDestroy all use it.
	 */
	private Handler handler=new Handler();
//更新进度条
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // Reads the position only while playing, but reposts either way, so one post keeps it
            // running until removeCallbacks is called.
            if (mediaPlayer.isPlaying()) {
                binding.musicSeekbar.setProgress(mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(this,300);
        }
    };

	/**
	 * Loads an HTML page and scrapes four pieces between fixed markers: the image path, which is
	 * prefixed with the site root, the title, the subtitle and the meta description. Failures of
	 * any kind leave the card as it was.
	 */
	final void horoscope(final String url){
		new RequestNetwork(requireActivity()).startRequestNetwork("GET", url, "", new RequestNetwork.RequestListener() {
					@Override
					public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders)
					{
						try
						{
							// Must come before the views change: it records the current bounds so
							// ChangeBounds can animate to the sizes the new image and texts
							// produce.
							TransitionManager.beginDelayedTransition(binding.getRoot(), new ChangeBounds());
							// thumbnail(0.1f) shows a tenth-size version of the same image first,
							// and IMMEDIATE priority puts this load ahead of others.
							Glide.with(requireContext())
			                       .load("https://m.xzw.com"+Utils.JieQu(requireContext(),response,"<em><img src=\"","\""))
			                       .thumbnail(0.1f)
			                       .fitCenter()
			                       .priority(Priority.IMMEDIATE)
            			       .into(binding.horoscopeImage);
							binding.horoscopeTitle.setText(Utils.JieQu(requireContext(),response,"</em><h2>","<i></i></h2>"));
							binding.horoscopeText.setText(Utils.JieQu(requireContext(),response,"<h3><i></i>","<i></i></h3>"));
							binding.horoscopeContent.setText(Utils.JieQu(requireContext(),response,"<meta name=\"description\" content=\"","\""));
						}catch (Exception e){}
					}

					@Override
					public void onErrorResponse(String tag, String message)
					{
					}
				});
	}

	/**
	 * Keeps only the text after the last / or \, so the name never points outside the target
	 * folder. For dir\file.zip, max(-1, 3) + 1 = 4 gives file.zip; with no separator, max(-1, -1)
	 * + 1 = 0 keeps the whole name.
	 */
	private static String fileNameOf(Object name){
		String s = String.valueOf(name);
		s = s.substring(Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\')) + 1);
		// A name ending in a separator, or one that is . or .., would not make a usable file name,
		// so the current time in milliseconds is used instead; a null name stays the text null.
		if (s.isEmpty() || s.equals(".") || s.equals("..")) {
			s = String.valueOf(System.currentTimeMillis());
		}
		return s;
	}

	/**
	 * Public way to show the same static sheet as the zclb card; requireContext and
	 * requireActivity throw IllegalStateException unless the fragment is attached.
	 */
	public void zclb(){
			final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetEdit);
			dialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_zclb,null));
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
			dialog.show();
			ImmersionBar.with(requireActivity(), dialog)
				.autoDarkModeEnable(true)
				.navigationBarColor(R.color.backgroundColor)
				.navigationBarDarkIcon(true)
				.init();
		}
	/**
	 * Given the master playlist address and one variant line from it, returns an absolute variant
	 * address. Lines starting with http are returned as they are; others are joined to the
	 * master's directory, then rebuilt segment by segment after the host.
	 */
	public static class BandWidthUrlConverter implements IBandWidthUrlConverter {
        @Override
        public String convert(String m3u8Url, String bandWidthUrl) {
            // Keeps everything up to and including the last slash, so a master at
            // .../a/b/index.m3u8 gives the base .../a/b/.
            String basePath = m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1);
            // startsWith("http") also covers https, so any absolute line is returned untouched.
            if (bandWidthUrl.startsWith("http")) {
                return bandWidthUrl;
            }
            String path = basePath + bandWidthUrl;
            try {
                URL tsUrl = new URL(path);
                String host = tsUrl.getHost();
                // preHost is the address up to the end of the host name, and suffixPath is
                // everything after it, which is split into path segments.
                int startIndex = path.indexOf(host, 0);
                String preHost = path.substring(0, startIndex + host.length());
                String suffixPath = path.substring(preHost.length());
                String[] arr = suffixPath.split("/");
                StringBuilder builder = new StringBuilder(preHost);
                for (String s : arr) {
                    // Empty pieces come from the leading slash and from doubled slashes, so
                    // /a/b//c gives only a, b and c.
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }
                    // A whole-segment test against the path built so far, after the host. It
                    // drops a segment the relative URL repeats from the base: a master ending
                    // in /a/b/index.m3u8 with bandWidthUrl /a/b/1000k/index.m3u8 joins to
                    // .../a/b//a/b/1000k/index.m3u8, which is rebuilt as .../a/b/1000k/index.m3u8.
                    if (!(builder.substring(preHost.length()) + "/").contains("/" + s + "/")) {
                        builder.append("/").append(s);
                    }
                }
                return builder.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return path;
        }
    }

    /**
     * Applies the same rebuild to every segment line of a media playlist, keeping their order;
     * lines starting with http are copied as they are. A line whose join is not a valid URL is
     * printed and left out, so the returned list can be shorter than tsList.
     */
    public static class VodTsUrlConverter implements IVodTsUrlConverter {
        @Override
        public List<String> convert(String m3u8Url, List<String> tsList) {
            // Computed once per playlist, since every relative segment line is joined to the same
            // directory.
            String basePath = m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1);
            List<String> newList = new ArrayList<>();
            for (String ts : tsList) {
                if (ts.startsWith("http")) {
                    newList.add(ts);
                    continue;
                }
                String path = basePath + ts;
                try {
                    URL tsUrl = new URL(path);
                    String host = tsUrl.getHost();
                    int startIndex = path.indexOf(host, 0);
                    String preHost = path.substring(0, startIndex + host.length());
                    String suffixPath = path.substring(preHost.length());
                    String[] arr = suffixPath.split("/");
                    StringBuilder builder = new StringBuilder(preHost);
                    for (String s : arr) {
                        if (TextUtils.isEmpty(s)) {
                            continue;
                        }
                        if (!(builder.substring(preHost.length()) + "/").contains("/" + s + "/")) {
                            builder.append("/").append(s);
                        }
                    }
                    newList.add(builder.toString());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // Holds the rebuilt addresses, and the absolute ones as they were, in playlist order.
            return newList;
        }
    }
}
