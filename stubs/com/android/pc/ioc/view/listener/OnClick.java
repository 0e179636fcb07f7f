// Stand-in for the listener kinds of the vendored com.android.pc framework: names a click
// listener in @InjectBinder (the injector sets View.OnClickListener).
package com.android.pc.ioc.view.listener;

public class OnClick implements OnListener {
}
