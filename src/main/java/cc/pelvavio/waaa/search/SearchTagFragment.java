/*
 * Runs tag searches and lists the matching tags. The fragment listens on the default EventBus
 * between onAttach and onDetach. Each SearchEvent starts a searchTag request, with this fragment
 * as its result handler. A successful result replaces the adapter's list, and an error shows its
 * message as a toast.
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
import cc.pelvavio.waaa.adapter.SearchTagRecyclerAdapter;
import cc.pelvavio.waaa.event.SearchEvent;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class SearchTagFragment extends BaseFragment implements Waaa.OnSearchTagHandler {
    private RecyclerView recyclerView;
    private SearchTagRecyclerAdapter adapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchtag, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        return view;
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter also gets the RecyclerView so it can map rows to positions; onSearchTag
        // relies on the adapter field being set here.
        recyclerView.setAdapter(adapter = new SearchTagRecyclerAdapter((BaseActivity) getActivity(), recyclerView));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering on attach and unregistering on detach keeps search events from reaching a
        // detached fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * The onEventMainThread name makes the bus deliver each SearchEvent on the main thread.
     */
    public void onEventMainThread(SearchEvent event) {
        String searchText = event.getSearchText();
        // This only starts the request; the result comes back through onSearchTag because this
        // fragment is passed as the handler.
        Waaa.searchTag(searchText, Preference.pref.getUuid(), null, 999).onResult(this);
    }

    @Override
    public void onSearchTag(int errorCode, String errorMsg, Tag[] result) {
        if (errorCode == 0) {
            ArrayList<Tag> tagList = new ArrayList<>();
            // Copies the result array into a new list, which the adapter then keeps as its own.
            Collections.addAll(tagList, result);
            adapter.update(tagList);
        } else {
            ((BaseActivity) getActivity()).showToast(errorMsg);
        }
    }
}
