/*
 * Lets the user type a keyword, runs an asynchronous AMap place search for it in the passed city,
 * and hands the places found back to the caller when one is tapped. doSearchQuery stores the new
 * query before starting it. onPoiSearched then accepts only a successful result for that stored
 * query and sets poiItems and keyWord together, so what goes back always belongs to one search.
 */
package com.dalvadex.sychat.ui.func.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.DialogUtils;

import java.util.ArrayList;

/**
 * Searches places by keyword in the city given as extra "city" ("" = everywhere). A tapped place
 * goes back with RESULT_OK: the found places ("PoiItem"), the tapped position ("index", a decimal
 * string) and the keyword ("str").
 */
public class SearchLocAct extends BaseAct implements PoiSearch.OnPoiSearchListener {
    private EditText et_search;
    private ListView lv;
    private String city;
    /**
     * Keyword of the list on screen, set only from an accepted result; editing the text field
     * afterwards doesn't change what is returned.
     */
    private String keyWord;
    /**
     * The newest query; results are compared against it to tell current ones from stale ones.
     */
    private PoiSearch.Query query;
    private ArrayList<PoiItem> poiItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_loc);
        city = getIntent().getStringExtra("city");
        et_search = (EditText) findViewById(R.id.et_search);
        lv = (ListView) findViewById(R.id.lv);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so input of only spaces counts as empty and starts no search.
                doSearchQuery(et_search.getText().toString().trim());
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The whole list goes back, and the caller picks the tapped place by index.
                data.putParcelableArrayListExtra("PoiItem", poiItems);
                // The row position as text, e.g. the third row gives "2".
                data.putExtra("index", String.valueOf(position));
                data.putExtra("str", keyWord);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void doSearchQuery(String keyWord) {
        // Empty input leaves the current list and query untouched.
        if (keyWord.length() == 0) {
            return;
        }
        // Replacing query before the search starts is what makes a search still running for an
        // older keyword be ignored when it ends.
        query = new PoiSearch.Query(keyWord, "", city);
        query.setPageSize(20);
        // Only this one page is ever requested, so at most 20 places are listed.
        query.setPageNum(0);
        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // an older search that ends late is dropped
        if (rCode != 1000 || result == null || !query.equals(result.getQuery())) {
            // A failure or a null result leaves the current list and keyword as they were.
            return;
        }
        poiItems = result.getPois();
        // Taken from the query, not the text field, which may have changed while the search ran.
        keyWord = query.getQueryString();
        lv.setAdapter(new LocAdapter(poiItems, mContext));
        if (poiItems.size() == 0) {
            // An empty result has already replaced the list, so the old places are gone before
            // this message shows.
            DialogUtils.showMessage(mContext, getString(R.string.lb_no_search_data));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }
}
