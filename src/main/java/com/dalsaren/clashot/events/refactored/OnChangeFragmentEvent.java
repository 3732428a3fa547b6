/*
 * Event object that carries a BaseFragment subclass, stored by its only constructor in a public
 * field.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.ui.fragments.BaseFragment;

public class OnChangeFragmentEvent {
    public Class<? extends BaseFragment> fragmentClass;

    public OnChangeFragmentEvent(Class fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
