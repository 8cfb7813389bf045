/*
 * Hosts the collection browser. On creation it reads the launch extras, wires the app bar, menu
 * and drawer, and requests the full object list. Only when that JSON array arrives does it add the
 * category, depart and detail fragments into one container, with the category one showing. The
 * fragments read shared state back through the getters here, above all the full objectsList and
 * the objectsListCategory array that the depart grid displays. Screens are switched by hiding all
 * three fragments and showing one, and the alpha of the two tab buttons (1.0 or 0.5) records which
 * tab is active, which onBackPressed reads. An object chosen in a detail dialog is fetched and
 * shown in the detail fragment.
 */
package com.dranoria.nationalmuseum.controller.collections;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.model.vo.Content;
import com.dranoria.nationalmuseum.services.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionActivity extends BaseActivity implements View.OnClickListener {
   /**
    * Comes from the showCategory launch extra, default 0. When nonzero, going back from the depart
    * list while the category tab is dimmed leaves the activity instead of returning to the
    * category list.
    */
   private int showCategory;
   private int collectionIndex;
   /**
    * getStringExtra returns null for an absent extra, so these empty defaults last only until
    * onCreate overwrites them.
    */
   private String categoryIdx = "";
   private String categoryName = "";
   private String loadAllCategories = "";
   private List<Content> list;
   private List<Content> distList;
   /**
    * objectsList holds the whole array returned by listObject. objectsListCategory is what the
    * depart grid shows: either that same full array (set in doSwitch) or a filtered array set by
    * the category fragment. Both start empty.
    */
   private JSONArray objectsList = new JSONArray();
   private JSONArray objectsListCategory = new JSONArray();
   /**
    * Starts as the application's whole collection list through doCollectionSearch(null) and
    * changes only through setSelectedCategoryList.
    */
   private List<Content> selectedCategoryList;
   private View mDepartButton;
   private View mAlbumsButton;
   private Fragment navigationDrawer;
   private View drawer_anim_layout;
   private Fragment mCategoryFragment;
   private Fragment mDepartFragment;
   private Fragment mDetailFragment;
   private ImageView topMenu;
   private TextView tv_appbar_title;
   private RelativeLayout keypad_appbar_second;

   /**
    * Request code for the detail dialog; a RESULT_OK reply must carry an f_idx extra naming the
    * object to open.
    */
   public static final int COLLECTION_DETAIL_DIALOG_RESULT = 1001;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_collection);
      selectedCategoryList = doCollectionSearch(null);
      showCategory = getIntent().getIntExtra("showCategory", 0);
      categoryIdx = getIntent().getStringExtra("categoryIdx");
      categoryName = getIntent().getStringExtra("categoryName");
      loadAllCategories = getIntent().getStringExtra("loadAllCategories");
      tv_appbar_title = (TextView)findViewById(R.id.tv_appbar_title);
      tv_appbar_title.setText(getString(R.string.title_collections));
      setMenu(R.id.app_bar_back , (DrawerLayout) findViewById(R.id.drawer_layout));
      topMenu = (ImageView)findViewById(R.id.is_menu);
      topMenu.setOnClickListener(this);
      drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
      setDrawerAnim(drawer_anim_layout);
      findViewById(R.id.drawer).setOnClickListener(this);
      findViewById(R.id.iv_back).setOnClickListener(this);
      navigationDrawer=getSupportFragmentManager().findFragmentById(R.id.drawer);
      setNavigationDrawer(navigationDrawer);
      mAlbumsButton = findViewById(R.id.iv_collection_category);
      mDepartButton = findViewById(R.id.iv_collection_all);
      keypad_appbar_second = (RelativeLayout)findViewById(R.id.keypad_appbar_second);
      // The fragments are created only after this request succeeds. Until then mCategoryFragment,
      // mDepartFragment and mDetailFragment are null. If the request fails or its body does not
      // parse, they are never added and the screen closes with a message.
      getObjectsListAll();

   }
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Any other request code, or a result other than RESULT_OK, is ignored. An exception thrown
      // while starting the object request is swallowed, so nothing changes on screen.
      switch (requestCode) {
         case COLLECTION_DETAIL_DIALOG_RESULT:
            if (resultCode == RESULT_OK) {
               String index = data.getStringExtra("f_idx");
               Log.d("f_idx", index + "");
               try {
                  viewObject(index);
               } catch (Exception e) {

               }
            }

            break;
         default:
            break;
      }
   }

   /**
    * The response is an array: element 0 holds the object record and element 1 its photo records.
    * Only the first photo's pmf_idx is passed on; with no photo records it is "0".
    */
   private void viewObject(String index) {
      // The object is fetched by index for "eng", then the detail fragment is brought forward and
      // given the object record, its category label and a photo index.
      ApiUtils.getAPIService().viewObject("eng", index).enqueue(new Callback<ResponseBody>() {
         @Override
         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
               JSONArray js = new JSONArray(response.body().string());
               JSONObject object = js.getJSONArray(0).getJSONObject(0);
               Log.d("viewObject", object.toString());
               CollectionActivity collectionActivity = CollectionActivity.this;
               // This assumes setFragments has already run; the three getters return null before
               // the object list has arrived.
               collectionActivity.getSupportFragmentManager().beginTransaction()
                       .hide(collectionActivity.getmCategoryFragment())
                       .hide(collectionActivity.getmDepartFragment())
                       .show(collectionActivity.getmDetailFragment())
                       .commit();
               // The second app bar stays hidden while an object is shown; onBackPressed and
               // doSwitch make it visible again.
               collectionActivity.getKeypad_appbar_second().setVisibility(View.GONE);
               CollectionDetailFragment cdf = (CollectionDetailFragment) collectionActivity.getmDetailFragment();
               cdf.setTv_collections_list(getString(R.string.detail_number_of_collectioins) + " " + object.getString("cat_name").toUpperCase());
               cdf.setSelectedCollection(object);
               cdf.setPhotoIndex(js.getJSONArray(1).length() == 0 ? "0" : js.getJSONArray(1).getJSONObject(0).getString("pmf_idx"));
               // onResume is called directly so the detail fragment redraws with the values just
               // set, even if it is already resumed.
               cdf.onResume();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         @Override
         public void onFailure(Call<ResponseBody> call, Throwable t) {
            Toast.makeText(CollectionActivity.this, "The object could not be loaded", Toast.LENGTH_SHORT).show();
         }
      });
   }

   @Override
   public void onClick(View v) {
      // Drawer clicks are taken and do nothing; ids without a case are ignored.
      switch (v.getId()) {
         case R.id.is_menu:
            doMenu(v);
            break;
         case R.id.drawer:
            break;
         case R.id.iv_back:
            onBackPressed();
            break;
      }
   }


   /**
    * Runs once, from the object list response. All three fragments go into the same container in
    * one transaction, and depart and detail are hidden, so the category list is the first screen.
    * Calling this again would add a second set of fragments.
    */
   private void setFragments() {
      mCategoryFragment = new CollectionCategoryFragment();
      mDepartFragment = new CollectionDepartFragment();
      mDetailFragment = new CollectionDetailFragment();
      getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, mDepartFragment)
              .add(R.id.fl_fragment, mCategoryFragment)
              .add(R.id.fl_fragment, mDetailFragment)
              .hide(mDepartFragment)
              .hide(mDetailFragment)
              .commit();
      keypad_appbar_second.setVisibility(View.VISIBLE);
   }

   /**
    * Needs setFragments to have run. The tapped button is made opaque and the other is dimmed, so
    * the alphas mark the active tab for onBackPressed.
    */
   public void doSwitch(View v) {
      Fragment current = null;
      List<Fragment> fragments = getSupportFragmentManager().getFragments();
      //find the visible fragment
      for (Fragment f : fragments) {
         if (f.isVisible()) {
            current = f;
         }
      }

      //click animation of button
      buttonAnimation(v);
      v.setAlpha(1.0f);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      //hide all
      transaction.hide(mDepartFragment).hide(mCategoryFragment).hide(mDetailFragment);
      switch (v.getId()) {
         case R.id.iv_collection_category:
            mDepartButton.setAlpha(0.5f);
            transaction.show(mCategoryFragment);
            break;
         case R.id.iv_collection_all:
            // The full list is restored only when the depart screen is not already showing. For
            // example, coming from the category list with 42 objects loaded, the label becomes
            // "All (42)" and onResume rebuilds the grid from objectsList. If the depart screen is
            // already visible, its current contents, filtered or not, are kept.
            if (!current.equals(mDepartFragment)) {
               objectsListCategory = objectsList;
               mAlbumsButton.setAlpha(0.5f);
               ((CollectionDepartFragment) mDepartFragment).setCollectionTitle(getString(R.string
                       .title_collections));
               ((CollectionDepartFragment) mDepartFragment).setCollectionDesc(getString(R.string.desc_collections));
               ((CollectionDepartFragment) mDepartFragment).setListOfCollections("All"
                       + " (" + objectsList.length() +")");
               mDepartFragment.onResume();
            }
            transaction.show(mDepartFragment);
            break;
      }
      keypad_appbar_second.setVisibility(View.VISIBLE);
      transaction.commit();
   }

   private void buttonAnimation(View v) {
      Animation buttonFadeAnim = AnimationUtils.loadAnimation(this, R.anim.home_card_click);
      v.startAnimation(buttonFadeAnim);
   }

   public Fragment getmCategoryFragment() {
      return mCategoryFragment;
   }

   public Fragment getmDepartFragment() {
      return mDepartFragment;
   }

   public Fragment getmDetailFragment() {
      return mDetailFragment;
   }

   /**
    * A null category returns the application's list object itself, not a copy. Otherwise a new
    * list is built from items whose getCategory exactly equals the argument; an item whose
    * comparison throws is logged and skipped. For example, items with categories A, B, A searched
    * for "A" give a list of two.
    */
   public List<Content> doCollectionSearch(String category) {
      BaseApplication baseApplication = (BaseApplication) getApplicationContext();
      List<Content> allList = baseApplication.getAllCollectionList();
      List<Content> selectedList = new ArrayList<Content>();
      if (category != null) {
         for (int i = 0; i < allList.size(); i++) {
            Content c = allList.get(i);
            try {
               if (c.getCategory().equals(category)) {
                  selectedList.add(c);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         return selectedList;
      }
      return allList;
   }

   @Override
   public void onBackPressed() {
      // Until the object list has arrived there are no fragments to switch, so back just leaves.
      if (mDetailFragment == null) {
         super.onBackPressed();
         return;
      }
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      // All fragments are hidden before the branch is chosen. The branch that leaves at the
      // category test still commits this, while the later leaving branch never commits it.
      transaction.hide(mDepartFragment).hide(mCategoryFragment).hide(mDetailFragment);

      Fragment current = null;
      List<Fragment> fragments = getSupportFragmentManager().getFragments();
      //find the visible fragment
      for (Fragment f : fragments) {
         if (f.isVisible()) {
            current = f;
         }
      }
      //category button dimmed
      if (mAlbumsButton.getAlpha() == 0.5f) {
         if (!current.equals(mDetailFragment)) {
            if (showCategory == 0) {
               mAlbumsButton.setAlpha(1.0f);
               mDepartButton.setAlpha(0.5f);
               transaction.show(mCategoryFragment);
            } else {
               super.onBackPressed();
            }
         } else {
            transaction.show(mDepartFragment);
         }
         transaction.commit();
      } else if (current.equals(mDetailFragment)) {
         transaction.show(mDepartFragment).commit();
      } else if (mDepartButton.getAlpha() == 0.5f && !current.equals(mDepartFragment)) {
         super.onBackPressed();
      } else {
         transaction.show(mCategoryFragment);
         transaction.commit();
      }
      // This runs on every path past the null check and undoes the hiding done when an object is
      // shown.
      keypad_appbar_second.setVisibility(View.VISIBLE);
   }

   /**
    * Marks the depart tab as active; the category fragment calls this after filtering so that
    * onBackPressed treats the filtered list as the depart screen.
    */
   public void changeColorButton() {
      mAlbumsButton.setAlpha(0.5f);
      mDepartButton.setAlpha(1.0f);
   }

   public RelativeLayout getKeypad_appbar_second() {
      return keypad_appbar_second;
   }

   public int getShowCategory() {
      return showCategory;
   }

   public String getCategoryIdx() {
      return categoryIdx;
   }

   public String getCategoryName() {
      return categoryName;
   }

   /**
    * Reads the same list field as getList.
    */
   public List<Content> getListCollectionItem() {
      return list;
   }

   public void setListCollectionItem(List<Content> l) {
      this.list = l;
   }

   public JSONArray getObjectsList() {
      return objectsList;
   }

   public List<Content> getList() {
      return list;
   }

   public void setObjectsListCategory(JSONArray array) {
      objectsListCategory = array;
   }

   public JSONArray getObjectsListCategory() {
      return objectsListCategory;
   }

   public List<Content> getDistList() {
      return distList;
   }

   public void setDistList(List<Content> list) {
      distList = list;
   }

   public void setCollectionIndex(int collectionIndex) {
      this.collectionIndex = collectionIndex;
   }

   public int getCollectionIndex() {
      return collectionIndex;
   }

   public List<Content> getSelectedCategoryList() {
      return selectedCategoryList;
   }

   public void setSelectedCategoryList(List<Content> selectedCategoryList) {
      this.selectedCategoryList = selectedCategoryList;
   }

   private void getObjectsListAll() {
      // On success the array becomes objectsList, and only then are the fragments built, so they
      // always see a loaded list.
      ApiUtils.getAPIService().listObject("eng","3","","","").enqueue(new Callback<ResponseBody>() {
         @Override
         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
               // For an unsuccessful response, Retrofit's body() is null, so this line throws and
               // is routed through onFailure along with parse errors.
               JSONArray js = new JSONArray(response.body().string());
               Log.d("getObjectsList" , js.toString());
               objectsList = js;
               setFragments();
            } catch (Exception e) {
               e.printStackTrace();
               onFailure(call, e);
            }
         }
         @Override
         public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Without the object list the screen has nothing to show, so it closes with a message.
            Toast.makeText(CollectionActivity.this, "The collections could not be loaded", Toast.LENGTH_SHORT).show();
            finish();
         }
      });
   }
}
