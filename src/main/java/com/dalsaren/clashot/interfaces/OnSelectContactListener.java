package com.dalsaren.clashot.interfaces;

/**
 * Позволяет сообщить GlobalContactsFragment'у, что нужно сменить состояние видимости кнопок
 */
public interface OnSelectContactListener {
    /**
     * One call can cover several contact ids, all sharing the same selected flag.
     */
    void onContactSelected(int[] contactIds, boolean selected);
}
