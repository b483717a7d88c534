/*
 * Runs a search screen that swaps a child fragment between search history and search results below
 * a search box. Typing, the clear icon, the keyboard's search key and the top-right button all
 * lead either to showHistory, which picks and caches one of the two fragments, or to goSearchList,
 * which saves the keyword and starts the search on the results fragment. The button's label is the
 * shared state: the "return" text means leave the screen, and any other text means search.
 * Keywords are stored in the local database, one row per keyword, with the time of the most recent
 * search.
 */
package com.zenbefen.android.factory;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.fragment.SearchHistoryFragment;
import com.zenbefen.android.factory.fragment.SearchResultFragment;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.SearchUtil;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.List;

public class ModSearchStyle1Fragment extends BaseSimpleFragment {

    /**
     * Label for the top-right button while it acts as "return"; the button's click handler
     * compares against this text to choose between leaving and searching.
     */
    protected String search_default_text;

    private RelativeLayout search_top, search_fragment_layout;
    private ModSearchStyle1Fragment mSearchFragment = null;
    private SearchHistoryFragment mSearchHistoryFragment = null;
    private SearchResultFragment mSearchResultFragment = null;
    private TextView search_cancle;
    /**
     * Stays true until the first non-results fragment is shown, so the first history screen
     * appears without a slide animation.
     */
    private boolean isFirst = true;
    /**
     * Caches the two child fragments under the keys "0" (history) and "1" (results), so each is
     * created at most once and reused when switching back.
     */
    private HashMap<String,Fragment> fmap = new HashMap<>();

    private int keyIndex = 0;
    /**
     * Starts at -1 so the first showHistory call never matches keyIndex and always installs a
     * fragment.
     */
    private int olderIndex = -1;// 旧界面的index
    private RelativeLayout mContentView;
    private EditText search_edittext;
    private ImageView search_clear;
    /**
     * True while the history fragment is the selected one; a tap on the search box only switches
     * back to history when this is false.
     */
    private boolean isHistory;
    /**
     * Hint passed in by the caller; when set, the button can search for the hint itself while the
     * box is empty.
     */
    private String searchHint;

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    protected View getContentView(LayoutInflater inflater) {
        mSearchFragment = ModSearchStyle1Fragment.this;
        mContentView = (RelativeLayout) inflater.inflate(R.layout.search_main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
        // The screen draws its own search bar, so the base action bar is hidden.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        initView();
        setListener();
        // History has to be installed first; goSearchList below depends on the fragment cache and
        // switches to results itself.
        showHistory(true);
        if (getArguments() != null) {
            String search_text = getArguments().getString("search_text");
            if (!TextUtils.isEmpty(search_text)) {
                // setText inside goSearchList fires the text watcher, which relabels the button
                // "search"; goSearchList then puts the "return" label back.
                goSearchList(search_text);
            }
            searchHint = getArguments().getString("searchHint");
            if(!TextUtils.isEmpty(searchHint)){
                search_edittext.setHint(searchHint);
                // Runs after any initial search, so with a hint the button ends up labelled
                // "search" even if goSearchList has just reset it.
                search_cancle.setText(R.string.search_search);
            }
        }
        return mContentView;
    }

    private void initView() {
        search_edittext = (EditText) mContentView.findViewById(R.id.search_edittext);
        search_cancle = (TextView) mContentView.findViewById(R.id.search_cancle);
        search_clear = (ImageView) mContentView.findViewById(R.id.search_clear);
        search_fragment_layout = (RelativeLayout) mContentView.findViewById(R.id.search_fragment_layout);
        search_cancle.setTextColor(ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor", "#448aff"));
        search_top = (RelativeLayout)mContentView.findViewById(R.id.search_top);
        ((RelativeLayout.LayoutParams)search_top.getLayoutParams()).setMargins(0, barHeight, 0, 0);
        Util.setCompoundDrawables(search_edittext, Util.toDip(17), Util.toDip(17), 0);

        search_default_text = ResourceUtils.getString(R.string.search_return);

        search_cancle.setText(search_default_text);
        if (!ConfigureUtils.isMoreModule(sign)) {
            // Outside a multi-module setup the button gets zero width, so it takes no space and
            // cannot be tapped.
            search_cancle.getLayoutParams().width = 0;
        }
    }


    private void replaceFragment(Fragment fragment) {
        // Index 1 means results are being shown, so the keyboard is dismissed.
        if (keyIndex == 1) {
            Util.hideSoftInput(search_edittext);
        }
        // Each swap gives the fragment a fresh arguments bundle carrying only the module sign.
        Bundle bundle = new Bundle();
        bundle.putString("sign",sign);
        fragment.setArguments(bundle);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Results slide in from the right, and history slides back from the left, so moving
        // between the two looks like forward and back navigation.
        if (fragment instanceof SearchResultFragment) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            if (!isFirst) {
                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            isFirst = false;
        }
        ft.replace(R.id.search_fragment_layout, fragment);
        // Allows the swap even after the host state has been saved, for example when a search
        // starts from a callback.
        ft.commitAllowingStateLoss();
    }

    /**
     * Maps true to index 0 (history) and false to index 1 (results), and replaces the fragment
     * only when the index changes, so repeated calls for the same screen do nothing.
     */
    private void showHistory(boolean is) {
        isHistory = is;
        if (isHistory) {
            keyIndex = 0;
        } else {
            keyIndex = 1;
        }
        if (olderIndex != keyIndex) {
            olderIndex = keyIndex;
            if(fmap.get(keyIndex + "") != null){
                replaceFragment(fmap.get(keyIndex + ""));
            }else if(keyIndex == 0){
                mSearchHistoryFragment = new SearchHistoryFragment(mSearchFragment);
                fmap.put(keyIndex + "",mSearchHistoryFragment);
                replaceFragment(mSearchHistoryFragment);
            }else{
                mSearchResultFragment = new SearchResultFragment();
                // Lets the results fragment ask to return to history, which also reopens the
                // keyboard.
                mSearchResultFragment.setOnSearchContentListener(onSearchContentListener);
                fmap.put(keyIndex + "",mSearchResultFragment);
                replaceFragment(mSearchResultFragment);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void setListener() {
        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_edittext.setText("");
                // Clearing the text also returns to history; the text watcher then restores the
                // "return" label and hides the clear icon.
                showHistory(true);
            }
        });

        search_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the tap by the current label: "return" closes the screen, and any other
                // label searches.
                if (search_cancle.getText().toString().equals(search_default_text)) {
                    Util.hideSoftInput(search_edittext);
                    goBack();
                } else {
                    // With an empty box, the hint is searched only when it matches the hint
                    // currently shown, so an empty box without a caller-supplied hint does
                    // nothing.
                    if(TextUtils.isEmpty(search_edittext.getText().toString())){
                        if(!TextUtils.isEmpty(searchHint)){
                            if(TextUtils.equals(searchHint,search_edittext.getHint().toString())){
                                goSearchList(searchHint);
                            }
                        }
                    }else {
                        goSearchList(search_edittext.getText().toString());
                    }
                }
            }
        });

        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    search_cancle.setText(search_default_text);
                    // INVISIBLE rather than GONE keeps the icon's space, so the box does not shift
                    // as text appears and disappears.
                    Util.setVisibility(search_clear, View.INVISIBLE);
                } else {
                    Util.setVisibility(search_clear, View.VISIBLE);
                    search_cancle.setText(R.string.search_search);
                }
            }
        });

        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // Searches both on the IME search action and on a hardware Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keyword = v.getText().toString();
                    goSearchList(keyword);
                    handled = true;
                }
                return handled;
            }
        });

        search_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box while results are shown returns to history for editing.
                if (!isHistory) {
                    showHistory(true);
                }
            }
        });
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    /**
     * Empty or null keywords are ignored. Otherwise the text and cursor are set, the keyword is
     * saved, the screen switches to results, and the search starts there.
     */
    public void goSearchList(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            search_edittext.setText(keyword);
            search_edittext.setSelection(keyword.length());
            saveToHistory(keyword);
            showHistory(false);
            // showHistory(false) on the line above creates the results fragment if it is missing,
            // so this reference is not null here.
            mSearchResultFragment.startSearch(keyword);
            // Overrides the "search" label that the setText above triggered, so after a search the
            // button closes the screen.
            mSearchFragment.search_cancle.setText(search_default_text);
        }
    }

    // Escapes single quotes so the keyword stays a literal inside the where clause
    private String escapeSql(String keyword) {
        // For example, the keyword it's becomes it''s, so the clause reads keyword='it''s'.
        return keyword == null ? null : keyword.replace("'", "''");
    }

    /**
     * Removes any earlier row for the same keyword before saving, so each keyword is stored once,
     * with the latest search time as a millisecond string.
     */
    private void saveToHistory(String keyword) {
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setKeyword(keyword);
        bean.setSavetime(System.currentTimeMillis() + "");
        List<SearchHistoryBean> list = fdb.findAllByWhere(SearchHistoryBean.class, "keyword='" + escapeSql(keyword) + "'");
        if (list == null || list.size() == 0) {
            fdb.save(bean);
        } else {
            fdb.deleteByWhere(SearchHistoryBean.class, "keyword='" + escapeSql(keyword) + "'");
            fdb.save(bean);
        }
    }

    /**
     * Deletes every stored row for the keyword and reloads the history list; this relies on the
     * history fragment already existing, which getContentView ensures.
     */
    public void deleteFormHistory(String keyword) {
        fdb.deleteByWhere(SearchHistoryBean.class, "keyword='" + escapeSql(keyword) + "'");
        mSearchHistoryFragment.refreshHistory();
    }

    /**
     * Results-fragment callback that switches back to history and shows the keyboard on the search
     * box.
     */
    private OnSearchContentListener onSearchContentListener = new OnSearchContentListener() {
        @Override
        public void setOnSearchContentListener() {
            showHistory(true);
            SearchUtil.showSoftInput(mContext,search_edittext);
        }
    };
}
