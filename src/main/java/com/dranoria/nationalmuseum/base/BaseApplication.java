/*
 * Holds process-wide state. On start it reads the chosen language from the Setting preferences,
 * applies the matching locale and opens the bundled database. A background thread then loads all
 * collection content in that language into both the full list and the search-result list. Screens
 * read and replace these lists and the category JSON through the getters and setters. The lists
 * are null until the loader finishes, and they are volatile because that thread writes them while
 * the UI thread reads.
 */
package com.dranoria.nationalmuseum.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dranoria.nationalmuseum.DBManagerR;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.model.vo.Content;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public class BaseApplication extends Application {
    /**
     * Starts as an empty array; setListOfCategories replaces it as a whole.
     */
    private JSONArray categoriesList = new JSONArray();
    private volatile List<Content> allCollectionList, listOfCollections;
    private DBManagerR dbManagerR;
    private volatile List<Content> searchResultForCollectionList;
    /**
     * Stays English when the Setting preferences hold no language choice.
     */
    private String chooseLanguage = "English";

    public BaseApplication() {
    }


    public void setSearchResultForCollectionList(List<Content> searchResultForCollectionList) {
        this.searchResultForCollectionList = searchResultForCollectionList;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so chooseLanguage and the resources reflect the saved choice before the
        // loader compares them.
        changeConfigulation();
        dbManagerR = new DBManagerR(this);
        // The database must be created before it is opened.
        dbManagerR.getOpener().createDataBase();
        dbManagerR.getOpener().openDatabase();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Compares against localized string resources. A value matching neither leaves
                // both lists null.
                if(chooseLanguage.equals(getString(R.string.language_english)))
                    allCollectionList = dbManagerR.selectAllContentEN();
                else if(chooseLanguage.equals(getString(R.string.language_indonesian)))
                    allCollectionList = dbManagerR.selectAllContentIN();
                // Both fields then point to the same list object until a setter replaces one of
                // them.
                searchResultForCollectionList = allCollectionList;
            }
        }).start();

    }

    public List<Content> getSearchResultForCollectionList() {
        return searchResultForCollectionList;
    }

    public List<Content> getAllCollectionList() {
        return allCollectionList;
    }

    public void setAllCollectionList(List<Content> allCollectionList) {
        this.allCollectionList = allCollectionList;
    }


    public DBManagerR getDbManagerR() {
        return dbManagerR;
    }

    public void setDbManagerR(DBManagerR dbManagerR) {
        this.dbManagerR = dbManagerR;
    }

    public List<Content> getListOfCollections() {
        return listOfCollections;
    }

    public JSONArray getCategoriesList() {
        return categoriesList;
    }

    public void setListOfCollections(List<Content> listOfCollections) {
        this.listOfCollections = listOfCollections;
    }


    public void setListOfCategories(JSONArray listOfCategories) {
        this.categoriesList = listOfCategories;
    }

    public String getChooseLanguage() {
        return chooseLanguage;
    }

    /**
     * Only the pref_key_choose_language entry is used, and its value is cast to String. English
     * maps to the US locale's language and Indonesian to id. Any other value leaves the locale
     * null.
     */
    public void changeConfigulation() {
        Map<String, ?> prefs = this.getSharedPreferences("Setting", Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : prefs.entrySet()) {
            if (entry.getKey().equals("pref_key_choose_language"))
                chooseLanguage = (String) entry.getValue();
        }
        Locale locale = null;
        if (chooseLanguage.equals("English"))
            locale = new Locale(Locale.US.getLanguage());
        else if (chooseLanguage.equals("Indonesian"))
            locale = new Locale("id");

        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, null);
    }
}
