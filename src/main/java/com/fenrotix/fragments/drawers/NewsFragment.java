/*
 * Shows a horizontal strip of news categories above a pull-to-refresh list of news items fetched
 * as JSON over HTTP. On view creation it fills two parallel category lists, display labels and the
 * keys sent to the server, builds a request URL for today's date from 06:00:00 with the "ALL" key
 * and starts a WebServiceOpenNow task. Picking a category through the adapter's getPosition
 * callback, or swiping to refresh, rebuilds the URL with the key at the chosen index and starts
 * another task. Each task downloads the body on a background thread, then on the main thread
 * parses the JSON array into NewsModel objects and installs a fresh NewsAdapter.
 */
package com.fenrotix.fragments.drawers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrotix.BackOffice;
import com.fenrotix.R;
import com.fenrotix.adapter.NewsAdapter;
import com.fenrotix.adapter.NewsCategoryAdapter;
import com.fenrotix.model.NewsModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements NewsCategoryAdapter.FetchPosition {

    private FragmentManager fragmentManager;
    ImageView img_back;
    RecyclerView recycler_category;
    RecyclerView recycler_news;
    SwipeRefreshLayout swipe_refresh;


    /**
     * Address of the most recent request; rebuilt before every fetch.
     */
    String urll = "";
    /**
     * Replaced wholesale by each successful parse, never appended to.
     */
    ArrayList<NewsModel> data = new ArrayList<>();
    /**
     * Parallel with categoryUrlData: index i here is the label shown, index i there is the key
     * sent. Both are reassigned in addCategoryData.
     */
    ArrayList<String> categoryData = new ArrayList<>();
    ArrayList<String> categoryUrlData = new ArrayList<>();
    NewsCategoryAdapter categoryAdapter;
    NewsAdapter adapter;
    /**
     * Index of the last chosen category, so swipe-to-refresh reloads that category; starts at 0,
     * the "ALL" key.
     */
    int pos = 0;

    public static NewsFragment newInstance() {
        NewsFragment newsFragment = new NewsFragment();
        Bundle args = new Bundle();
        newsFragment.setArguments(args);
        return newsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_news, container, false);
        img_back = view.findViewById(R.id.img_back);
        recycler_category = (RecyclerView) view.findViewById(R.id.recycler_category);
        swipe_refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recycler_category.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycler_news = view.findViewById(R.id.recycler_news);
        recycler_news.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentManager = getActivity().getSupportFragmentManager();
        // Formatted in the device's default time zone as four-digit year, month and day joined by
        // dashes.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // Must run before the category adapter is built below and before any refresh or tap, since
        // those read the lists this assigns.
        addCategoryData();

        urll = BackOffice.CreateNewsUrl("news.brokerage.example:25575", date, "06:00:00", "ALL");
        Log.d("TAG", "====>" + urll);

        // The first load passes "ALL" directly; with pos at 0 this is the same key
        // categoryUrlData.get(pos) would give.
        new WebServiceOpenNow(getActivity(), urll).execute();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.popBackStack();
            }
        });

        categoryAdapter = new NewsCategoryAdapter(getActivity(), categoryData, this);
        recycler_category.setAdapter(categoryAdapter);

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh.setRefreshing(true);
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // The date is taken again at refresh time, so a refresh after midnight asks for
                // the new day.
                urll = BackOffice.CreateNewsUrl("news.brokerage.example:25575", date, "06:00:00", categoryUrlData.get(pos));

                new WebServiceOpenNow(getActivity(), urll).execute();
            }
        });
    }

    @Override
    public void getPosition(int position) {
        // Scrolls to one past the tapped index so the next category chip comes into view, e.g.
        // tapping index 2 scrolls to 3.
        recycler_category.smoothScrollToPosition(position + 1);
        // Remembered so a later swipe-to-refresh reloads this category instead of "ALL".
        pos = position;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        urll = BackOffice.CreateNewsUrl("news.brokerage.example:25575", date, "06:00:00", categoryUrlData.get(position));

        Log.d("TAG", "====>" + urll);
        // Earlier tasks are not cancelled; each one replaces the list adapter when it finishes, so
        // with overlapping requests the last to finish is what stays on screen.
        new WebServiceOpenNow(getActivity(), urll).execute();
    }

    /**
     * Labels and keys differ in spelling for some entries, e.g. "Equity" sends "Default" and
     * "Block Deals" sends "Block_Details", so any edit must keep both lists the same length and
     * aligned by index.
     */
    public void addCategoryData() {

        categoryData = new ArrayList<>();
        categoryData.add("All");
        categoryData.add("Equity");
        categoryData.add("Block Deals");
        categoryData.add("Results");
        categoryData.add("Commentary");
        categoryData.add("Global");
        categoryData.add("Commodities");
        categoryData.add("Fixed Income");
        categoryData.add("Special Coverage");
        categoryData.add("Budget");
        categoryData.add("Election");


        categoryUrlData = new ArrayList<>();
        categoryUrlData.add("ALL");
        categoryUrlData.add("Default");
        categoryUrlData.add("Block_Details");
        categoryUrlData.add("Result");
        categoryUrlData.add("Commentary");
        categoryUrlData.add("Global");
        categoryUrlData.add("Commodities");
        categoryUrlData.add("Fixed_income");
        categoryUrlData.add("Special Coverage");
        categoryUrlData.add("Budget");
        categoryUrlData.add("Election");

    }

    /**
     * A non-static inner class, so onPostExecute can reach the fragment's views and fields
     * directly. The execute() arguments are not read; the address comes from the constructor.
     */
    public class WebServiceOpenNow extends AsyncTask<String, Void, String> {
        private Context mContext;

        private String urlStr = "";

        public WebServiceOpenNow(Context context, String urll) {
            mContext = context;
            this.urlStr = urll;
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays null for any status other than 200, so onPostExecute treats a non-OK reply the
            // same as a thrown exception.
            String response = null;
            try {

                String url = urlStr;
                URL urlz = new URL(url);

                HttpURLConnection conn = (HttpURLConnection) urlz.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-length", "0");
                conn.setUseCaches(false);
                conn.setAllowUserInteraction(false);
                // Connect and read timeouts are each 100000 ms, that is 100 seconds.
                conn.setConnectTimeout(100000);
                conn.setReadTimeout(100000);

                conn.connect();
                int status = conn.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line endings, so a newline is added back after each
                        // line; the extra whitespace does not affect JSON parsing.
                        sb.append(line + "\n");
                    }
                    reader.close();
                    response = sb.toString();
                }

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is stopped on every outcome, including failure, before the null check
            // below.
            swipe_refresh.setRefreshing(false);
            Log.d("TAG", "response===>" + result);
            // No response when the request failed
            if (result == null) {
                return;
            }
            try {
                // The body must be a top-level JSON array; an object or malformed text throws
                // JSONException, which is only logged and leaves the previous list on screen.
                JSONArray cast = new JSONArray(result);
                String ProviderId;
                String UniqueGUID;
                String Title;
                String Description;
                String URL;
                String Categories;
                String ReceiveDateTime;
                String Symbols;
                String CompanyName;
                String Exchanges;
                String NseTokens;
                String BseTokens;

                data = new ArrayList<>();
                for (int i = 0; i < cast.length(); i++) {
                    // getString throws if any of the twelve keys is missing, which aborts the
                    // whole parse and not just this item; non-string values come back in their
                    // string form.
                    JSONObject jo = cast.getJSONObject(i);
                    ProviderId = jo.getString("ProviderId");
                    UniqueGUID = jo.getString("UniqueGUID");
                    Title = jo.getString("Title");
                    Description = jo.getString("Description");
                    URL = jo.getString("URL");
                    Categories = jo.getString("Categories");
                    ReceiveDateTime = jo.getString("ReceiveDateTime");
                    Symbols = jo.getString("Symbols");
                    CompanyName = jo.getString("CompanyName");
                    Exchanges = jo.getString("Exchanges");
                    NseTokens = jo.getString("NseTokens");
                    BseTokens = jo.getString("BseTokens");


                    NewsModel newsModel = new NewsModel();
                    newsModel.setProviderId(ProviderId);
                    newsModel.setUniqueGUID(UniqueGUID);
                    newsModel.setTitle(Title);
                    newsModel.setDescription(Description);
                    newsModel.setURL(URL);
                    newsModel.setCategories(Categories);
                    newsModel.setReceiveDateTime(ReceiveDateTime);
                    newsModel.setSymbols(Symbols);
                    newsModel.setCompanyName(CompanyName);
                    newsModel.setExchanges(Exchanges);
                    newsModel.setNseTokens(NseTokens);
                    newsModel.setBseTokens(BseTokens);
                    data.add(newsModel);
                }


                // A new adapter is built for each response rather than refreshing the old one's
                // data.
                adapter = new NewsAdapter(getActivity(), data);
                recycler_news.setAdapter(adapter);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
