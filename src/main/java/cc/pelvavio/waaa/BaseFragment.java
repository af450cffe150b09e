package cc.pelvavio.waaa;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shared base for the app's fragments. Subclasses build their views in initView and fill them in
 * initData, which runs right after initView.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, savedInstanceState);
        initData();
        return view;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showToast(String text) {
        getBaseActivity().showToast(text);
    }

    /**
     * A null bundle starts the activity without extras.
     */
    public void startActivity(Bundle b, Class<?> cls) {
        Intent i = new Intent();
        if (b != null)
            i.putExtras(b);
        i.setClass(getActivity(), cls);
        startActivity(i);
    }
}
