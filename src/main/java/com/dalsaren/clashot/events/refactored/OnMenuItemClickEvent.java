/*
 * Event carrying a MenuButtons.MENU_ITEM value, stored as passed in a public field.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.ui.widgets.MenuButtons;

public class OnMenuItemClickEvent {
    public MenuButtons.MENU_ITEM menuItem;

    public OnMenuItemClickEvent(MenuButtons.MENU_ITEM menuItem) {
        this.menuItem = menuItem;
    }
}
