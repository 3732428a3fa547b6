/*
 * Event object with the same shape as OnChangeFragmentEvent: one public BaseFragment class field
 * set by the constructor.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.ui.fragments.BaseFragment;

public class OnChangeFragmentEventByGetInstance {
    public Class<? extends BaseFragment> fragmentClass;

    public OnChangeFragmentEventByGetInstance(Class fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
