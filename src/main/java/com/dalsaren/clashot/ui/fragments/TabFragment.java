/*
 * Empty BaseFragment subclass that adds no members of its own.
 */
package com.dalsaren.clashot.ui.fragments;

public class TabFragment extends BaseFragment {

}
