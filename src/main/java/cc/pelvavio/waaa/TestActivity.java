/*
 * Shows the video_view layout and does no view setup or data loading.
 */
package cc.pelvavio.waaa;

public class TestActivity extends BaseActivity{

	@Override
	protected void setContent() {
		setContentView(R.layout.video_view);
	}

	@Override
	protected void initView() {
	
	}

	@Override
	protected void initData() {
		
	}

}
