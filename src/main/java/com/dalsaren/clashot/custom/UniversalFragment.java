/*
 * Fragment base giving subclasses a back-press hook that does nothing by default.
 */
package com.dalsaren.clashot.custom;

import android.support.v4.app.Fragment;

public class UniversalFragment extends Fragment {
    public void onBackPressed() {
    }
}
