/*
 * Empty common supertype of the follow and invite friend-list responses.
 */
package com.dalsaren.clashot.gson.response;

public abstract class BaseFriendsListResponse
{

}
