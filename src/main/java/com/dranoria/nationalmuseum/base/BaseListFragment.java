/*
 * List fragment base that sets TAG to the subclass's full class name, shows one toast at a time,
 * and saves or reads strings in the default shared preferences like the other base classes.
 */
package com.dranoria.nationalmuseum.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.widget.Toast;

public class BaseListFragment extends ListFragment {
	protected String TAG;
	
	private Toast mToast;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getName();
		
	}
	
	public void makeToast(String mes){
	    if(mToast != null ) 
	        mToast.cancel();

	    // Uses the hosting activity as its context, so this is called only while the fragment is
	    // attached.
	    mToast = Toast.makeText(getActivity(), mes, Toast.LENGTH_SHORT);
	    mToast.show();
	}
	
	// 프리퍼런스에 저장
    public static void saveSharedPreferences(String key, String value, Context context) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // 프리퍼런스에서 꺼내기
    public static String getSharedPreferences(String key, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(key, "");
    }
}
