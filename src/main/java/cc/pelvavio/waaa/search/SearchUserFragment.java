/*
 * Shows user search results in a vertical RecyclerView. The fragment is subscribed to the default
 * EventBus while attached. Each SearchEvent triggers a Waaa.searchUser request for the event's
 * text, sent with the stored user's uuid. A successful reply is handed to the adapter's update. A
 * failed one shows the error message as a toast on the host BaseActivity.
 */
package cc.pelvavio.waaa.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.BaseFragment;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.SearchUserRecyclerAdapter;
import cc.pelvavio.waaa.event.SearchEvent;
import cc.pelvavio.waaa.net.bean.SearchUser;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class SearchUserFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Assigned in initData and read by every successful search reply.
     */
    private SearchUserRecyclerAdapter searchRecyclerAdapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_search, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        return view;
    }

    @Override
    protected void initData() {
        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // specify an adapter
        recyclerView.setAdapter(searchRecyclerAdapter = new SearchUserRecyclerAdapter((BaseActivity) getActivity(), recyclerView));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The subscription lasts from onAttach until onDetach. EventBus finds onEventMainThread by
        // its name and calls it on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Every SearchEvent starts a new request, with null as the third argument and 999 as the
     * fourth.
     */
    public void onEventMainThread(SearchEvent e) {
        String searchText = e.getSearchText();
        Waaa.searchUser(searchText, Preference.pref.getUuid(), null, 999).onResult(new Waaa.OnSearchUserHandler() {
            @Override
            public void onSearchUser(int errorCode, String errorMsg, SearchUser[] searchUsers) {
                if (errorCode == 0) {
                    ArrayList<SearchUser> list = new ArrayList<>();
                    // The returned array is copied into a fresh list on each reply. For example,
                    // three users give a three-item list passed to update.
                    Collections.addAll(list, searchUsers);
                    searchRecyclerAdapter.update(list);
                } else {
                    ((BaseActivity) getActivity()).showToast(errorMsg);
                }
            }
        }).holdListener();
    }
}
