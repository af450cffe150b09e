package cc.pelvavio.waaa.create;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.link.LinkEditActivity;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.widget.snapshot.SnapShotView;

import java.util.ArrayList;

/**
 * Loops the snapshot just taken; "next" goes on to EditActivity, or LinkEditActivity when
 * "isLink". Back retakes it.
 */
public class PreviewActivity extends BaseActivity {
    private Toolbar toolbar;
    private SnapShotView snapShotView;
    private Picto picto;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_preview);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        snapShotView = (SnapShotView) findViewById(R.id.snapshot);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        setSupportActionBar(toolbar);
        setTitle(R.string.create_preview_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        picto = getIntent().getParcelableExtra("picto");
        snapShotView.play(StorageUtil.TEMPDIR + picto.sjpgUUID + ".sjpg");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_next:
                // theme, vuuid and isFromLink are passed on as they came.
                Bundle bundle = getIntent().getExtras();
                ArrayList<Picto> list = new ArrayList<>();
                list.add(picto);
                bundle.putParcelableArrayList("pictoList", list);
                startActivity(bundle, bundle.getBoolean("isLink") ? LinkEditActivity.class : EditActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
