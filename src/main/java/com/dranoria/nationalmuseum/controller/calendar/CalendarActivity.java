/*
 * Shows a month calendar in a fragment and, below it, a list of items for the tapped date.
 * onCreate wires the app bar, drawer and audio button, builds a CalendarFragment with this month's
 * arguments and a listener, then adds it to fl_fragment. On each date tap the listener moves one
 * shared highlight view onto the tapped cell and updates the date label. It then looks the date up
 * in the map the fragment stores under DUMMY_DATA, and either fills the ListView or shows the
 * empty-state text. The today button moves the pager back and, if a cell was selected earlier,
 * replays the tap on today's cell.
 */
package com.dranoria.nationalmuseum.controller.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranoria.culturelib.util.ViewHolder;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.controller.exhibitions.ExhibitionsActivity;
import com.dranoria.nationalmuseum.controller.keypadtours.KeypadTourActivity;
import com.dranoria.nationalmuseum.model.vo.CalendarItem;
import com.dranoria.nationalmuseum.model.vo.ExhibitionItem;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {

	private CaldroidListener listener;
	private TextView mSelectedDateTV;
	/**
	 * Cell that currently holds mOverlayView. It stays null until the first date tap, and the
	 * today button checks it before reselecting.
	 */
	private ViewGroup mLastSelectedDateView;
	/**
	 * A single highlight view reused for every selection. It is moved between cells rather than
	 * recreated.
	 */
	private View mOverlayView;

	private ImageView mTodayTextView;

	private FrameLayout fl_fragment;
	private View drawer_anim_layout;
	private ImageView topAudio;
	private ImageView topMenu;
	private CalendarFragment mCalendarFragment;
	private ScrollView scrollview_calendar;

	private ListView mEventListView;

	private TextView tv_no_exhibition;

	private Fragment navigationDrawer;
	private TextView tv_appbar_title;
	
	/**
	 * Row images are picked by item index modulo 4, so any number of items maps onto these four
	 * entries.
	 */
	private final int[] demoImages = {
			R.drawable.img_current_poster,
			R.drawable.img_current_poster,
			R.drawable.img_current_poster,
			R.drawable.img_current_poster,
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);

		tv_appbar_title = (TextView)findViewById(R.id.tv_appbar_title);
		tv_appbar_title.setText(R.string.calendar);
		
		setMenu(R.id.app_bar,
				(DrawerLayout)findViewById(R.id.drawer_layout));

		//상단 메뉴 바
		topMenu = (ImageView)findViewById(R.id.is_menu);
		topMenu.setOnClickListener(this);

		drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
		setDrawerAnim(drawer_anim_layout);

		findViewById(R.id.drawer).setOnClickListener(this);

		fl_fragment = (FrameLayout)findViewById(R.id.fl_fragment);
		// Runs once after the first layout pass to fit the frame's height to the calendar
		// fragment's view.
		fl_fragment.getViewTreeObserver().addOnGlobalLayoutListener(CalendarViewTreeObserver);

		navigationDrawer = getSupportFragmentManager().
				findFragmentById(R.id.drawer);
		setNavigationDrawer(navigationDrawer);

		topAudio = (ImageView)findViewById(R.id.iv_work_audio);
		topAudio.setOnClickListener(this);



		// 현재 전시회 리스트 제작
		mEventListView = (ListView)findViewById(R.id.ll_calendar_event_list);
		mEventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long itemId) {
				// A row tap plays the click animation and opens ExhibitionsActivity with
				// wantExPage 1; SINGLE_TOP reuses that activity if it is already on top.
				ExhibitionItem curItem = (ExhibitionItem) parent.getItemAtPosition(position);

				v.startAnimation(AnimationUtils.loadAnimation(
						CalendarActivity.this, R.anim.home_card_click));
				Intent intent = new Intent(CalendarActivity.this, ExhibitionsActivity.class);
				intent.putExtra("wantExPage",1);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				
			}
		});

		// 현재 전시회가 없으면 '현재 전시회가 없습니다.' 문구 출력
		tv_no_exhibition = (TextView)findViewById(R.id.tv_no_exhibition);



		mSelectedDateTV = (TextView) findViewById(R.id.tv_calendar_selected_date);
		// Cell size in pixels, used as both width and height of the overlay so it covers exactly
		// one date cell.
		int size = getResources().getDimensionPixelSize(R.dimen.calendar_cell_size);

		// MAKE OVERLAY VIEW
		mOverlayView = new View(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
		mOverlayView.setLayoutParams(lp);
		mOverlayView.setBackgroundResource(R.color.calendar_date_selected_cell);

		mTodayTextView = (ImageView) findViewById(R.id.tv_calendar_today);
		mTodayTextView.setOnClickListener(this);

		// INFO:달력 스크롤뷰를 감지해서 오늘 버튼을 보여줄 것인가 안 보여줄 것인가 결정
		scrollview_calendar = (ScrollView)findViewById(R.id.scrollview_calendar);
		scrollview_calendar.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				int scrollY = scrollview_calendar.getScrollY();
				// The today button appears only while the scroll view is within 10 pixels of the
				// top. For example, scrollY 4 shows it and scrollY 11 hides it.
				if(scrollY >= 0 && scrollY <= 10){
					mTodayTextView.setVisibility(View.VISIBLE);
				} else {
					mTodayTextView.setVisibility(View.GONE);
				}
			}
		});

		mCalendarFragment = new CalendarFragment();
		Bundle args = new Bundle();
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added; in January the value 0 becomes month 1.
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
		args.putBoolean(CaldroidFragment.ENABLE_CLICK_ON_DISABLED_DATES, true);
		mCalendarFragment.setArguments(args);

		// CUSTOM EVENT HANDLER
		listener = new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {

				view.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.home_card_click));

				// A view can have only one parent, so the overlay must be removed from the
				// previous cell before it is added to the new one.
				if (mLastSelectedDateView != null) {
					mLastSelectedDateView.removeView(mOverlayView);
				}

				ViewGroup currentDateView = (ViewGroup) view;
				currentDateView.addView(mOverlayView);

				mLastSelectedDateView = currentDateView;

				// Formats the label as day, short English month and year, e.g. 4 May 2016.
				SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
				mSelectedDateTV.setText(sdf.format(date));

				// 더미 데이터 이용
				DateTime selectedDateTime = DateTime.forInstant(date.getTime(), TimeZone.getDefault());
				// The adapter is built here only to read the date map. This call also rebuilds the
				// map and stores it in the fragment's extra data, and the month and year passed do
				// not change the map's contents.
				CaldroidGridAdapter curAdapter = mCalendarFragment.getNewDatesGridAdapter(3, 2015);
				HashMap<DateTime,CalendarItem> mDummyData = (HashMap<DateTime,CalendarItem>)(curAdapter.getExtraData().get(CalendarFragment.DUMMY_DATA));

				// A date found in the map gets one list row per entry of getCollections(); any
				// other date clears the list and shows tv_no_exhibition.
				if(mDummyData.get(selectedDateTime) != null) {
					Log.w(TAG, selectedDateTime.toString());
					CalendarItem curCalendarItem = mDummyData.get(selectedDateTime);
					ArrayList<ExhibitionItem> mExhibitionList = new ArrayList<>();
					String mTitle = getString(R.string.exhibitions_listview_demo_title);
					String mDate = getString(R.string.exhibitions_listview_demo_date);
					String mLocation = getString(R.string.exhibitions_listview_demo_location);

					// Every row shares the same title, date and location strings; only the image
					// varies, by index modulo 4.
					for (int i=0; i < curCalendarItem.getCollections().length;i++) {
						Drawable tempDrawable = getResources().getDrawable(demoImages[i%4]);

						ExhibitionItem exhibitionItem = new ExhibitionItem();
						exhibitionItem.setTitle(mTitle);
						exhibitionItem.setStartDate(mDate);
						exhibitionItem.setLocation(mLocation);
						exhibitionItem.setTitleImage(tempDrawable);

						mExhibitionList.add(i, exhibitionItem);
					}

					// 리스트 뷰 아답터
					ListViewAdapter currentExhibitions = new ListViewAdapter(getBaseContext(), mExhibitionList);
					mEventListView.setAdapter(currentExhibitions);
					tv_no_exhibition.setVisibility(View.GONE);
				} else {
					// Clearing the adapter keeps rows from the previously tapped date from staying
					// on screen.
					mEventListView.setAdapter(null);
					tv_no_exhibition.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onCaldroidViewCreated() {

			}

		};

		mCalendarFragment.setCaldroidListener(listener);

		// Before any tap, the label starts on the current date, in the same format onSelectDate
		// uses.
		SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
		long currentDateMilis = System.currentTimeMillis();
		Date currnetDate = new Date(currentDateMilis);
		mSelectedDateTV.setText(sdf.format(currnetDate));

		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fl_fragment, mCalendarFragment).commit();
	}

	private ViewTreeObserver.OnGlobalLayoutListener CalendarViewTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// The listener removes itself first, so the height is set only once. If it stayed
			// registered, it would run again on the layout pass this change requests.
			fl_fragment.getViewTreeObserver().removeOnGlobalLayoutListener(CalendarViewTreeObserver);
			ViewGroup.MarginLayoutParams fl_params = (ViewGroup.MarginLayoutParams)fl_fragment.getLayoutParams();
			// The height comes from the frame's first child, the fragment root view added by the
			// transaction at the end of onCreate.
			fl_params.height = fl_fragment.getChildAt(0).getHeight();
			fl_fragment.setLayoutParams(fl_params);
			fl_fragment.requestLayout();

		}
	};

	@Override
	public void onClick(View v) {
		// Only the audio case sets an Intent. The other cases act directly and leave i null, so
		// nothing is started at the end.
		Intent i = null;
		switch (v.getId()){
			case R.id.iv_work_audio:
				i = new Intent(this, KeypadTourActivity.class);
				// CLEAR_TOP together with SINGLE_TOP reuses a KeypadTourActivity already in the
				// back stack instead of stacking a new one.
				i.putExtra("audiofile", "");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;

			case R.id.drawer:
				break;

			case R.id.is_menu:
				doMenu(v);
				break;

			case R.id.tv_calendar_today:
				v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_card_click));

				final Date today = new Date(System.currentTimeMillis());
				mCalendarFragment.moveToDate(today);
				// Only reselects if some cell was tapped before. Once the grid has laid out today's
				// month, the overlay moves to today's cell while the label and list update for today.
				if(mLastSelectedDateView!=null) {
					v.post(new Runnable() {
						@Override
						public void run() {
							// The pager cycles through NUMBER_OF_PAGES fragments, so the current
							// item index modulo that count picks the visible page's grid.
							GridView grid = mCalendarFragment.getFragments().get(mCalendarFragment.getDateViewPager().getCurrentItem() % CaldroidFragment.NUMBER_OF_PAGES).getGridView();
							// The grid child at today's index in the adapter's date list is passed
							// as the tapped view, so the same highlight, label and list logic runs
							// as for a real tap.
							listener.onSelectDate(today, grid.getChildAt(((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList().indexOf(CalendarHelper.convertDateToDateTime(today))));
						}
					});
				}
				break;

			default:
				break;
		}

		if(i != null){
			startActivity(i);
		}
	}




	// 리스트뷰 데이터 어댑터
	public class ListViewAdapter extends ArrayAdapter<ExhibitionItem> {
		public ListViewAdapter(Context context, List<ExhibitionItem> objects) {
			super(context, R.layout.listview_exhibitions_current, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview_exhibitions_current, parent, false);
			}
			TextView mTitle = ViewHolder.get(convertView, R.id.tv_lv_exhibitions_title);
			TextView mDate = ViewHolder.get(convertView, R.id.tv_lv_exhibitions_date);
			TextView mLocation = ViewHolder.get(convertView, R.id.tv_lv_exhibitions_location);
			ImageView mImage = ViewHolder.get(convertView, R.id.iv_lv_exhibition_title);
			ExhibitionItem currntItem = getItem(position);

			mTitle.setText(currntItem.getTitle());
			mDate.setText(currntItem.getStartDate());
			mLocation.setText(currntItem.getLocation());
			mImage.setImageDrawable(currntItem.getTitleImage());
			return convertView;
		}
	}



}
