/*
 * Declares TabFragment, a subclass of BaseFragment with no members or overrides of its own.
 */
package com.dalsaren.clashot.fragments;

public class TabFragment extends BaseFragment {
}
