/*
 * Shows the home data in a vertical RecyclerView inside a pull-to-refresh layout. initData sets up
 * the list, turns the spinner on and sends the home data request with this fragment as handler.
 * onGetHomeData then stops the spinner and passes a successful result to SquareAdapter, or shows
 * the error text. Scroll direction shows or hides the host MainActivity's action button, and a
 * ScrollEvent on the default EventBus jumps the list back to the top.
 */
package cc.pelvavio.waaa.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.BaseFragment;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.SquareAdapter;
import cc.pelvavio.waaa.event.ScrollEvent;
import cc.pelvavio.waaa.net.bean.HomeData;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.utils.DensityUtil;

import de.greenrobot.event.EventBus;

public class SquareFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Waaa.OnGetHomeDataHandler {

    public static final int COUNTPERPAGE = 20;
    public RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private SquareAdapter adapter;

    /**
     * Starts as an empty HomeData and is replaced, not merged, by each successful result.
     */
    public HomeData homeData = new HomeData();

    /**
     * Starts true, which takes the button as shown. The listener only acts when a scroll goes
     * against this stored direction, so show and hide are each called once per change of
     * direction.
     */
    private boolean isScrollUp = true; //判断RecyclerView之前的滚动方向：上(true)或下(false)

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suqare, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        return view;
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The host activity is cast to BaseActivity here and to MainActivity in the scroll
        // listener, so this fragment needs a MainActivity as its host.
        adapter = new SquareAdapter((BaseActivity) getActivity(), recyclerView);

        // 对RecyclerView滚动的监听
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) { //手指从屏幕上方往下滑，列表往上滚，操作按钮出现
                    // A single scroll step must exceed the value DensityUtil.dip2px returns for
                    // 20. For example, with the button hidden, a small upward step leaves it
                    // hidden, while one step past the threshold shows it.
                    if (!isScrollUp && Math.abs(dy) > DensityUtil.dip2px(getActivity(), 20)) {
                        ((MainActivity)getActivity()).showActionButton();
                        isScrollUp = true;
                    }
                } else { //手指从屏幕底部往上滑，列表向下滚，操作按钮消失
                    // A dy of zero also lands in this branch, but it never passes the threshold
                    // test, so it changes nothing.
                    if (isScrollUp && Math.abs(dy) > DensityUtil.dip2px(getActivity(), 20)) {
                        ((MainActivity)getActivity()).hideActionButton();
                        isScrollUp = false;
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);

        // 设置下拉刷新
        swipeLayout.setColorSchemeResources(R.color.holo_red_dark, R.color.holo_green_dark, R.color.holo_yellow_dark, R.color.holo_purple_dark);
        swipeLayout.setOnRefreshListener(this);
        final Handler handler = new Handler();
        // The spinner is switched on 10 ms later through a Handler, while the request below is
        // sent at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);

        Waaa.getHomeData().onResult(this);
    }

    @Override
    public void onRefresh() {
        Waaa.getHomeData().onResult(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here and unregistering in onDetach limits ScrollEvent delivery to the time
        // the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetHomeData(int errorCode, String errorMsg, HomeData result) {
        // The spinner stops on every reply. On success pull-to-refresh is switched off, so
        // onRefresh can only fire before the first successful load.
        swipeLayout.setRefreshing(false);
        if (errorCode == 0) {
            swipeLayout.setEnabled(false);

            homeData = result;
            adapter.update(homeData);
        } else {
            showToast(errorMsg);
        }
    }


    /**
     * EventBus calls this on the main thread for each posted ScrollEvent. Only the list position
     * changes; isScrollUp and the action button stay as they are.
     */
    public void onEventMainThread(ScrollEvent event) {
        recyclerView.scrollToPosition(0);
    }
}
