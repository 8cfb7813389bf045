/*
 * Searches the CONTENT table for a typed keyword, matching it case-insensitively against the
 * column named by the search_exhibit_name string resource, and shows either a live autocomplete
 * list or a full result list. Each text change calls doMySearch with isSearched false, while the
 * search button, the keyboard's Next or Done action, onStart with an "inputWord" extra, and
 * setSearch_edit_frame call it with true. The autocomplete fragment (index 0) and the result
 * fragment (index 1) share layout_result, and each search toggles them with show and hide
 * transactions. Every non-empty query also starts a background thread that builds Content objects
 * into the application's search-result list, which the collections adapter later reads back to
 * find each row's bitmap.
 */
package com.dranoria.nationalmuseum.controller.search;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dranoria.nationalmuseum.DBManagerR;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.model.vo.Content;
import com.dranoria.nationalmuseum.model.vo.Content_EN;
import com.dranoria.nationalmuseum.model.vo.Content_IN;

import java.util.ArrayList;
import java.util.List;

// 검색 페이지에 대한 엑티비티
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_appbar_title;
    private ImageView topMenu;
    private Fragment navigationDrawer;
    private View drawer_anim_layout;

    private TextView tv_result_count;
    private EditText search_edit_frame;
    private Button btn_search;
    private View divider1;
    private RelativeLayout layout_no_result;

    /**
     * Row count of the first cursor in the latest doMySearch call with a non-empty keyword; the
     * header text is built from it together with the keyword.
     */
    private int result_count; //검색 결과 개수
    private int result_exhibitions_count; // 전시 개수
    /**
     * Row count of the second cursor, which is opened only on the full-search path.
     */
    private int result_collections_count; // 소장품 개수

    private List<Content_EN> contentENList;
    BaseAdapter adapterExhibitions;
    /**
     * Holds the collections adapter from the previous full search so that its cursor can be closed
     * when a new adapter replaces it.
     */
    BaseAdapter adapterCollections;
    private FrameLayout layout_result;
    /**
     * Null when the launching Intent has no "inputWord" extra, and onStart then skips the initial
     * search.
     */
    private String inputWord;

    /**
     * Index 0 is the autocomplete list and index 1 is the result view; doMySearch, the focus
     * listener and onBackPressed all refer to the fragments by these positions.
     */
    Fragment[] searchFragments = {
            new SearchAutoFragment(),
            new SearchResultFragment(),
            new SearchExpandFragment()
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call below, because those look up views in this layout.
        setContentView(R.layout.activity_search);

        tv_appbar_title = (TextView) findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText("SEARCH");

        // 상단바 메뉴
        setMenu(R.id.app_bar_back, (DrawerLayout) findViewById(R.id.drawer_layout));
        topMenu = (ImageView) findViewById(R.id.is_menu);
        topMenu.setOnClickListener(this);
        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);

        // Registering a listener makes the drawer view clickable, so touches on it are consumed
        // even though onClick's drawer branch does nothing.
        findViewById(R.id.drawer).setOnClickListener(this);
        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        setNavigationDrawer(navigationDrawer);

        inputWord = getIntent().getStringExtra("inputWord");

        search_edit_frame = (EditText) findViewById(R.id.search_edit_frame);
        // The text watcher is attached only after this line, so pre-filling the keyword starts no
        // live search here; onStart runs the full search instead.
        search_edit_frame.setText(inputWord);
        btn_search = (Button) findViewById(R.id.btn_search);

        tv_result_count = (TextView) findViewById(R.id.tv_result_count);
        divider1 = findViewById(R.id.divider1);

        layout_result = (FrameLayout) findViewById(R.id.layout_result);
        layout_no_result = (RelativeLayout) findViewById(R.id.layout_no_result);

        ((CTEditText) search_edit_frame).setTextView(tv_result_count);


        //  search_edit_frame 내부의 text가 바뀔때마다 불려짐
        search_edit_frame.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for typed input and for programmatic setText alike. For example, clearing
                // the field reaches doMySearch with an empty keyword, which hides both fragments.
                doMySearch(s.toString(), false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // search_edit_frame focus setup
        search_edit_frame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the hint is cleared and the keyboard raised. On losing focus with an
                // empty field, the hint comes back and both fragments are hidden, so no stale list
                // stays on screen.
                if (hasFocus) {
                    search_edit_frame.setHint("");
                    showSoftkeyboard(search_edit_frame);
                } else {
                    if (search_edit_frame.getText().toString().equals("")) {
                        search_edit_frame.setText("");
                        search_edit_frame.setHint("SEARCH");
                        hideSoftKeyboard(search_edit_frame);

                        getSupportFragmentManager().beginTransaction()
                                .hide(searchFragments[1])
                                .hide(searchFragments[0])
                                .commit();
                    }
                }
            }
        });

        // search_edit_frame의 엔터와 같은 특정행위
        search_edit_frame.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A non-empty field runs the full search. An empty field with Next or Done only
                // clears focus, which leads to the focus listener's reset branch.
                if (!v.getText().toString().equals("")) {
                    String keyword = search_edit_frame.getText().toString();
                    // Next and Done both run a full search.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        tv_result_count.setText("Search result for : " + keyword + "(" + result_count + ")");
                        doMySearch(keyword, true);
                        hideSoftKeyboard(search_edit_frame);
                    } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                        tv_result_count.setText("Search result for : " + keyword + "(" + result_count + ")");
                        doMySearch(keyword, true);
                        hideSoftKeyboard(search_edit_frame);
                    }
                } else {
                    if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                        search_edit_frame.clearFocus();
                    }
                }

                // Returning false reports the action as not consumed, so the platform's default
                // handling for the action still runs.
                return false;
            }
        });

        btn_search.setOnClickListener(this);

        // Both fragments go into the same container. The result fragment starts hidden, so the
        // autocomplete list is the one visible at first.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_result, searchFragments[0])
                .add(R.id.layout_result, searchFragments[1])
                .hide(searchFragments[1])
                .commit();

        // A top margin of 0 is used while the autocomplete list or nothing is shown; the
        // full-result view sets it to the 16dp dimension.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_result.getLayoutParams();
        layoutParams.topMargin = 0;
        layout_result.setLayoutParams(layoutParams);

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The initial full search runs only when the activity was started with a keyword, and the
        // header is then made visible.
        if(inputWord != null){
            doMySearch(inputWord, true);
            divider1.setVisibility(View.VISIBLE);
            tv_result_count.setVisibility(View.VISIBLE);
            tv_result_count.setText("Search result for : " + inputWord + "(" + result_count + ")");
        }
    }

    // view의 각 클릭 이벤트 관리
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_search) {
            // An empty field is ignored, so pressing the button on an empty field changes nothing.
            if (!search_edit_frame.getText().toString().isEmpty()) {
                tv_result_count.setText("Search result for : " + search_edit_frame.getText().toString() + "(" + result_count + ")");
                doMySearch(search_edit_frame.getText().toString(), true);
                hideSoftKeyboard(search_edit_frame);
            }
        } else if (v.getId() == R.id.is_menu) {
            // The drawer menu is opened through BaseActivity's doMenu.
            doMenu(v);
        } else if (v.getId() == R.id.drawer) {

        } else if (v.getId() == R.id.iv_back) {
            // The on-screen back arrow goes through the same onBackPressed path as the system back
            // key.
            onBackPressed();
        }
    }

    // 검색 해주는 함수
    private void doMySearch(String keyword, boolean isSearched) {
        // The DBManagerR comes from the application object, so every query here uses the shared
        // database opener.
        DBManagerR dbManagerR = ((BaseApplication) getApplicationContext()).getDbManagerR();

        // An empty keyword skips the database and hides everything, whatever the value of
        // isSearched.
        if (!keyword.isEmpty()) { // 입력값이 없지 않으면
            // Only the column name is put into the SQL text; the keyword is bound through the
            // placeholder. For example, "mask" becomes "%MASK%", which matches any row whose
            // upper-cased name contains MASK.
            String query = "SELECT * FROM CONTENT WHERE upper(" + getString(R.string.search_exhibit_name) + ") like ?";
            String[] queryArgs = {"%" + keyword.toUpperCase() + "%"};
            Cursor cursor = dbManagerR.getOpener().getReadableDatabase().rawQuery(query, queryArgs);
            // Positions the cursor for the background loop. On an empty result the cursor is
            // already after the last row, so the loop adds nothing and the published list is
            // empty.
            cursor.moveToFirst();

            result_count = cursor.getCount(); // 검색 개수 찾기
            // background thread
            final Cursor finalCursor = cursor;
            // Runs on its own thread, so the search-result list may not be ready yet when the
            // adapters bind their rows.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    List<Content> list = new ArrayList<>();
                    BaseApplication baseApplication = (BaseApplication) getApplicationContext();
                    Content content = null;

                    while (!finalCursor.isAfterLast()) {
                        // Column indexes depend on the chosen language. English reads the even
                        // columns 2 to 14 and Indonesian reads the odd columns 1 to 13, while both
                        // read _id from column 0 and photos from column 15.
                        if (baseApplication.getChooseLanguage().equals(getString(R.string.language_english))) {
                            content = new Content_EN();
                            content.set_id(finalCursor.getInt(0));
                            content.setExhibitName(finalCursor.getString(2));
                            content.setMaterial(finalCursor.getString(4));
                            content.setOrigin(finalCursor.getString(6));
                            content.setDescription(finalCursor.getString(8));
                            content.setCategory(finalCursor.getString(10));
                            content.setLocation(finalCursor.getString(12));
                            content.setCollection(finalCursor.getString(14));
                            content.setPhotos(finalCursor.getString(15));
                        } else if (baseApplication.getChooseLanguage().equals(getString(R.string.language_indonesian))) {
                            content = new Content_IN();
                            content.set_id(finalCursor.getInt(0));
                            content.setExhibitName(finalCursor.getString(1));
                            content.setMaterial(finalCursor.getString(3));
                            content.setOrigin(finalCursor.getString(5));
                            content.setDescription(finalCursor.getString(7));
                            content.setCategory(finalCursor.getString(9));
                            content.setLocation(finalCursor.getString(11));
                            content.setCollection(finalCursor.getString(13));
                            content.setPhotos(finalCursor.getString(15));
                        }
                        final Content finalContent = content;
                        // For each row a further thread copies the bitmap from the first entry in
                        // the all-collections list with the same _id. The Content object is added
                        // to the list before that copy finishes.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<Content> contentList = ((BaseApplication)getApplicationContext()).getAllCollectionList();
                                for (int i = 0; i < contentList.size(); i++) {
                                    Content contentFromAll = contentList.get(i);
                                    if(contentFromAll.get_id() == finalContent.get_id()) {
                                        finalContent.setBitmapPhoto(contentFromAll.getBitmapPhoto());
                                        break;
                                    }
                                }
                            }
                        }).start();
                        // Rows are appended in cursor order before the cursor advances.
                        list.add(content);
                        finalCursor.moveToNext();
                    }
                    ((BaseApplication)getApplicationContext()).setSearchResultForCollectionList(list);
                    finalCursor.moveToFirst();
                    // No adapter reads this cursor, so it is closed once walked.
                    finalCursor.close();
                }
            };
            new Thread(runnable).start();

            // With no matches, a full search shows the no-result layout and a live search hides
            // every list.
            if (result_count != 0) {
                if (isSearched) {
                    /**
                     * Start search exhibitions category
                     */
                    if(result_exhibitions_count !=0){
                        ((SearchResultFragment) searchFragments[1]).setTv_search_exhibitions_count(getString(R.string.search_exhibit_name)
                                + " (" + result_exhibitions_count  + ")");
                        ((SearchResultFragment) searchFragments[1]).setVisibility_part_exhibitions(View.VISIBLE);
                    }else{
                        ((SearchResultFragment) searchFragments[1]).setVisibility_part_exhibitions(View.GONE);
                    }

                    ((SearchResultFragment) searchFragments[1]).setAdapter_lv_exhibitions(null);

                    /**
                     * Start search Collections category
                     */
                    query = "SELECT * FROM CONTENT WHERE upper(" + getString(R.string.search_exhibit_name) + ") like ?";
                    // Same SQL and arguments as the first query, which gives the collections
                    // adapter a cursor of its own, since the background thread walks and closes
                    // the first one.
                    cursor = dbManagerR.getOpener().getReadableDatabase().rawQuery(query, queryArgs);
                    cursor.moveToFirst();

                    result_collections_count = cursor.getCount(); // 검색 개수 찾기
                    SimpleCursorAdapter adapter_lv_collections = null;
                    if(result_collections_count != 0) {
                        // Maps the name, location and Photos columns onto the title, site and
                        // image views. For the ImageView target, SimpleCursorAdapter passes that
                        // column's string to setViewImage.
                        String[] from = {getString(R.string.search_exhibit_name), getString(R.string.search_location), "Photos"};
                        int[] to = {R.id.title, R.id.site, R.id.image};
                        adapter_lv_collections = new SimpleCursorAdapter(this, R.layout.cell_search_result_collections, cursor, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {
                            @Override
                            public void setViewImage(ImageView v, String value) {
                                // Finds the row's entry by its Photos string, not by position.
                                // While the background thread has not yet published a list, the
                                // image stays blank.
                                List<Content> contentList = ((BaseApplication)getApplicationContext()).getSearchResultForCollectionList();
                                Content content = null;
                                // Clears first so that a recycled row view never keeps the
                                // previous row's bitmap.
                                v.setImageBitmap(null);
                                if(contentList != null) {
                                    for (int i = 0; i < contentList.size(); i++) {
                                        content = contentList.get(i);
                                        if (content.getPhotos().equals(value))
                                            break;
                                    }
                                    // Only the row's own entry gives its bitmap: the loop may end
                                    // on another one, or on none in an empty list.
                                    if (content != null && content.getPhotos().equals(value))
                                        v.setImageBitmap(content.getBitmapPhoto());
                                }
                            }
                        };

                        // The previous search's adapter is replaced, so its cursor is closed.
                        if (adapterCollections != null)
                            ((SimpleCursorAdapter) adapterCollections).getCursor().close();
                        // Kept so that the next full search can close this adapter's cursor.
                        adapterCollections = adapter_lv_collections;

                        ((SearchResultFragment) searchFragments[1]).setTv_search_collections_count("Collections ("
                                + result_collections_count + ")");
                        ((SearchResultFragment) searchFragments[1]).setVisibility_part_collections(View.VISIBLE);
                    }else{
                        ((SearchResultFragment) searchFragments[1]).setVisibility_part_collections(View.GONE);
                    }
                    ((SearchResultFragment) searchFragments[1]).setAdapter_lv_collections(adapter_lv_collections);

                    // The full-search header is shown with the new count, the result fragment is
                    // brought forward and the 16dp top margin is applied.
                    divider1.setVisibility(View.VISIBLE);
                    tv_result_count.setVisibility(View.VISIBLE);
                    tv_result_count.setText("Search result for : " + keyword + "(" + result_count + ")");

                    // Shows the results and hides the autocomplete list in a single transaction.
                    getSupportFragmentManager().beginTransaction()
                            .show(searchFragments[1])
                            .hide(searchFragments[0])
                            .commit();

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_result.getLayoutParams();
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.size_16dp);
                    layout_result.setLayoutParams(layoutParams);

                    // Hidden because this branch has at least one match.
                    layout_no_result.setVisibility(View.GONE);


                } else {
                    // Live search: the autocomplete list gets a cursor of its own (the background
                    // thread above walks the first one) and shows only names.
                    String[] from = {getString(R.string.search_exhibit_name)};
                    int[] to = {R.id.tv_search_title};
                    // Opens a fresh cursor for the autocomplete list. setAdapter_lv_auto closes
                    // the cursor of the adapter it replaces.
                    SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.listview_search_item, dbManagerR.getOpener().getReadableDatabase().rawQuery(query, queryArgs), from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
                    ((SearchAutoFragment) searchFragments[0]).setAdapter_lv_auto(adapter);

                    // In live mode no header or divider is shown, only the suggestion list at zero
                    // top margin.
                    divider1.setVisibility(View.GONE);
                    tv_result_count.setVisibility(View.GONE);

                    getSupportFragmentManager().beginTransaction()
                            .hide(searchFragments[1])
                            .show(searchFragments[0])
                            .commit();

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_result.getLayoutParams();
                    layoutParams.topMargin = 0;
                    layout_result.setLayoutParams(layoutParams);

                    layout_no_result.setVisibility(View.GONE);
                }
            } else {

                // A full search with zero matches still shows the result fragment, with both of
                // its parts gone, above the visible no-result layout.
                if (isSearched) {
                    divider1.setVisibility(View.VISIBLE);
                    tv_result_count.setVisibility(View.VISIBLE);
                    ((SearchResultFragment) searchFragments[1]).setVisibility_part_exhibitions(View.GONE);
                    ((SearchResultFragment) searchFragments[1]).setVisibility_part_collections(View.GONE);

                    getSupportFragmentManager().beginTransaction()
                            .show(searchFragments[1])
                            .hide(searchFragments[0])
                            .commit();

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_result.getLayoutParams();
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.size_16dp);
                    layout_result.setLayoutParams(layoutParams);

                    layout_no_result.setVisibility(View.VISIBLE);
                } else {
                    // A live search with no match hides both fragments and sets a null adapter,
                    // which closes the old suggestion cursor and empties the list.
                    divider1.setVisibility(View.GONE);
                    tv_result_count.setVisibility(View.GONE);

                    getSupportFragmentManager().beginTransaction()
                            .hide(searchFragments[1])
                            .hide(searchFragments[0])
                            .commit();

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_result.getLayoutParams();
                    layoutParams.topMargin = 0;
                    layout_result.setLayoutParams(layoutParams);

                    ((SearchAutoFragment) searchFragments[0]).setAdapter_lv_auto(null);

                    layout_no_result.setVisibility(View.GONE);
                }
            }
        } else {
            // The empty-keyword case gets the same reset as a live search with no match.
            divider1.setVisibility(View.GONE);
            tv_result_count.setVisibility(View.GONE);

            getSupportFragmentManager().beginTransaction()
                    .hide(searchFragments[1])
                    .hide(searchFragments[0])
                    .commit();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_result.getLayoutParams();
            layoutParams.topMargin = 0;
            layout_result.setLayoutParams(layoutParams);

            ((SearchAutoFragment) searchFragments[0]).setAdapter_lv_auto(null);

            layout_no_result.setVisibility(View.GONE);
        }
        onResume();
    }


    // 두 프래그먼트가 모두 숨겨져 있고 검색어가 남아 있으면 결과 프래그먼트를 다시 보인 뒤 뒤로가기 처리
    @Override
    public void onBackPressed() {
        // Only when both fragments are hidden and text remains does the result fragment come back
        // before the default back handling runs.
        if (searchFragments[0].isHidden() && searchFragments[1].isHidden() && !search_edit_frame.getText().toString().isEmpty()) {
            getSupportFragmentManager().beginTransaction()
                    .show(searchFragments[1])
                    .hide(searchFragments[0])
                    .commit();
        }
        super.onBackPressed();
    }

    /**
     * Called when a suggestion is tapped. setText first fires the watcher's live search, and the
     * simulated button click then runs the full search, so the result view is what stays on
     * screen.
     */
    public void setSearch_edit_frame(String str) {
        search_edit_frame.setText(str);
        onClick(btn_search);

    }


}
