/*
 * Acts as an exit screen offering rate, exit and cancel. onBackPressed is empty, so the back key
 * does nothing and one of these must be chosen. onCreate fires two Volley POSTs to the same
 * moreapp endpoint that differ only in their data parameter. Both responses are parsed from a
 * moreapp array of objects with appname, appimage and applink. loadMoreApps shows every entry in a
 * horizontal list, while loadNativeAd shows one entry picked at random as an image that opens its
 * link. Network errors show a toast; parse errors are only logged.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import app.adapter.ServiceListAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ServiceFactory;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.Constants;

import app.model.ServiceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {
    private RecyclerView moreAppRecycler;

    ArrayList<ServiceItem> promoList;
    ArrayList<ServiceItem> appList;
    private ServiceListAdapter appAdapter;

    ImageView nativeAdView;

    /**
     * Both requests post to this URL, built from ServiceFactory.baseUrl.
     */
    private String moreAppUrl = ServiceFactory.baseUrl + "moreapp/moreapp.php";


    private void loadNativeAd() {

        // Method 1 is Volley's POST, so the map returned by getParams is sent as the form body.
        StringRequest stringRequest = new StringRequest(1, moreAppUrl,

                new Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        // A fresh list per response. A missing key in any entry throws
                        // JSONException, which ends parsing before the random pick, so no image is
                        // shown at all.
                        promoList = new ArrayList<>();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONArray("moreapp");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String appName = jsonObject.getString("appname");
                                String appImage = jsonObject.getString("appimage");
                                String appLink = jsonObject.getString("applink");
                                promoList.add(new ServiceItem(appName, appImage, appLink));
                            }

                            if (promoList.size() != 0) {
                                // nextInt(size) gives an index from 0 to size-1, for example 0 to
                                // 3 for four apps, so every entry can be picked. With an empty
                                // list the view gets no image and no click handler.
                                final ServiceItem shownApp = promoList.get(new Random().nextInt(promoList.size()));
                                Glide.with(BackActivity.this).load(shownApp.getImageUrl()).into(nativeAdView);

                                nativeAdView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The captured entry's link opens in whatever app handles
                                        // ACTION_VIEW for it.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shownApp.getAppLink())));
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                // getMessage can be null for network and HTTP errors; the toast then shows empty
                // text (makeText itself refuses null).
                Toast.makeText(getApplicationContext(), error.getMessage() == null ? "" : error.getMessage(), Toast.LENGTH_SHORT).show();

            }

        }) {

            @Override
            protected Map<String, String> getParams() {

                // The data value posted here is the only difference from the request in
                // loadMoreApps.
                Map<String, String> params = new LinkedHashMap<>();

                // the POST parameters:

                params.put("data", "coin_native");

                return params;

            }

        };
        // Each call builds its own request queue.
        Volley.newRequestQueue(BackActivity.this).add(stringRequest);
    }

    private void loadMoreApps() {

        StringRequest stringRequest = new StringRequest(1, moreAppUrl,

                new Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        // A missing key in any entry aborts the loop before the adapter is
                        // created, so the list stays empty rather than showing part of the data.
                        appList = new ArrayList<>();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONArray("moreapp");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String appName = jsonObject.getString("appname");
                                String appImage = jsonObject.getString("appimage");
                                String appLink = jsonObject.getString("applink");
                                appList.add(new ServiceItem(appName, appImage, appLink));
                            }
                            // Volley delivers responses on the main thread, so the adapter can be
                            // set on the RecyclerView directly.
                            appAdapter = new ServiceListAdapter(appList, BackActivity.this);
                            moreAppRecycler.setAdapter(appAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), error.getMessage() == null ? "" : error.getMessage(), Toast.LENGTH_SHORT).show();

            }

        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new LinkedHashMap<>();

                // the POST parameters:

                params.put("data", "CoinVillage");

                return params;

            }

        };
        Volley.newRequestQueue(BackActivity.this).add(stringRequest);
    }


    /**
     * Left empty without calling super, so the back key neither finishes this screen nor goes
     * back.
     */
    @Override

    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        TextView rateTv = findViewById(R.id.tv_rate);
        rateTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.playStoreUrl)));
            }
        });

        TextView exitTv = findViewById(R.id.tv_exit);
        exitTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, closing the app's screen stack.
                finish();
                finishAffinity();
            }
        });

        TextView cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes this screen, returning to the one beneath.
                finish();
            }
        });

        moreAppRecycler = findViewById(R.id.moreapp);
        // The layout manager is set before loadMoreApps, so the adapter assigned in its callback
        // can lay out.
        moreAppRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Must be found before loadNativeAd, whose callback loads an image into it and listens for
        // clicks on it.
        nativeAdView = findViewById(R.id.native_ad);
        loadMoreApps();
        loadNativeAd();
    }
}
