/*
 * Shows a grid of the objects in whatever array the activity currently holds as
 * objectsListCategory, along with a title, a description and a count label that the activity and
 * the category fragment set. onResume rebuilds the adapter from that array each time, so callers
 * change the array first and then call onResume. Tapping a cell looks up the f_idx at the same
 * position and loads that object. The loaded object is handed to the detail fragment just as the
 * activity does for a dialog result.
 */
package com.dranoria.nationalmuseum.controller.collections;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;
import com.dranoria.nationalmuseum.services.ApiUtils;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionDepartFragment extends BaseFragment {
   private TextView tv_col_title;
   private TextView tv_col_desc;
   private TextView tv_list_of_col;
   private GridView mGridView;
   private String[] demoTitles;
   private Bitmap[] demoBitmap;
   private CollectionGridViewAdapter adapter;
   private int[] typeOfCollections = new int[]{R.string.title_sejarah, R.string.title_arkeologi,
           R.string.title_collections, R.string.title_keramik, R.string.title_geografi, R.string.title_numismatik_heraldik
   , R.string.title_prasejarah, R.string.title_etnografi};


   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_collection_depart, container, false);
      tv_col_title = (TextView)rootView.findViewById(R.id.tv_col_title);
      tv_col_desc = (TextView)rootView.findViewById(R.id.tv_col_desc);
      tv_list_of_col = (TextView)rootView.findViewById(R.id.tv_list_of_col);
      mGridView = (GridView)rootView.findViewById(R.id.gv_collection_gridview);
      mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
               // This relies on grid positions matching the array the adapter was last built from;
               // any lookup error is swallowed and nothing opens.
               String index = ((CollectionActivity)getActivity()).getObjectsListCategory().getJSONObject(position).getString("f_idx");
               viewObject(index);
            } catch (Exception e) {

            }
         }
      });
      return rootView;
   }

   @Override
   public void onResume() {
      super.onResume();
      try {
         // This runs on every resume, including the direct calls from the activity and the
         // category fragment, so the grid always reflects the current objectsListCategory.
         JSONArray array = ((CollectionActivity)getActivity()).getObjectsListCategory();
         adapter = new CollectionGridViewAdapter(getActivity(),array);
         mGridView.setAdapter(adapter);
         mGridView.invalidate();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void setDemoTitles(String[] demoTitles) {
      this.demoTitles = demoTitles;
   }

   /**
    * These setters use views found in onCreateView, so they only work after this fragment's view
    * exists.
    */
   public void setCollectionTitle(String s) {
      tv_col_title.setText(s);
   }

   public void setCollectionDesc(String s) {
      tv_col_desc.setText(s);
   }

   public void setListOfCollections(String number) {
      // The given text follows the count label, giving for example the label, a space, then "All
      // (42)".
      tv_list_of_col.setText(getActivity().getString(R.string.category_number_of_collectioins) + " " + number);
   }

   public void setDemoBitmap(Bitmap[] demoBitmap) {
      this.demoBitmap = demoBitmap;
   }

   /**
    * This mirrors the activity's viewObject. The detail screen gets the object record, its
    * upper-cased category and the first photo's pmf_idx, or "0" when there are no photos.
    */
   private void viewObject(String index) {
      ApiUtils.getAPIService().viewObject("eng", index).enqueue(new Callback<ResponseBody>() {
         @Override
         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
               JSONArray js = new JSONArray(response.body().string());
               JSONObject object = js.getJSONArray(0).getJSONObject(0);
               Log.d("viewObject", object.toString());
               CollectionActivity collectionActivity = (CollectionActivity)getActivity();
               collectionActivity.getSupportFragmentManager().beginTransaction()
                       .hide(collectionActivity.getmCategoryFragment())
                       .hide(collectionActivity.getmDepartFragment())
                       .show(collectionActivity.getmDetailFragment())
                       .commit();
               collectionActivity.getKeypad_appbar_second().setVisibility(View.GONE);
               CollectionDetailFragment cdf = (CollectionDetailFragment) collectionActivity.getmDetailFragment();
               cdf.setTv_collections_list(getActivity().getString(R.string.detail_number_of_collectioins) + " " + object.getString("cat_name").toUpperCase());
               cdf.setSelectedCollection(object);
               cdf.setPhotoIndex(js.getJSONArray(1).length() == 0 ? "0" : js.getJSONArray(1).getJSONObject(0).getString("pmf_idx"));
               cdf.onResume();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         @Override
         public void onFailure(Call<ResponseBody> call, Throwable t) {

         }
      });
   }
}
