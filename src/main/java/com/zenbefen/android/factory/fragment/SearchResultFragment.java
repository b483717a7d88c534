/*
 * Shows the backend's hits for a keyword as rows. startSearch stores the keyword and, once the
 * view exists, requests the search API with the keyword encoded. The validated answer is parsed as
 * a JSON array, and showHits turns it into clickable rows built by addRow. onCreateView reruns the
 * stored keyword and onDestroyView clears list, so a search asked for before the view exists runs
 * when it appears. The listener must be set before the title is tapped.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Collections;

/**
 * The backend's hits for a keyword; a hit opens through Go2Util. The title line goes back to
 * the history.
 */
public class SearchResultFragment extends Fragment {
    private OnSearchContentListener listener;
    private LinearLayout list;
    private String keyword;

    public void setOnSearchContentListener(OnSearchContentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_list_layout, container, false);
        TextView title = (TextView) view.findViewById(R.id.search_list_title);
        title.setText(R.string.search_back_history);
        title.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/main_color", "#448aff"));
        title.setOnClickListener(v -> listener.setOnSearchContentListener());
        list = (LinearLayout) view.findViewById(R.id.search_list);
        // Runs a keyword handed in before the view existed, or the last one after the view is
        // recreated, because startSearch returned early then.
        if (keyword != null) {
            startSearch(keyword);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null list marks the view as gone: startSearch then only stores the keyword, and late
        // answers are dropped.
        list = null;
    }

    /**
     * Asks the backend for the keyword's hits; before the view exists it only keeps the keyword,
     * and onCreateView searches it.
     */
    public void startSearch(final String keyword) {
        this.keyword = keyword;
        if (list == null) {
            return;
        }
        list.removeAllViews();
        String url;
        try {
            // If encoding throws, the search is abandoned silently and the list stays empty.
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "search") + "?keyword=" + Util.enCodeUtf8(keyword);
        } catch (UnsupportedEncodingException e) {
            return;
        }
        // On a failed request only a toast appears, and the list stays empty because it was
        // cleared above.
        DataRequestUtil.getInstance(getActivity()).request(url, response -> {
            // an answer for an older keyword, or after the view is gone, is dropped
            if (list != null && TextUtils.equals(keyword, this.keyword)) {
                showHits(ValidateHelper.getValidDataStyle3(getActivity(), response, getString(R.string.error_connection), true));
            }
        }, error -> CustomToast.showToast(getActivity(), Util.getString(R.string.error_connection), 0));
    }

    private void showHits(String data) {
        list.removeAllViews();
        // Starting from an empty array means unparsable or empty data gives zero hits and the
        // no-result row rather than an exception.
        JSONArray hits = new JSONArray();
        try {
            hits = new JSONArray(data);
        } catch (Exception e) {
            // no hits
        }
        if (hits.length() == 0) {
            addRow().setText(R.string.search_no_result);
        }
        for (int i = 0; i < hits.length(); i++) {
            JSONObject hit = hits.optJSONObject(i);
            final String title = JsonUtil.parseJsonBykey(hit, "title");
            // Each hit's link is built from its module_id with its id as the only parameter;
            // title, link and outlink are captured for the click lambda.
            final String link = Go2Util.join(JsonUtil.parseJsonBykey(hit, "module_id"), "",
                    Collections.singletonMap("id", JsonUtil.parseJsonBykey(hit, "id")));
            final String outlink = JsonUtil.parseJsonBykey(hit, "outlink");
            TextView text = addRow();
            text.setText(title);
            text.setOnClickListener(v -> Go2Util.goTo(getActivity(), link, outlink, title, null));
        }
    }

    private TextView addRow() {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.search_list_item, list, false);
        // Result rows reuse the history row layout, so the delete control is hidden. The row is
        // attached before its text view is returned.
        row.findViewById(R.id.search_item_delete).setVisibility(View.GONE);
        list.addView(row);
        return (TextView) row.findViewById(R.id.search_item_text);
    }
}
