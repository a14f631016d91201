// Stand-in for the app's popup component base: a plain support DialogFragment.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.DialogFragment;

public class BasePopupComponent extends DialogFragment {
}
