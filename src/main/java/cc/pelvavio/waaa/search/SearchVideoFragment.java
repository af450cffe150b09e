/*
 * Shows video search results in a vertical RecyclerView backed by FindRecyclerAdapter. Like the
 * user search fragment, it is subscribed to the default EventBus from onAttach to onDetach. It
 * turns each SearchEvent into a Waaa.searchVideo request. It acts as its own result handler,
 * passing returned videos to the adapter or showing the error message as a toast.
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
import cc.pelvavio.waaa.adapter.FindRecyclerAdapter;
import cc.pelvavio.waaa.event.SearchEvent;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class SearchVideoFragment extends BaseFragment implements Waaa.OnSearchVideoHandler {

    private RecyclerView recyclerView;
    /**
     * Kept as a field because onSearchVideo feeds each successful result into it.
     */
    private FindRecyclerAdapter adapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_search, container, false);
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
        recyclerView.setAdapter(adapter = new FindRecyclerAdapter((BaseActivity) getActivity(), recyclerView));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    /**
     * Called by EventBus on the main thread for every SearchEvent. The fragment is passed to
     * onResult, so the reply arrives in onSearchVideo.
     */
    public void onEventMainThread(SearchEvent e) {
        String searchText = e.getSearchText();
        Waaa.searchVideo(searchText, Preference.pref.getUuid(), null, 999).onResult(this);
    }

    /**
     * A non-zero errorCode returns early, so the adapter keeps whatever it showed before.
     */
    @Override
    public void onSearchVideo(int errorCode, String errorMsg, Video[] videos) {
        if (errorCode != 0) { // videos is null then
            showToast(errorMsg);
            return;
        }
        // Each successful reply builds a new list from the array. For example, three videos become
        // a three-item list given to update.
        ArrayList<Video> list = new ArrayList<>();
        Collections.addAll(list, videos);
        adapter.update(list);
    }
}
