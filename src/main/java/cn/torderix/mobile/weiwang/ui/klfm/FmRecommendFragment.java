package cn.torderix.mobile.weiwang.ui.klfm;

/**
 * 本城推荐: the local-city tab of the FM screen. The backend has no request for it yet, so the tab
 * has no content view of its own.
 */
public class FmRecommendFragment extends FmBaseFragment {

	@Override
	public void onDialogDissmiss() {
	}
}
