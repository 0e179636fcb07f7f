// Stand-in for the listener kinds of the vendored com.android.pc framework: base type of the
// listener classes named in @InjectBinder(listeners = ...).
package com.android.pc.ioc.view.listener;

public interface OnListener {
}
