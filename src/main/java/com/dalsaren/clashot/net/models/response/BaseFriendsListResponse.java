/*
 * Empty common supertype of the follow and invite friend-list responses.
 */
package com.dalsaren.clashot.net.models.response;

public abstract class BaseFriendsListResponse {}
