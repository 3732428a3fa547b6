/*
 * Has no fields or methods; only its type can be told apart.
 */
package com.dalsaren.clashot.events;

public class OnCommentsPanelHiding {

}
