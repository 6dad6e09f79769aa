/*
 * Searches parking spaces as the user types. Each non-empty edit starts a new GetCarNoInfoTask,
 * which asks HttpBussiness for records matching the text and hands the resulting list to
 * SearchCarNoAdapter. mRecords holds the latest parsed response, while mShownRecords holds the
 * list the adapter was last given, so item clicks read the rows on screen. A tapped row returns
 * its space number and space syscode with result code 101 and closes the screen. The head back
 * button and search_car_no_text close the screen without a result.
 */
package com.pelnezo.park1_1;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnezo.park.R;
import com.pelnezo.park1_1.bean.PlaceNo;
import com.pelnezo.park1_1.bean.QrcodeInfo;
import com.pelnezo.park1_1.bean.RecordInfo;
import com.pelnezo.park1_1.bussiness.HttpBussiness;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCarNoActivity  extends BaseActivity {

    private ListView search_car_no_listview;
    private EditText search_car_no_edit;
    private TextView search_car_no_text;
    private RelativeLayout search_car_no_data_rl;
    private SearchCarNoAdapter mAdapter;
    /**
     * Written by the HTTP callbacks: the parsed list on success, null on failure, and left
     * unchanged when the body has no usable Params.
     */
    private List<PlaceNo> mRecords;
    /**
     * Null when the last task returned null. The adapter then shows no rows, so no click can read
     * it.
     */
    private List<PlaceNo> mShownRecords;
    /**
     * Replaced on each search. Earlier tasks are not cancelled, so each one still updates the list
     * when it finishes.
     */
    private GetCarNoInfoTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_car_no);
        initView();
        // Row images use ImageLoader.getInstance(), which has to be initialised before the
        // adapter's first displayImage call.
        initImageLoader();
    }

    private void initView(){
        ImageView headBtn = (ImageView) this.findViewById(R.id.activity_head_back);
        headBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search_car_no_edit = (EditText) findViewById(R.id.search_car_no_edit);
        search_car_no_text = (TextView) findViewById(R.id.search_car_no_text);
        search_car_no_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search_car_no_data_rl = (RelativeLayout) findViewById(R.id.search_car_no_data_rl);

        search_car_no_listview = (ListView) findViewById(R.id.search_car_no_listview);

        mAdapter= new SearchCarNoAdapter(SearchCarNoActivity.this);
        search_car_no_listview.setAdapter(mAdapter);

        search_car_no_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Clearing the field sends no request, so the last results stay on screen.
                if(charSequence != null && !charSequence.toString().equals("")){
                    getData(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        search_car_no_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mShownRecords, the same list last handed to the adapter in
                // onPostExecute.
                String spaceNo  = mShownRecords.get(i).getSpaceNo();
                Intent intentC = new Intent();
                intentC.putExtra("spaceNo", spaceNo);
                intentC.putExtra("startSpaceSyscode", mShownRecords.get(i).getSpaceSyscode());
                // The caller reads result code 101 together with the spaceNo and startSpaceSyscode
                // extras.
                setResult(101,intentC);
                finish();
            }
        });
    }

    private void initImageLoader() {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                getApplicationContext());
        // Loader threads run two steps below normal priority. The memory cache holds weak
        // references, disk cache files are named by MD5 of the URI, and the most recently queued
        // task runs first.
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.memoryCache(new WeakMemoryCache());
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.writeDebugLogs();
        ImageLoaderConfiguration config = builder.build();

        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so this configuration applies to every later
        // displayImage call.
        imageLoader.init(config);
    }

    /**
     * A new task is built on each call, because an AsyncTask instance can be executed only once.
     */
    public  void getData(String s){
        mTask = new GetCarNoInfoTask(s);
        mTask.execute();

    }

    private class GetCarNoInfoTask extends AsyncTask<Void, Void, List<PlaceNo>> {
        private String mSpaceNumber;

        public GetCarNoInfoTask(String mSpaceNumber) {
            this.mSpaceNumber = mSpaceNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<PlaceNo> doInBackground(Void... params) {
            // The task's result is whatever mRecords holds once this call returns.
            HttpBussiness.getIns().getCarNumberInfo(mSpaceNumber, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    mRecords = null;
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {

                    // A body without Status 200 yields an empty string and leaves mRecords
                    // unchanged.
                    String json = handleParkQrcodeInfo(s);

                    if (TextUtils.isEmpty(json)) {
                        return;
                    }

                    // The Params text is parsed with fastjson into RecordInfo, and its records
                    // become the new list.
                    RecordInfo info = JSON.parseObject(json, RecordInfo.class);

                    if (info == null) {
                        return;
                    }

                    mRecords = info.getRecords();
                }

            });
            return mRecords;
        }

        @Override
        protected void onPostExecute(List<PlaceNo> list) {
            super.onPostExecute(list);
            // A null list shows the no-data layout. An empty but non-null list hides that layout
            // and shows an empty list.
            if(list != null){
                search_car_no_data_rl.setVisibility(View.GONE);
            }else{
                search_car_no_data_rl.setVisibility(View.VISIBLE);
            }
            // The adapter and mShownRecords share one list reference, so click positions match the
            // rows shown.
            mShownRecords = list;
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the Params field as text when the top-level Status is 200. It returns an empty
     * string otherwise, when Params is missing, or when the body is not a JSON object. For
     * example, {"Status":200,"Params":{"a":1}} gives {"a":1}, and {"Status":500} gives an empty
     * string.
     */
    private String handleParkQrcodeInfo(String str) {
        String json = "";
        try {
            JSONObject jObject = new JSONObject(str);

            // optInt gives 0 when Status is missing or not numeric, so such bodies fail this
            // check.
            if (200 == jObject.optInt("Status")) {

                Type type = new TypeToken<QrcodeInfo>() {
                }.getType();
                Gson gson = new Gson();

                json = jObject.optString("Params");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return json;
    }

}
