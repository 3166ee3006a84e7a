/*
 * Gives code that needs both the host Activity and its ListView one object to ask.
 */
package dorvatra.xinchang.imp;

import android.app.Activity;
import android.widget.ListView;

/**
 * 县特产
 */
public interface CountrySpecialImp {
    Activity getActivity();

    ListView getListView();
}
