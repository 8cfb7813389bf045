/*
 * Shared base for the app's portrait-only screens. It wires a toolbar and a right-side navigation
 * drawer, sends drawer taps to the other screens, and swaps a toolbar audio icon when playback
 * broadcasts arrive. It also offers static helpers for reading streams, downsampling bitmaps and
 * storing string preferences. onCreate sets px before any subclass code runs, and a subclass then
 * calls setDrawerAnim and setMenu; the drawer slide moves the view from setDrawerAnim by a
 * distance based on px. setMenu fills the icon table and image view that the playback receiver,
 * registered in onCreate, writes to. setNavigationDrawer supplies the fragment that back presses
 * and logout use, and one shared field holds the loading dialog.
 */
package com.dranoria.nationalmuseum.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;
import com.dranoria.nationalmuseum.AccountManager;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.controller.LoginDialog;
import com.dranoria.nationalmuseum.controller.MainActivity;
import com.dranoria.nationalmuseum.controller.Museum;
import com.dranoria.nationalmuseum.controller.NavigationDrawerFragment;
import com.dranoria.nationalmuseum.controller.calendar.CalendarActivity;
import com.dranoria.nationalmuseum.controller.collections.CollectionActivity;
import com.dranoria.nationalmuseum.controller.exhibitions.ExhibitionsActivity;
import com.dranoria.nationalmuseum.controller.favorites.MyFavoritesActivity;
import com.dranoria.nationalmuseum.controller.info.MuseumInfoActivity;
import com.dranoria.nationalmuseum.controller.info.TicketInfoActivity;
import com.dranoria.nationalmuseum.controller.info.ToursInfoActivity;
import com.dranoria.nationalmuseum.controller.map.MuseumMapActivity;
import com.dranoria.nationalmuseum.controller.mypage.MypageActivity;
import com.dranoria.nationalmuseum.controller.search.SearchActivity;
import com.dranoria.nationalmuseum.controller.settings.SettingsActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Set in onCreate to the runtime class's full name, so each subclass logs under its own name.
	 */
	protected String TAG;
	/**
	 * Held as a plain Fragment but cast to NavigationDrawerFragment on back press; logout calls
	 * its onResume directly.
	 */
	private Fragment navigationDrawer;
	/**
	 * Two raw SVG resources: index 0 is the idle image and index 1 the playing image.
	 * setImageSwitcher fills them from the toolbar id.
	 */
	private int[] ICON_MENU;
	DrawerLayout dlDrawer;
	ActionBarDrawerToggle dtToggle;
	Toolbar toolbar;
	/**
	 * The receiver filters on this action string; BaseFragment declares the same value.
	 */
	public static final String ACTION_PLAY_AUDIO = "android.intent.action.PLAY_AUDIO";
	private BroadcastReceiver mBroadcastReceiver; // switches the toolbar audio icon when playback state changes
	/**
	 * The receiver casts this view to SVGImageView, so the view at the looked-up id must be of
	 * that type.
	 */
	private ImageView mImageSwitcher;
	/**
	 * Null while no loading dialog exists. openProcessLoading creates it lazily, and
	 * closeProcessLoading dismisses it and sets it back to null.
	 */
	protected ProgressDialog dialogloading;
	View mDrawerAnimView;
	/**
	 * 290 dp converted to pixels for this display, e.g. 580 px at density 2.0. This is the full
	 * distance the drawer slide moves the animated view.
	 */
	float px;
	/**
	 * Starts empty; three drawer items pass the whole list to MuseumInfoActivity.
	 */
	public ArrayList<Museum> museumList = new ArrayList<Museum>();

	public ArrayList<Museum> getMuseumList() {
		return museumList;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290, getApplicationContext().getResources().getDisplayMetrics());
		TAG = getClass().getName();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Registered here and unregistered in onDestroy, so icon updates arrive for the activity's
		// whole life, not only while it is in the foreground.
		setBroadcastReceiver();
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		((NavigationDrawerFragment) navigationDrawer).count = 0;
	}

	protected void setDrawerAnim(View view){
		mDrawerAnimView = view;
	}

	public void setNavigationDrawer(Fragment fragment){
		navigationDrawer = fragment;
	}
	/**
	 * Takes the toolbar from this activity's layout and uses it as the action bar. The drawer then
	 * slides the content view along with itself, and the audio icon is chosen for this toolbar.
	 */
	protected void setMenu(int toolbarId, DrawerLayout drawerLayout) {
		toolbar = (Toolbar) findViewById(toolbarId);
		setSupportActionBar(toolbar);
		dlDrawer = drawerLayout;
		// With a transparent scrim the content behind the drawer is not darkened; it is moved
		// aside instead.
		dlDrawer.setScrimColor(android.graphics.Color.TRANSPARENT);
		dtToggle = new ActionBarDrawerToggle(this, dlDrawer,
				R.string.app_name, R.string.app_name) {
			float transValue;
			// slideOffset runs from 0 when closed to 1 when open. With px 580 and offset 0.5, the
			// view moves 290 px to the left, away from the drawer opening on the right.
			public void onDrawerSlide(View drawerView, float slideOffset) {
				transValue = slideOffset * px;
				mDrawerAnimView.setTranslationX(-transValue);
			}

		};


		// The toggle is also the listener, so its onDrawerSlide override receives every slide
		// step.
		dlDrawer.addDrawerListener(dtToggle);
		// Must follow the toolbar assignment above, because it reads the toolbar's id.
		setImageSwitcher();


	}

	/**
	 * A back-button toolbar uses the back icon as its idle image and the iv_back view. Every other
	 * toolbar id, including app_bar, uses the audio icon and iv_work_audio.
	 */
	protected void setImageSwitcher() {
		ICON_MENU = new int[2];
		if (toolbar.getId() == R.id.app_bar_back) {
			ICON_MENU[0] = R.raw.icon_back;
			ICON_MENU[1] = R.raw.icon_audio_playing;
			mImageSwitcher = (ImageView) toolbar.findViewById(R.id.iv_back);
		} else if (toolbar.getId() == R.id.app_bar) {
			ICON_MENU[0] = R.raw.icon_audio;
			ICON_MENU[1] = R.raw.icon_audio_playing;
			mImageSwitcher = (ImageView) toolbar.findViewById(R.id.iv_work_audio);
		} else {
            ICON_MENU[0] = R.raw.icon_audio;
            ICON_MENU[1] = R.raw.icon_audio_playing;
            mImageSwitcher = (ImageView) toolbar.findViewById(R.id.iv_work_audio);

        }
	}

	private void setBroadcastReceiver(){
		IntentFilter iFilter = new IntentFilter(ACTION_PLAY_AUDIO);
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// If the extras are missing, the position defaults to 0 and playing defaults to
				// true.
				int getCurrentPosition = intent.getIntExtra("getCurrentPosition", 0);
				boolean isPlaying = intent.getBooleanExtra("isPlaying", true);
				try {
					// Position 1500 and playing shows the playing icon. Position 0 and playing
					// changes nothing. Not playing shows the idle icon whatever the position.
					if(getCurrentPosition != 0 && isPlaying){
						((SVGImageView)mImageSwitcher).setSVG(SVG.getFromResource(getApplicationContext(), ICON_MENU[1]));
					}
					if(!isPlaying){
						((SVGImageView)mImageSwitcher).setSVG(SVG.getFromResource(getApplicationContext(), ICON_MENU[0]));
					}
				} catch (SVGParseException e) {
					// On a parse failure the trace is printed and the icon stays as it was.
					e.printStackTrace();
				}
			}
		};
		registerReceiver(mBroadcastReceiver, iFilter);
	}


	/**
	 * The public View parameter lets a layout bind this method through onClick. It opens the right
	 * drawer, or closes it if it is already open.
	 */
	public void doMenu(View v) {
		if (dlDrawer.isDrawerOpen(Gravity.RIGHT)) {
			dlDrawer.closeDrawer(Gravity.RIGHT);
		} else {
			dlDrawer.openDrawer(Gravity.RIGHT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task. The activities
	 * above it finish and the intent goes to that instance instead of a new one.
	 */
	public void doHome() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * The click animation plays for any view. An id with no case, or the logout case, leaves
	 * intent null, so no activity is started.
	 */
	public void doMenuAction(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_card_click));
		Intent intent = null;
		Bundle extras = new Bundle();
		switch (v.getId()) {
			case R.id.iv_drawer_home:
				intent = new Intent(this, MainActivity.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			case R.id.ll_drawer_menu_intro:
				intent = new Intent(this, MuseumInfoActivity.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putParcelableArrayListExtra(Museum.class.getSimpleName(), getMuseumList()); // pass the museum list
				intent.putExtra("wantMainPage", 0); // 0 opens the intro page, 1 the main page
				break;
			case R.id.ll_drawer_menu_hours:
				intent = new Intent(this, MuseumInfoActivity.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putParcelableArrayListExtra(Museum.class.getSimpleName(), getMuseumList()); // pass the museum list
				intent.putExtra("wantMainPage", 1); // main page
				intent.putExtra("wantSecondPage", 0); // second page: 0 for hours, 2 for location
				break;
			case R.id.ll_drawer_menu_location:
				intent = new Intent(this, MuseumInfoActivity.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putParcelableArrayListExtra(Museum.class.getSimpleName(), getMuseumList()); // pass the museum list
				intent.putExtra("wantMainPage", 1); // main page
				intent.putExtra("wantSecondPage", 2); // second page: 0 for hours, 2 for location
				break;
            case R.id.tv_drawer_mypage:
				intent = new Intent(this, MypageActivity.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
            case R.id.tv_drawer_my_favorite:
                intent = new Intent(this, MyFavoritesActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
			case R.id.tv_drawer_login:
                intent = new Intent(this, LoginDialog.class);
                intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;
			case R.id.tv_drawer_logout:
				// 로그아웃 처리...
				AccountManager.getInstance().setLogin(false);
				// Runs the drawer fragment's resume code again so it sees the logged-out state.
				navigationDrawer.onResume();
				break;
			case R.id.ll_drawer_menu_tours:
				intent = new Intent(this, ToursInfoActivity.class);
				// An empty audiofile extra is sent when the screen is opened from the drawer.
				intent.putExtra("audiofile", "");
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			case R.id.ll_drawer_menu_ticket:
				intent = new Intent(this, TicketInfoActivity.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			case R.id.ll_drawer_menu_calendar:
				intent = new Intent(this, CalendarActivity.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			case R.id.ll_drawer_menu_exhibitions:
				intent = new Intent(this, ExhibitionsActivity.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			case R.id.ll_drawer_menu_map:
				intent = new Intent(this, MuseumMapActivity.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			case R.id.ll_drawer_menu_collections:
				intent = new Intent(this, CollectionActivity.class);
				// Category mode 0 with an empty index and name is what the drawer sends.
				intent.putExtra("showCategory", 0);
				intent.putExtra("categoryIdx", "");
				intent.putExtra("categoryName", "");
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			case R.id.iv_drawer_setting:
				intent = new Intent(this, SettingsActivity.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			case R.id.iv_drawer_search:
				intent = new Intent(this, SearchActivity.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
		}
		if(intent != null) {
			// Limits intent resolution to the named package. This line is reached only when a case
			// built an intent.
			intent.setPackage("com.dranoria.museumnasional");
			startActivity(intent);
		}
	}

	public DrawerLayout getDlDrawer() {
		return dlDrawer;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (IllegalArgumentException e) { // thrown if the receiver is not registered
		}
	}

	/**
	 * SHOW_IMPLICIT asks the input method to show as an implicit request, not a forced one.
	 */
	public void showSoftkeyboard(View editText) {
		InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		methodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Uses the view's window token to hide the keyboard; flag 0 applies no extra conditions.
	 */
	public void hideSoftKeyboard(View editText) {
		InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		methodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Reads in 1024-byte chunks until read returns -1 and leaves the stream open for its caller. A
	 * null stream returns null. An IOException also returns null, because retValue is only
	 * assigned after the loop finishes.
	 */
	public static byte[] inputStreamToByteArray(InputStream is) {
		byte[] retValue = null;
		if (is != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] deBuf = new byte[1024];

			int len;

			try {
				while ((len = is.read(deBuf)) != -1) {
					baos.write(deBuf, 0, len);
				}
				retValue = baos.toByteArray();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return retValue;
	}

	/**
	 * Needs outWidth and outHeight from a bounds-only decode. For a 4000x3000 image with a
	 * 1000x750 request, the halves are 2000x1500. 1500 > 750 and 2000 > 1000 gives 2; then 750 >
	 * 750 fails, so the result is 2. An image no larger than the request gives 1.
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	//비트맵을 적절한 사이즈로 변환하여 반환하는 함수
	public static Bitmap decodeSampledBitmap(InputStream resource, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A stream that cannot go back (a file stream) is buffered, and its start marked
		if (resource != null && !resource.markSupported())
			resource = new BufferedInputStream(resource);
		if (resource != null)
			resource.mark(Integer.MAX_VALUE);
		// The bounds pass returns no bitmap and only fills outWidth and outHeight. The mark set
		// with Integer.MAX_VALUE lets reset go back however far the header read went.
		BitmapFactory.decodeStream(resource, null, options);
		// The bounds pass read part of the stream: back to its mark for the pixels
		try {
			if (resource != null)
				resource.reset();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// The second pass decodes the pixels scaled down by inSampleSize, so the bitmap is about
		// width/n by height/n.
		return BitmapFactory.decodeStream(resource, null, options);
	}

	// 프리퍼런스에 저장
	protected static void saveSharedPreferences(String key, String value, Context context) {

		// These strings go to the default preferences file, not the Setting file that
		// BaseApplication reads. commit writes synchronously before it returns.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	// 프리퍼런스에서 꺼내기
	protected static String getSharedPreferences(String key, Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key returns an empty string, so an absent key and a stored empty string look
		// the same.
		return pref.getString(key, "");
	}

	/**
	 * Reuses the dialog if one already exists. Back and outside taps cannot cancel it, so only
	 * closeProcessLoading removes it. Any exception from show is logged with this activity's
	 * toString.
	 */
	public void openProcessLoading() {
		try {
			if(dialogloading == null) {
				dialogloading = new ProgressDialog(this);
				dialogloading.setMessage("Please wait...");
				dialogloading.setCanceledOnTouchOutside(false);
				dialogloading.setCancelable(false);
			}
			dialogloading.show ();
		} catch(Exception e) {
			Log.e("Close dialog process", toString());
		}

	}

	public void closeProcessLoading() {
		// On the UI thread: at once when called there, so a later open keeps its dialog
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check makes repeated closes do nothing.
				if(dialogloading != null) {
					dialogloading.dismiss();
					dialogloading = null;
				}
			}
		});
	}


}
