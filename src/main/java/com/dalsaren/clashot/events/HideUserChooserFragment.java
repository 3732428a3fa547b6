/*
 * A stateless class; an instance carries nothing beyond its type.
 */
package com.dalsaren.clashot.events;

public class HideUserChooserFragment {
}
