package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSearchStyle1Fragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.modsearchstyle1.R;

import net.tsz.afinal.db.FinalDb;

import java.util.Collections;
import java.util.List;

/**
 * The saved keywords, newest first: a tap searches a keyword, its delete control removes it.
 */
public class SearchHistoryFragment extends Fragment {
    private ModSearchStyle1Fragment searchFragment;
    private LinearLayout list;

    /** For the fragment manager's restore: the search screen is then the parent fragment. */
    public SearchHistoryFragment() {
    }

    public SearchHistoryFragment(ModSearchStyle1Fragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (searchFragment == null) {
            searchFragment = (ModSearchStyle1Fragment) getParentFragment();
        }
        View view = inflater.inflate(R.layout.search_list_layout, container, false);
        ((TextView) view.findViewById(R.id.search_list_title)).setText(R.string.search_history);
        list = (LinearLayout) view.findViewById(R.id.search_list);
        refreshHistory();
        return view;
    }

    /**
     * Lists the saved keywords again; a keyword saved later comes first when two times are equal.
     */
    public void refreshHistory() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        // the same database as the search screen's fdb
        List<SearchHistoryBean> beans = FinalDb.create(getActivity()).findAllByWhere(SearchHistoryBean.class, "keyword IS NOT NULL");
        Collections.reverse(beans);
        Collections.sort(beans, (a, b) -> Long.compare(Long.parseLong(b.getSavetime()), Long.parseLong(a.getSavetime())));
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (SearchHistoryBean bean : beans) {
            final String keyword = bean.getKeyword();
            View row = inflater.inflate(R.layout.search_list_item, list, false);
            TextView text = (TextView) row.findViewById(R.id.search_item_text);
            text.setText(keyword);
            text.setOnClickListener(v -> searchFragment.goSearchList(keyword));
            row.findViewById(R.id.search_item_delete).setOnClickListener(v -> searchFragment.deleteFormHistory(keyword));
            list.addView(row);
        }
    }
}
