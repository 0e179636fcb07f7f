package cn.torderix.mobile.weiwang.ui.music;

import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

/**
 * 音乐界面的基类：myApp、mContext 等公共字段和注入都来自 BaseActivity。
 */
public class MusicBaseActivity extends BaseActivity {
}
